package com.taldavo.sdk.exception;

/**
 * Indicates that the visit's video platform is not supported.
 */
@SuppressWarnings("unused")
public class UnsupportedVideoPlatformException extends Exception {

    public UnsupportedVideoPlatformException() {
        super();
    }
}
