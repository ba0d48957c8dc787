/*
 * Reports scheduled-visit outcomes as codes 2000, 2001 and 2002 through ConferenceResultReporter.
 * Its bundle starts empty, so the result holds only the code and the two disconnect flags.
 */
package com.taldavo.sdk.internal.conference.result;

import android.os.Bundle;

import com.taldavo.sdk.internal.conference.viewmodel.VideoVisitPresenter;

/**
 * Reports results for scheduled visits
 */
public class ScheduledVisitResultReporter extends ConferenceResultReporter<VideoVisitPresenter> {

    private static final String logTag = "com.taldavo.sdk.internal.d.l.e";

    private ScheduledVisitResultReporter(VideoVisitPresenter presenter) {
        // The base constructor reads network and metrics state from the presenter, so both must be
        // ready before create is called.
        super(presenter);
    }

    public static ScheduledVisitResultReporter create(VideoVisitPresenter viewModel) {
        return new ScheduledVisitResultReporter(viewModel);
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

    @Override
    public Bundle createBundle() {
        return new Bundle();
    }

    public void reportScheduledCancelled() {
        setResultCode(2001);
    }

    public void reportScheduledStarted() {
        setResultCode(2000);
    }

    public void reportScheduledExpired() {
        setResultCode(2002);
    }
}
