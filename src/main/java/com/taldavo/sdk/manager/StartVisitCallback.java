package com.taldavo.sdk.manager;

import android.content.Intent;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.visit.ChatReport;

/**
 * Because this extends SDKValidatedCallback<Void, SDKError>, validation errors and the final
 * result still arrive through the inherited methods. The methods below add progress events while a
 * visit starts. Polling failures arrive as a Throwable, not an SDKError, and onStartVisitEnded
 * reports the session id.
 */
@SuppressWarnings("UnusedDeclaration")
public interface StartVisitCallback extends SDKValidatedCallback<Void, SDKError> {

    /**
     * Notifies the subscriber that the provider has entered the visit.
     *
     * @param videoChamberLaunchIntent The video chamber launching intent.
     */
    void onProviderEntered(Intent videoChamberLaunchIntent);

    /**
     * Notifies the subscriber that the number of patients ahead of the calling consumer has changed.
     *
     * @param patientsAhead The number of patients ahead of the calling consumer.
     */
    void onPatientsAheadOfYouCountChanged(int patientsAhead);

    /**
     * Notifies the subscriber that a suggestion should be made to the calling consumer to
     * Find First Available.
     */
    void onSuggestFindFirstAvailable();

    /**
     * Notifies the subscriber that a suggestion should be made to the calling consumer to
     * transfer.
     */
    void onSuggestedTransfer();

    /**
     * Notifies the subscriber that a chat message has been received.
     */
    void onChat(ChatReport chatReport);

    /**
     * Notifies the subscriber that a video call back has happened.
     */
    void onVideoCallbackUpdate(String textCall);

    /**
     * Notifies the subscriber that polling has failed.
     */
    void onPollFailure(Throwable throwable);

    /**
     * Notifies the subscriber that the start visit process has ended.
     */
    void onStartVisitEnded(String sessionId);

}
