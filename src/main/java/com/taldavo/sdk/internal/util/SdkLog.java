/*
 * Static logging facade that forwards every call to one shared DefaultSdkLogger, passing the
 * matching android.util.Log priority constant. Overloads without a category use the four-argument
 * log form, and those without a Throwable pass null. setLogger must run before any call here;
 * while the logger is null, every method throws NullPointerException.
 */
package com.taldavo.sdk.internal.util;

import android.util.Log;

import androidx.annotation.Nullable;

import com.taldavo.sdk.internal.logging.DefaultSdkLogger;

public class SdkLog {

    /**
     * Replaces the logger for all callers at once; passing null is accepted, but later log calls
     * then fail.
     */
    public static void setLogger(@Nullable final DefaultSdkLogger logger) {
        SdkLog.logger = logger;
    }

    // ERROR
    public static void error(final String tag, final String message) {
        // Same ERROR level as the Throwable overload below, with a null cause.
        logger.log(Log.ERROR, tag, message, null);
    }

    public static void error(final String tag, final String message, final Throwable t) {
        logger.log(Log.ERROR, tag, message, t);
    }

    /**
     * Overloads with a category use the five-argument log form and pass a null Throwable when
     * none is given.
     */
    public static void error(final String category, final String tag, final String message) {
        logger.log(Log.ERROR, category, tag, message, null);
    }

    public static void error(final String category, final String tag, final String message,
                             final Throwable t) {
        logger.log(Log.ERROR, category, tag, message, t);
    }

    // WARN
    public static void warn(final String tag, final String message) {
        logger.log(Log.WARN, tag, message, null);
    }

    public static void warn(final String category, final String tag, final String message) {
        logger.log(Log.WARN, category, tag, message, null);
    }

    // INFO
    public static void info(final String tag, final String message) {
        logger.log(Log.INFO, tag, message, null);
    }

    public static void info(final String category, final String tag, final String message) {
        logger.log(Log.INFO, category, tag, message, null);
    }

    public static void info(final String category, final String tag, final String message,
                            final Throwable t) {
        logger.log(Log.INFO, category, tag, message, t);
    }

    // DEBUG
    public static void debug(final String tag, final String message) {
        logger.log(Log.DEBUG, tag, message, null);
    }

    public static void debug(final String category, final String tag, final String message) {
        logger.log(Log.DEBUG, category, tag, message, null);
    }

    /**
     * Keeps the cause for DEBUG output without a category.
     */
    public static void debug(final String tag, final String message, final Throwable t) {
        logger.log(Log.DEBUG, tag, message, t);
    }

    public static void debug(final String category, final String tag, final String message,
                             final Throwable t) {
        logger.log(Log.DEBUG, category, tag, message, t);
    }

    // VERBOSE
    public static void verbose(final String tag, final String message) {
        // VERBOSE calls take no Throwable; both forms pass null.
        logger.log(Log.VERBOSE, tag, message, null);
    }

    public static void verbose(final String category, final String tag, final String message) {
        logger.log(Log.VERBOSE, category, tag, message, null);
    }

    /**
     * Lets callers skip building costly messages; the level and category test is decided entirely
     * by the installed logger.
     */
    public static boolean isLoggable(int level, final String category) {
        return logger.isLoggable(level, category);
    }

    /**
     * Single static logger shared by every caller in the process.
     */
    private static DefaultSdkLogger logger;
}
