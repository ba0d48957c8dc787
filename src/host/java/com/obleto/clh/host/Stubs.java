package com.obleto.clh.host;

import android.content.Context;

import com.obleto.stubs.clhserver.ClhServer;
import com.obleto.stubs.sdkbackend.SdkBackend;

/** Starts the stand-in servers under stubs/ on localhost and points the app at them. */
public final class Stubs {
    public static ClhServer clh;
    public static SdkBackend sdk;

    private Stubs() {
    }

    public static synchronized void start(Context context) {
        try {
            if (clh == null) {
                clh = new ClhServer();
                clh.start(0);
                sdk = new SdkBackend();
                sdk.start(0);
                System.out.println("clh server " + clh.getBaseUrl() + "; sdk backend " + sdk.getBaseUrl() + " (key " + sdk.getApiKey() + ")");
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // the native screens read their server from the admin screen's preference
        context.getSharedPreferences("PREF_ADMIN", 0).edit().putString("server_url", clh.getBaseUrl())
                .putString("admin_server_url", clh.getBaseUrl()).commit();
        context.getSharedPreferences("PREF_ADMIN", 0).edit().putString("registration_url", clh.getBaseUrl() + "jsp/register.jsp?isRequestFromNativeApp=true").commit();
    }
}
