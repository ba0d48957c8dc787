package com.taldavo.sdk;

import android.content.Context;

import com.taldavo.sdk.exception.AWSDKInstantiationException;
import com.taldavo.sdk.internal.AWSDKImpl;

/**
 * Hands out the SDK.
 */
public final class AWSDKFactory {

    private AWSDKFactory() {
    }

    /**
     * Returns a new, not yet initialized SDK instance.
     *
     * @param context any context; only its application context is kept.
     * @return the SDK
     * @throws AWSDKInstantiationException if the SDK cannot be created
     */
    public static AWSDK getAWSDK(Context context) throws AWSDKInstantiationException {
        return new AWSDKImpl(context);
    }
}
