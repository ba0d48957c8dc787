package com.taldavo.sdk.exception;

/**
 * Indicates that arguments failed validation.
 */
@SuppressWarnings("unused")
public class ValidationException extends RuntimeException {

    public ValidationException(String message) {
        super(message);
    }
}
