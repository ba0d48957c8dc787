package com.taldavo.sdk.exception;

/**
 * Indicates that a feature is not enabled on the server.
 */
@SuppressWarnings("unused")
public class FeatureNotEnabledException extends RuntimeException {

    public FeatureNotEnabledException(String message) {
        super(message);
    }
}
