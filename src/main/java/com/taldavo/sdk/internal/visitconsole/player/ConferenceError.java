package com.taldavo.sdk.internal.visitconsole.player;

/**
 * An error the conference player reports to its events listener.
 */
public class ConferenceError {
    private final String message;

    public ConferenceError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
