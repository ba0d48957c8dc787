package com.taldavo.sdk.internal.util;

import android.util.Log;

import androidx.annotation.Nullable;

import com.taldavo.sdk.internal.logging.DefaultSdkLogger;

/**
 * Static facade over one shared logger. setLogger() with a non-null logger must come before any
 * other call, because every method dereferences it without a null check.
 */
public class SdkLog {

    /**
     * Passing null clears the logger; later log calls then throw NullPointerException.
     */
    public static void setLogger(@Nullable final DefaultSdkLogger logger) {
        SdkLog.logger = logger;
    }

    // ERROR
    public static void error(final String c, final String formatString) {
        logger.log(Log.ERROR, c, formatString, null);
    }

    public static void error(final String c, final String formatString, final Throwable t) {
        logger.log(Log.ERROR, c, formatString, t);
    }

    /**
     * Overloads with an extra tag use the five-argument log form and pass a null Throwable when
     * none is given.
     */
    public static void error(final String c, final String formatString, final String tag) {
        logger.log(Log.ERROR, c, formatString, tag, null);
    }

    public static void error(final String c, final String formatString, final String tag,
                             final Throwable t) {
        logger.log(Log.ERROR, c, formatString, tag, t);
    }

    // WARN
    public static void warn(final String c, final String formatString) {
        logger.log(Log.WARN, c, formatString, null);
    }

    public static void warn(final String c, final String formatString, final String tag) {
        logger.log(Log.WARN, c, formatString, tag, null);
    }

    // INFO
    public static void info(final String c, final String formatString) {
        logger.log(Log.INFO, c, formatString, null);
    }

    public static void info(final String c, final String formatString, final String tag) {
        logger.log(Log.INFO, c, formatString, tag, null);
    }

    public static void info(final String c, final String formatString, final String tag,
                            final Throwable t) {
        logger.log(Log.INFO, c, formatString, tag, t);
    }

    // DEBUG
    public static void debug(final String c, final String formatString) {
        logger.log(Log.DEBUG, c, formatString, null);
    }

    public static void debug(final String c, final String formatString, final String tag) {
        logger.log(Log.DEBUG, c, formatString, tag, null);
    }

    public static void debug(final String c, final String formatString, final Throwable t) {
        logger.log(Log.DEBUG, c, formatString, t);
    }

    public static void debug(final String c, final String formatString, final String tag,
                             final Throwable t) {
        logger.log(Log.DEBUG, c, formatString, tag, t);
    }

    // VERBOSE
    public static void verbose(final String c, final String formatString) {
        logger.log(Log.VERBOSE, c, formatString, null);
    }

    public static void verbose(final String c, final String formatString, final String tag) {
        logger.log(Log.VERBOSE, c, formatString, tag, null);
    }

    /**
     * Lets callers skip building costly messages for levels the logger would drop.
     */
    public static boolean isLoggable(int level, final String c) {
        return logger.isLoggable(level, c);
    }

    private static DefaultSdkLogger logger;
}
