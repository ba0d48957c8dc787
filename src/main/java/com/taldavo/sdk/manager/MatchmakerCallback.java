package com.taldavo.sdk.manager;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.provider.Provider;

/**
 * Callback of matchmaking (find first available provider).
 */
public interface MatchmakerCallback extends SDKCallback<Void, SDKError> {

    void onProviderFound(Provider provider);

    void onProviderListExhausted();

    void onRequestGone();
}
