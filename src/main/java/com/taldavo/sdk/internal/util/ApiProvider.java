/*
 * Hands out Retrofit service implementations for a full URL and caches them at two levels in
 * static maps shared by every instance. The first level holds a Retrofit per lowercased base URL,
 * kept separately for plain JSON and RxJava2 flavors. The second holds, per Retrofit, one service
 * object per interface class. Each Retrofit is built through APIUtil with the context and locale
 * of the provider that first asked for it. A later provider with another locale therefore gets
 * that cached instance until clearCaches empties all three maps.
 */
package com.taldavo.sdk.internal.util;

import android.content.Context;

import com.taldavo.sdk.internal.AWSDKImpl;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;

/**
 * Util class for getting a viable api instance. This is important because rx and json api
 * instances are vastly different despite coming from the same call. APIs can also be acquired
 * for a variety of urls - this class caches look ups where possible.
 */
@SuppressWarnings("PMD.CommentRequired")
public class ApiProvider {

    private static final String logTag = "com.taldavo.sdk.internal.util.a";

    /**
     * Keys are base URLs from APIUtil.getBaseUrl, lowercased. Any paths with the same scheme, host
     * and port share one Retrofit whose base URL is just that root.
     */
    private final static Map<String, Retrofit> jsonRetrofits = new ConcurrentHashMap<>();
    private final static Map<String, Retrofit> rxRetrofits = new ConcurrentHashMap<>();
    /**
     * The inner HashMaps are read and written only inside getApi while it holds the lock on this
     * map.
     */
    private final static Map<Retrofit, Map<Class, Object>> apiMapsByRetrofit = new ConcurrentHashMap<>();

    private Locale locale;
    private Context context;

    private APIUtil apiUtil = new APIUtil();

    public ApiProvider(AWSDKImpl sdk) {
        this(sdk.getApplicationContext(), sdk.getPreferredLocale());
    }

    public ApiProvider(Context context, Locale locale) {
        this.context = context;
        this.locale = locale;
    }

    public <T> T getJsonApi(String path, Class<T> apiClass) {
        SdkLog.debug(logTag, "getting JSON api for path " + path + ". api - " + apiClass.getName());
        return getApi(getJsonRetrofit(path), apiClass);
    }

    public <T> T getRxApi(String path, Class<T> apiClass) {
        SdkLog.debug(logTag, "getting RX api for path " + path + ". api - " + apiClass.getName());
        return getApi(getRxRetrofit(path), apiClass);
    }

    private Retrofit getJsonRetrofit(String path) {
        SdkLog.debug(logTag, "getting JSON retrofit for path " + path);
        String baseUrl = apiUtil.getBaseUrl(path);
        String cacheKey = baseUrl.toLowerCase();
        // For example, paths under /v1/a and /v2/b on the same host and port resolve to the same
        // cached Retrofit.
        if (jsonRetrofits.containsKey(cacheKey)) {
            return jsonRetrofits.get(cacheKey);
        }
        Retrofit retrofit = apiUtil.getRetrofitJson(context, baseUrl, locale);
        jsonRetrofits.put(cacheKey, retrofit);
        return retrofit;
    }

    private Retrofit getRxRetrofit(String path) {
        SdkLog.debug(logTag, "getting RX retrofit for path " + path);
        String baseUrl = apiUtil.getBaseUrl(path);
        String cacheKey = baseUrl.toLowerCase();
        if (rxRetrofits.containsKey(cacheKey)) {
            return rxRetrofits.get(cacheKey);
        }
        Retrofit retrofit = apiUtil.getRetrofitRx(context, baseUrl, locale);
        rxRetrofits.put(cacheKey, retrofit);
        return retrofit;
    }

    public void clearCaches() {
        SdkLog.debug(logTag, "getting API and retrofit caches");
        // Clearing also drops the cached service objects, so the next request builds new clients
        // and reads the resource settings again.
        ApiProvider.apiMapsByRetrofit.clear();
        ApiProvider.jsonRetrofits.clear();
        ApiProvider.rxRetrofits.clear();
    }

    public <T> T getApi(Retrofit retrofit, Class apiClass) {
        // Locking the whole map makes lookup, creation and insertion one step. A given Retrofit
        // and class yield a single service object until the caches are cleared.
        synchronized (apiMapsByRetrofit) {
            Map<Class, Object> apiMap = apiMapsByRetrofit.get(retrofit);
            if (apiMap == null) {
                SdkLog.debug(logTag, "did not find api map for given retrofit: - adding api map");
                apiMap = new HashMap<>();
                apiMapsByRetrofit.put(retrofit, apiMap);
            } else {
                SdkLog.debug(logTag, "found cached api map for given retrofit");
            }
            Object api = apiMap.get(apiClass);
            if (api == null) {
                SdkLog.debug(logTag, "did not find api for class: " + apiClass.getName() + " - creating and adding");
                api = retrofit.create(apiClass);
                apiMap.put(apiClass, api);
            } else {
                SdkLog.debug(logTag, "found cached api for class: " + apiClass.getName());
            }
            return (T) api;
        }
    }

}
