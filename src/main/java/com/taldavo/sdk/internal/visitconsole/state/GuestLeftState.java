package com.taldavo.sdk.internal.visitconsole.state;

import com.taldavo.sdk.internal.conference.viewmodel.VideoVisitPresenter;

/**
 * Models the state of the video console when a guest leaves a visit.
 */
public class GuestLeftState extends VisitConsoleState<VideoVisitPresenter> {

    public static GuestLeftState create(VideoVisitPresenter viewModel) {
        return new GuestLeftState(viewModel);
    }

    @Override
    public String getEndReason() {
        return "guestLeftVisit";
    }

    /**
     * Adds no fields; describe prints only the base fields, with visitEnded labelled
     * "guestLeftVisit".
     */
    private GuestLeftState(VideoVisitPresenter viewModel) {
        super(viewModel);
    }
}
