package com.taldavo.sdk.exception;

/**
 * Indicates that the SDK could not be initialized.
 */
@SuppressWarnings("unused")
public class AWSDKInitializationException extends Exception {

    public AWSDKInitializationException(String message) {
        super(message);
    }
}
