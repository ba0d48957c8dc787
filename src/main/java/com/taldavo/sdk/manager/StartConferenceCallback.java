package com.taldavo.sdk.manager;

import android.content.Intent;

import com.taldavo.sdk.entity.SDKError;

/**
 * Callback of a guest conference start.
 */
public interface StartConferenceCallback extends SDKCallback<Void, SDKError> {

    /**
     * The conference is ready; the intent launches the video console.
     */
    void onProviderEntered(Intent videoConferenceLaunchIntent);

    /**
     * Polling the conference failed.
     */
    void onPollFailure(Throwable throwable);
}
