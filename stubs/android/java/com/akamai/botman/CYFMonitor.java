// Stand-in for the bot-manager SDK's monitor (CYFMonitor), which no registry serves: hands the app and device on as sensor data.
package com.akamai.botman;

import android.app.Application;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * initialize() notes the app and device; getSensorData() returns them, with the uptime and a call counter, as a
 * Base64 JSON string ("" before initialize); setLogLevel() takes android.util.Log levels (15 = silent) and logs
 * the monitor's own steps at or above that level under the tag "CYFMonitor".
 */
public final class CYFMonitor {
    private static Application application;
    private static long initializedAt;
    private static int requests;
    private static int logLevel = Log.WARN;

    private CYFMonitor() {
    }

    public static synchronized void initialize(Application app) {
        application = app;
        initializedAt = SystemClock.elapsedRealtime();
        requests = 0;
        log(Log.INFO, "initialized for " + app.getPackageName());
    }

    public static synchronized String getSensorData() {
        if (application == null) {
            log(Log.ERROR, "getSensorData before initialize");
            return "";
        }
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        JSONObject data = new JSONObject();
        try {
            data.put("package", application.getPackageName())
                    .put("model", Build.MODEL)
                    .put("sdk", Build.VERSION.SDK_INT)
                    .put("screen", metrics.widthPixels + "x" + metrics.heightPixels)
                    .put("locale", Locale.getDefault().toString())
                    .put("uptime", SystemClock.elapsedRealtime() - initializedAt)
                    .put("request", ++requests);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        log(Log.INFO, "sensor data #" + requests);
        return Base64.encodeToString(data.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static synchronized void setLogLevel(int level) {
        logLevel = level;
        log(Log.INFO, "log level " + level);
    }

    private static void log(int level, String message) {
        if (level >= logLevel) {
            Log.println(level, "CYFMonitor", message);
        }
    }
}
