// Stand-in for org.webrtc (the Google WebRTC Android library), which no registry serves: only the members the SDK calls; no media.
package org.webrtc;

public class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    private static volatile Severity minSeverity = Severity.LS_NONE;

    public static void enableLogToDebugOutput(Severity severity) {
        minSeverity = severity;
    }

    public static void d(String tag, String message) {
        log(Severity.LS_INFO, tag, message);
    }

    public static void log(Severity severity, String tag, String message) {
        if (severity.ordinal() >= minSeverity.ordinal() && minSeverity != Severity.LS_NONE) {
            android.util.Log.println(severity == Severity.LS_ERROR ? android.util.Log.ERROR : android.util.Log.INFO, tag, message);
        }
    }
}
