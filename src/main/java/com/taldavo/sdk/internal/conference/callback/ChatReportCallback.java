/*
 * Handles the chat-report response. On success it logs and hands the body's chat report to the
 * visit poller, tagged with the request code. Any unsuccessful HTTP status publishes status 1 and
 * logs the error body.
 */
package com.taldavo.sdk.internal.conference.callback;

import com.taldavo.sdk.internal.visit.callback.VisitPoller;
import com.taldavo.sdk.internal.entity.wrapper.ChatReportWrapper;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback that publishes the chat report to the visit poller.
 */
public class ChatReportCallback extends VisitRequestCallback<ChatReportWrapper> {

    public ChatReportCallback(VisitPoller session, int requestCode, String logMessage) {
        super(session, requestCode, logMessage);
    }

    @Override
    public void onResponse(Call<ChatReportWrapper> call, Response<ChatReportWrapper> response) {
        // Network or transport errors never reach this branch; Retrofit routes them to the
        // inherited onFailure.
        if (response.isSuccessful()) {
            logSuccess();
            ((VisitPoller)session).publishResult(response.body().getChatReport(), requestCode);
        } else {
            reportResultCode(1);
            logResponseError(response);
        }
    }

}
