/*
 * Patient-side reporter built on BaseResultReporter. Its result bundle carries the view model's
 * visit as a parcelable. Each report method maps an outcome to a code, which takes effect only if
 * no earlier code was set.
 */
package com.taldavo.sdk.internal.conference.result;

import android.os.Bundle;

import com.taldavo.sdk.internal.conference.viewmodel.VideoVisitViewModel;

/**
 * Reporter for the video visit end-point.  Builds the result bundle, including the visit, when the visit
 * ends at this end-point.
 */
public class PatientVisitResultReporter extends BaseResultReporter<VideoVisitViewModel> {

    private static final String logTag = "com.taldavo.sdk.internal.d.l.c";

    /**
     * Instances are made only through create.
     */
    private PatientVisitResultReporter(VideoVisitViewModel viewModel) {
        super(viewModel);
    }

    public static PatientVisitResultReporter create(VideoVisitViewModel viewModel) {
        return new PatientVisitResultReporter(viewModel);
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

    @Override
    public Bundle createBundle() {
        Bundle result = new Bundle();
        result.putParcelable("awsdkVisit", viewModel.getVisit());
        return result;
    }

    public void reportJoinFailed() {
        setResultCode(1003);
    }

    public void reportLeft() {
        setResultCode(1005);
    }

    public void reportEndedComplete() {
        setResultCode(1001);
    }

    public void reportEndedByProvider() {
        // Example: with an end request recorded this sends 1007, otherwise 1004.
        int code = viewModel.isEndRequested() ? 1007 : 1004;
        setResultCode(code);
    }

    public void reportEnded() {
        setResultCode(1000);
    }
}
