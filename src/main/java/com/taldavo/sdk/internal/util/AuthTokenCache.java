/*
 * Lazily created process-wide cache that maps lowercased hosts to auth tokens. Lookups and
 * removals parse their argument as a URL and use its lowercased host. Stores use the argument
 * itself, lowercased. A token is found only when the string given to putToken equals the host of
 * the URL later given to getToken or clearToken.
 */
package com.taldavo.sdk.internal.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps track of auth tokens per host.
 */
public final class AuthTokenCache {

    //// UNIT INTERFACE

    public static AuthTokenCache getInstance() {
        // Created on first use; every later call returns the same instance, and with it the same
        // token map.
        if (instance == null) {
            instance = new AuthTokenCache();
        }

        return instance;
    }

    //// ACCESSORS/MUTATORS

    public void clearAll() {
        tokensByHost.clear();
    }

    public void clearToken(final String urlHost) {
        final String host = normalizeHost(urlHost);

        // A missing entry is only logged as a warning; nothing is thrown.
        if (tokensByHost.remove(host) == null) {
            SdkLog.warn(TAG, "could not clear() authentication for: " + urlHost);
        } else {
            SdkLog.verbose(TAG, "authentication cleared for: " + urlHost);
        }
    }

    public String getToken(final String urlHost) {
        final String host = normalizeHost(urlHost);
        return tokensByHost.get(host);
    }

    /**
     * The key is the raw argument lowercased, not a parsed host, so callers pass the bare host
     * here.
     */
    public void putToken(final String urlHost, final String token) {
        tokensByHost.put(urlHost.toLowerCase(), token);
        SdkLog.verbose(TAG, "updating host: " + urlHost + " with auth token");
    }

    //// PRIVATE INTERFACE

    private AuthTokenCache() {}

    /**
     * Expects a full URL with scheme and host; for a string without them getHost() returns null
     * and the toLowerCase call throws.
     */
    private String normalizeHost(final String urlHost) {
        final Uri uri = Uri.parse(urlHost);
        return uri.getHost().toLowerCase();
    }

    //// DATA

    private final Map<String, String> tokensByHost = new HashMap<>();

    private static String TAG = "com.taldavo.sdk.internal.util.e";

    private static AuthTokenCache instance;
}
