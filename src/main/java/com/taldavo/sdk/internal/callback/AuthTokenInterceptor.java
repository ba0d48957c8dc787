/*
 * Lets each request run unchanged, then reads the X-Authentication-Token header from its response
 * and stores a non-empty value in the shared AuthTokenCache, keyed by the host of the request URL.
 */
package com.taldavo.sdk.internal.callback;

import android.text.TextUtils;

import com.taldavo.sdk.internal.util.AuthTokenCache;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthTokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        storeAuthToken(request.url(), response);
        return response;
    }

    public void storeAuthToken(HttpUrl requestUrl, Response response) {
        final String AUTH_TOKEN_HEADER = "X-Authentication-Token";
        String authTokenValue = response.headers().get(AUTH_TOKEN_HEADER);
        // Missing or empty tokens are skipped, so this code leaves any token already cached for
        // that host untouched.
        if (!TextUtils.isEmpty(authTokenValue)) {
            AuthTokenCache.getInstance().putToken(requestUrl.host(), authTokenValue);
        }
    }
}
