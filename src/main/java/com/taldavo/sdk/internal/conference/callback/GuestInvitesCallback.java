/*
 * Handles the guest-invites response. A successful reply is logged, and its guest invites go to
 * the visit poller under the request code. Any other HTTP status publishes status 1, then logs the
 * error body.
 */
package com.taldavo.sdk.internal.conference.callback;

import com.taldavo.sdk.internal.visit.callback.VisitPoller;
import com.taldavo.sdk.internal.entity.wrapper.GuestInvitesWrapper;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback that publishes the guest invites to the visit poller.
 */
public class GuestInvitesCallback extends VisitRequestCallback<GuestInvitesWrapper> {

    public GuestInvitesCallback(VisitPoller session, int requestCode, String logMessage) {
        super(session, requestCode, logMessage);
    }

    @Override
    public void onResponse(Call<GuestInvitesWrapper> call, Response<GuestInvitesWrapper> response) {
        // Only completed HTTP exchanges land here; failed calls go to the inherited onFailure
        // instead.
        if (response.isSuccessful()) {
            logSuccess();
            ((VisitPoller)session).publishResult(response.body().getGuestInvites(), requestCode);
        } else {
            reportResultCode(1);
            logResponseError(response);
        }
    }
}
