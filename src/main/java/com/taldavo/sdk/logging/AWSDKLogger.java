/*
 * Logging contract of the SDK: a general log call takes a numeric level, and each level shortcut
 * (d, e, i, v, w) comes with and without a log category, with e also accepting a Throwable.
 * Priority and categories are held by the logger and read and set through its own getters and
 * setters.
 */
package com.taldavo.sdk.logging;

/**
 * Logger that the SDK writes its log through; a custom one can be set with AWSDK.setCustomLogger.
 */
public interface AWSDKLogger {
    void log(int logLevel, String tag, String message, Throwable throwable);
    void log(int logLevel, String logCategory, String tag, String message, Throwable throwable);
    String[] getLogCategories();
    int getPriority();
    void setLogCategories(String[] logCategories);
    void setPriority(int priority);
    void d(String tag, String message);
    void d(String logCategory, String tag, String message);
    void e(String tag, String message);
    void e(String tag, String message, Throwable throwable);
    void e(String logCategory, String tag, String message);
    void e(String logCategory, String tag, String message, Throwable throwable);
    void i(String tag, String message);
    void i(String logCategory, String tag, String message);
    void v(String tag, String message);
    void v(String logCategory, String tag, String message);
    void w(String tag, String message);
    void w(String logCategory, String tag, String message);
}
