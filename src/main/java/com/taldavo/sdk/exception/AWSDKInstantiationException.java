package com.taldavo.sdk.exception;

/**
 * Indicates that the SDK could not be instantiated.
 */
@SuppressWarnings("unused")
public class AWSDKInstantiationException extends Exception {

    public AWSDKInstantiationException(String message) {
        super(message);
    }
}
