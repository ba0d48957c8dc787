/*
 * Provides one shared logger that prints SDK messages through Android's Log, with a shortcut
 * method per level. Each shortcut goes through the inherited log filtering before write prints,
 * and shortcuts without a category use "DEFAULT".
 */
package com.taldavo.sdk.internal.logging;

import android.content.Context;
import android.util.Log;

import com.taldavo.sdk.R;

public class DefaultSdkLogger extends BaseSdkLogger {
    /**
     * Created eagerly and shared. Each getInstance call resets enabled from the resource, so the
     * flag is the same for every caller.
     */
    private static DefaultSdkLogger instance = new DefaultSdkLogger();

    public static DefaultSdkLogger getInstance(Context context) {
        instance.enabled = context.getResources().getBoolean(R.bool.awsdk_enable_debug_logging);
        // This message is itself DEBUG, so it passes filtering only when enabled is true and is
        // printed only if priority is at most DEBUG.
        instance.d("AWSDK_DEFAULTLOGGER", "SdkLogger Instance retrieved. Debug Mode: " + instance.enabled);
        return instance;
    }

    @Override
    public void d(String tag, String message) {
        log(Log.DEBUG, tag, message, null);
    }

    @Override
    public void e(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    @Override
    public void i(String tag, String message) {
        log(Log.INFO, tag, message, null);
    }

    @Override
    public void v(String tag, String message) {
        log(Log.VERBOSE, tag, message, null);
    }

    @Override
    public void w(String tag, String message) {
        log(Log.WARN, tag, message, null);
    }

    @Override
    public void d(String logCategory, String tag, String message) {
        log(Log.DEBUG, logCategory, tag, message, null);
    }

    /**
     * Unlike the three-String e overload, whose first argument is a category, this one takes a tag
     * and logs under "DEFAULT".
     */
    @Override
    public void e(String tag, String message, Throwable throwable) {
        log(Log.ERROR, tag, message, throwable);
    }

    @Override
    public void i(String logCategory, String tag, String message) {
        log(Log.INFO, logCategory, tag, message, null);
    }

    @Override
    public void v(String logCategory, String tag, String message) {
        log(Log.VERBOSE, logCategory, tag, message, null);
    }

    @Override
    public void w(String logCategory, String tag, String message) {
        log(Log.WARN, logCategory, tag, message, null);
    }

    @Override
    public void e(String logCategory, String tag, String message) {
        log(Log.ERROR, logCategory, tag, message, null);
    }

    @Override
    public void write(int logLevel, String logCategory, String tag, String message, Throwable throwable) {
        // Replacing nulls keeps the text "null" out of the tag and out of the message when a stack
        // trace is appended.
        if (message == null) {
            message = "";
        }
        if (tag == null) {
            tag = "";
        }
        if (throwable != null) {
            message += ("\n" + android.util.Log.getStackTraceString(throwable));
        }
        // The level is used as the Android priority. For category "DEFAULT" and tag "Net", the tag
        // printed is "AWSDK_DEFAULT - Net".
        Log.println(logLevel, "AWSDK_" + logCategory + " - " + tag, message);
    }

    @Override
    public void e(String logCategory, String tag, String message, Throwable throwable) {
        log(Log.ERROR, logCategory, tag, message, throwable);
    }

    /**
     * The private constructor makes the eager instance the only one.
     */
    private DefaultSdkLogger() {
        // Keep the constructor private.
    }
}
