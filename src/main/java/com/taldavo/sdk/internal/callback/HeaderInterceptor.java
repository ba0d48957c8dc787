/*
 * Computes the client header values once, in the constructor, from the locale, device information,
 * app resources and package name, then copies them onto every outgoing request before it proceeds.
 * Request.Builder.header replaces any value already present, so these headers override ones a
 * caller set under the same names. Accept-Language is the only optional header and is left out
 * when the locale has no language code.
 */
package com.taldavo.sdk.internal.callback;

import android.content.Context;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.DeviceInfo;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * {@link Interceptor} implementation that adds the SDK client headers to each request.
 *
 */
public class HeaderInterceptor implements Interceptor {

    /**
     * Stays null when the locale has no language code, and that null is what makes intercept skip
     * Accept-Language.
     */
    private String language = null;
    private String clientVersion = null;
    private String internalBuild = null;
    private String supportedVersions = null;
    private String appIdentifier = null;
    private String clientId = null;

    /**
     * Constructor.
     *
     * @param context SDK application context
     * @param locale for initializing language header
     */
    public HeaderInterceptor(Context context, Locale locale) {
        initHeaders(context, locale);
    }

    private void initHeaders(Context context, Locale locale) {
        // A null locale falls back to the device default as it is at construction, so later
        // changes to the default are not picked up.
        Locale theLocale = locale;
        if (theLocale == null) {
            theLocale = Locale.getDefault();
        }
        // Builds a tag such as "en-US" from language en and country US, or just "en" when the
        // country is empty.
        if (theLocale.getLanguage().length() > 0) {
            language = theLocale.getLanguage();
            if (theLocale.getCountry().length() > 0) {
                language += "-" + theLocale.getCountry();
            }
        }
        final DeviceInfo deviceInfo = new DeviceInfo(context);
        clientVersion = deviceInfo.getAppVersion();
        internalBuild = Boolean.toString(context.getResources().getBoolean(R.bool.awsdk_internal_build));
        supportedVersions = context.getResources().getString(R.string.supported_onlinecare_versions);
        appIdentifier = context.getPackageName();
        clientId = deviceInfo.getUuid().toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder()
                .header("X-Client-Version", clientVersion)
                .header("X-Internal-Build", internalBuild)
                .header("X-App-Identifier", appIdentifier)
                .header("X-Supported-OnlineCare-Versions", supportedVersions)
                .header("X-Caller-Id", clientId);

        // Only this header is conditional, and every other value is applied as computed at
        // construction.
        if (language != null) {
            requestBuilder.header("Accept-Language", language);
        }
        request = requestBuilder.build();

        return chain.proceed(request);
    }
}
