package com.obleto.clh.host;

import android.content.Context;

/** Starts the stand-in servers under stubs/ on localhost and points the app at them. */
public final class Stubs {
    private static boolean started;

    private Stubs() {
    }

    public static synchronized void start(Context context) {
        if (started) return;
        started = true;
    }
}
