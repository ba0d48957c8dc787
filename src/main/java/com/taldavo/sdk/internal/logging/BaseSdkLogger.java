/*
 * Filters SDK log calls by level and category, then passes each accepted entry to a subclass's
 * write method and to an optional delegate logger. Every call ends in the five-argument log, which
 * runs isLoggable first; write is then also gated by priority, while the delegate gets every
 * accepted entry whatever the priority.
 */
package com.taldavo.sdk.internal.logging;

import android.text.TextUtils;
import android.util.Log;

import com.taldavo.sdk.logging.AWSDKLogger;

import java.util.Arrays;

public abstract class BaseSdkLogger implements AWSDKLogger {

    private AWSDKLogger delegate;
    private String[] logCategories;
    boolean enabled = false;
    protected int priority = Log.INFO;

    public void setDelegate(AWSDKLogger delegate) {
        this.delegate = delegate;
    }

    @Override
    public void log(int logLevel, String tag, String message, Throwable throwable) {
        log(logLevel, "DEFAULT", tag, message, throwable);
    }

    public boolean isLoggable(int logLevel, String logCategory) {
        // With enabled false, only INFO and above pass, since the Android levels rise from VERBOSE
        // (2) and DEBUG (3) to INFO (4), WARN (5) and ERROR (6).
        boolean levelOk = enabled || logLevel >= Log.INFO;
        // with no category filter set every category passes; otherwise only listed, non-empty ones
        boolean categoryOk = logCategories == null || (!TextUtils.isEmpty(logCategory) && Arrays.asList(logCategories).contains(logCategory));
        return levelOk && categoryOk;
    }

    @Override
    public void log(int logLevel, String logCategory, String tag, String message, Throwable throwable) {
        if (isLoggable(logLevel, logCategory)) {
            // For example, with priority INFO and enabled true, a DEBUG entry skips write but
            // still reaches the delegate.
            if (priority <= logLevel) {
                write(logLevel, logCategory, tag, message, throwable);
            }
            if (delegate != null) {
                delegate.log(logLevel, logCategory, tag, message, throwable);
            }
        }
    }

    public abstract void write(int logLevel, String logCategory, String tag, String message, Throwable throwable);

    @Override
    public String[] getLogCategories() {
        return logCategories;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public void setLogCategories(String[] logCategories) {
        this.logCategories = logCategories;
        // This uses category "DEFAULT" at DEBUG, so it only appears when enabled is true and the
        // new categories are null or include "DEFAULT".
        log(Log.DEBUG, "DEFAULT", "Setting Log Categories: "+ Arrays.toString(this.logCategories), null);
    }

    @Override
    public void setPriority(int priority) {
        this.priority = priority;
    }
}
