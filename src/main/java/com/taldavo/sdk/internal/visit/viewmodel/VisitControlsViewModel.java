package com.taldavo.sdk.internal.visit.viewmodel;

/**
 * The one-off actions a visit console screen is asked to carry out (its handleAction / onActionChanged):
 * 1 switch camera, 2 reload the conference, 3 confirm ending the visit, 4 extension error, 5 less than a
 * minute left, 6 callback (IVR) error, 7 confirm cancelling or ending the visit, 8 guest invites error.
 */
public class VisitControlsViewModel extends SingleLiveEvent<Integer> {

    public void requestSwitchCamera() {
        setValue(1);
    }

    public void requestReload() {
        setValue(2);
    }

    public void requestEndVisit() {
        setValue(3);
    }

    public void showExtensionError() {
        setValue(4);
    }

    public void showMinuteWarning() {
        setValue(5);
    }

    public void showIvrError() {
        setValue(6);
    }

    public void requestCancelOrEndVisit() {
        setValue(7);
    }

    public void showGuestInvitesError() {
        setValue(8);
    }
}
