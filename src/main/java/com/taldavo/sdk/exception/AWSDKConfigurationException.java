package com.taldavo.sdk.exception;

/**
 * Indicates that the SDK's build configuration (resources) is invalid.
 */
@SuppressWarnings("unused")
public class AWSDKConfigurationException extends RuntimeException {

    public AWSDKConfigurationException(String message) {
        super(message);
    }
}
