package com.taldavo.sdk.internal.logging;

/**
 * Takes the event lines of a video conference (Pexip requests and events) for the visit's remote log.
 */
public interface EventLogger {
    void log(String message);
}
