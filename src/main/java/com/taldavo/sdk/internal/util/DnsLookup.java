/*
 * Measures how long it takes to resolve a URL's host and open a TCP connection to it, then warns
 * when that exceeds a configured threshold. A lazily built singleton reads both timeouts from
 * integer resources. Calling lookup resets the last result, checks that the feature is enabled and
 * configured consistently, then measures on an RxJava io thread. The result is stored in volatile
 * fields that describe reads from any thread. Failures are only logged, never rethrown.
 */
package com.taldavo.sdk.internal.util;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.taldavo.sdk.R;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Utility class that measures DNS lookup time and alerts to lookups that are taking too long
 */
public class DnsLookup {

    private static final String TAG = "com.taldavo.sdk.internal.util.c";

    /**
     * Bounds how long the socket connect may take; the DNS value below is only a warning
     * threshold, not an enforced limit.
     */
    private int connectTimeoutMs;
    private int dnsTimeoutMs;
    private boolean enabled;
    /**
     * Written on the io thread and read by describe elsewhere, hence volatile; it is -1 until a
     * measurement completes.
     */
    private volatile long lookupTimeMs;
    private volatile boolean exceededTimeout;

    private static DnsLookup instance;

    /**
     * The first context's resource values are kept for the life of the process.
     */
    public static DnsLookup getInstance(final Context context) {
        if (instance == null) {
            instance = new DnsLookup(context);
        }

        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public final void lookup(@NonNull final String url) {
        // Resetting first means an early exit, or a measurement still running, is reported by
        // describe as -1ms with no warning.
        reset();

        if (!enabled) {
            SdkLog.warn(TAG, "calling DNS lookup when feature is disabled");
            return;
        }

        // The threshold must be strictly below the connect timeout; with both at 3000 the lookup
        // exits without measuring.
        if (dnsTimeoutMs >= connectTimeoutMs) {
            SdkLog.warn(TAG, "DNS lookup exiting: DNS lookup timeout of \"" + dnsTimeoutMs
                    + "ms\" cannot be greater than socket timeout \"" + connectTimeoutMs + "ms\"");
            return;
        }

        // Fire-and-forget: this returns at once. onErrorResumeNext turns every failure into
        // completion, so the error-less subscribe() never receives an error.
        Completable.fromAction(() -> measureLookup(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(t -> onLookupFailure(url, t))
                .subscribe();

    }

    /**
     * With lookupTimeMs 1200 and a threshold of 1000, this yields "DNS lookup (1200ms) - warning
     * this exceeded configured DNS timeout of 1000ms".
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();

        sb.append("DNS lookup (" + lookupTimeMs + "ms)");

        if (exceededTimeout) {
            sb.append(" - warning this exceeded configured DNS timeout of " + dnsTimeoutMs + "ms");
        }

        return sb.toString();
    }

    @WorkerThread
    private void measureLookup(@NonNull final String url) throws Exception {

        final Uri uri = Uri.parse(url);
        final String host = uri.getHost();

        // Uri.getPort() returns -1 when the URL has no explicit port, and the port then is the
        // scheme's default: 443 for https, else 80.
        int port = "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;

        if (uri.getPort() > -1) {
            port = uri.getPort();
        }

        // Host resolution happens inside the InetSocketAddress constructor, after this timestamp,
        // so the measured time covers resolution plus TCP connect.
        long then = System.currentTimeMillis();

        // The socket is closed as soon as it connects; nothing is sent.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), connectTimeoutMs);
        }

        long now = System.currentTimeMillis();

        lookupTimeMs = now - then;

        SdkLog.info(TAG, "DNS lookup on: \"" + url + "\" took " + lookupTimeMs + "ms");

        // A failed connect throws before this point, leaving lookupTimeMs at -1 and
        // exceededTimeout false.
        if (lookupTimeMs > dnsTimeoutMs) {
            SdkLog.warn(TAG, "DNS lookup on: \"" + url + "\" took more than " + dnsTimeoutMs + "ms");
            exceededTimeout = true;
        }
    }

    /**
     * Only the log level depends on the failure type: a timeout is a warning, while an unknown
     * host or anything else is an error.
     */
    private static Completable onLookupFailure(final String url,
                                               final Throwable t) throws Exception {
        if (t instanceof SocketTimeoutException) {
            SdkLog.warn(TAG, "DNS lookup on: \"" + url + "\" timed out");
        } else if (t instanceof UnknownHostException) {
            SdkLog.error(TAG, "DNS lookup on: \"" + url + "\" unknown host");
        } else {
            SdkLog.error(TAG, "DNS lookup on: \"" + url + "\" exception: " + t.getMessage());
        }

        return Completable.complete();
    }

    private void reset() {
        lookupTimeMs = -1;
        exceededTimeout = false;
    }

    private DnsLookup(@NonNull final Context context) {
        connectTimeoutMs =
                context.getResources().getInteger(R.integer.awsdk_okhttp_connect_timeout_ms);
        dnsTimeoutMs = context.getResources().getInteger(R.integer.awsdk_dns_lookup_timeout_ms);
        // A resource value of 0 or below turns the feature off.
        enabled = dnsTimeoutMs > 0;
    }


}
