package com.taldavo.sdk.internal.logging;

/**
 * Sends the video conference's log lines to the backend's remote log (through the visit console's view model).
 */
public interface RemoteLogger extends EventLogger {
}
