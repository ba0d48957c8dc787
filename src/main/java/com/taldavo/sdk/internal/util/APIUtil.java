/*
 * Builds the networking objects the SDK uses. OkHttp clients get header, auth-token and optional
 * logging interceptors, plus optional certificate pinning and a trust-all dev mode, all chosen
 * from resource flags. Retrofit instances sit on top of these clients, with a lenient Gson
 * converter and optionally an RxJava2 call adapter. getRetrofitJson and getRetrofitRx create a
 * fresh client on each call, while getPicasso builds its client once and keeps the Picasso
 * instance in a field. Further helpers derive a base URL or endpoint from a full URL, build Basic
 * authorization values, Base64-encode text, render QR bitmaps and report the UTC time in seconds.
 */
package com.taldavo.sdk.internal.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.taldavo.sdk.R;
import com.taldavo.sdk.exception.AWSDKConfigurationException;
import com.taldavo.sdk.internal.callback.AuthTokenInterceptor;
import com.taldavo.sdk.internal.callback.HeaderInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.here.oksse.OkSse;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okio.ByteString;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionPool;
import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.internal.platform.Platform;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base api utility class.
 */
@SuppressWarnings("metrics.ComplexityMetric")
public class APIUtil {

    private static final String LOG_TAG = APIUtil.class.getName();
    private static final String AUTH_ENCODING = "UTF-8";

    /**
     * Created on the first getPicasso call and reused afterwards by this APIUtil instance only.
     */
    private Picasso picasso = null;

    /**
     * Set only under Robolectric. When it is null, Retrofit delivers callbacks on its own default
     * executor.
     */
    private Executor callbackExecutor = null;

    public APIUtil() {
        if (AccessibilityUtils.isRobolectric()) {
            callbackExecutor = new AccessibilityUtils.DirectExecutor();
        }
    }

    /**
     * Used as the logger of HttpLoggingInterceptor and forwards each line to OkHttp's platform
     * log.
     */
    public static void logNetworkMessage(String message) {
        APIUtil.logPlatformMessage(message);
    }

    @SuppressLint("TrulyRandom")
    private SSLSocketFactory getDevSSLSocketFactory() {
        try {
            // Create a trust manager that does not validate certificate chains
            TrustManager[] trustAllCerts = new TrustManager[]{new TrustAllCertificates()};
            // Install the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(new KeyManager[0], trustAllCerts, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (KeyManagementException e) {
            SdkLog.error(LOG_TAG, "No SSL algorithm support: " + e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            SdkLog.error(LOG_TAG, "Exception when setting up the Naive key management.", e);
        }
        return null;
    }

    /**
     * Creates and returns a preconfigured client.
     *
     * @param context used for retrieving the configuration resources
     * @return client preconfigured client
     */
    private OkHttpClient getOkHttpClient(Context context, Locale preferredLocale) {
        SdkLog.debug("NETWORKING", LOG_TAG, "Creating new OkHttpClient");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // add interceptors - header, token, and then logging (obviously it only happens if priority is great enough)
        builder.addInterceptor(new HeaderInterceptor(context, preferredLocale));
        // Application interceptors run in the order they are added. The logging interceptor added
        // below therefore sees requests after these two have changed them.
        builder.addInterceptor(new AuthTokenInterceptor());

        // Under Robolectric this branch runs whatever the resource flag says.
        if (AccessibilityUtils.isRobolectric()
                || context.getResources().getBoolean(R.bool.awsdk_dev_ssl_allow_all)) {
            // dev setting: every certificate and every host name is accepted
            SdkLog.warn("NETWORKING", LOG_TAG, "dev - ssl allow all enabled - be careful");
            SSLSocketFactory devSSlSocketFactory = getDevSSLSocketFactory();
            builder.sslSocketFactory(devSSlSocketFactory, new TrustAllCertificates()).hostnameVerifier(new AllowAllHostnameVerifier());
        }

        // Pins are added on top of whichever trust setting was chosen above.
        boolean pinCert = context.getResources().getBoolean(R.bool.awsdk_enable_certificate_pinning);
        if (pinCert) {
            SdkLog.info("NETWORKING", LOG_TAG, "certificate pinning enabled");
            CertificatePinner.Builder pinCertificateBuilder = new CertificatePinner.Builder();
            String[] hosts = context.getResources().getStringArray(R.array.awsdk_pinned_hosts);
            String[] certs = context.getResources().getStringArray(R.array.awsdk_pinned_certificates);
            // Hosts and pin entries are paired by index. Unequal lengths throw before any pin is
            // added.
            if (hosts.length != certs.length) {
                SdkLog.error("NETWORKING", LOG_TAG, "hosts arrays length doesn't match certificates array length");
                throw new AWSDKConfigurationException(
                        "certificate pinning enabled but misconfigured. verify sizes of awsdk_pinned_hosts and awsdk_pinned_certificates match");
            }
            for (int i = 0; i < hosts.length; i++) {
                String host = hosts[i];
                String cert = certs[i];
                SdkLog.debug("NETWORKING", LOG_TAG, "pinned host: " + host);
                SdkLog.debug("NETWORKING", LOG_TAG, "pinned certs: " + cert);
                // One entry may hold several comma-separated pins for the same host. For example,
                // "p1, p2" becomes two pins, p1 and p2.
                pinCertificateBuilder.add(host, getTrimmedCerts(cert));
            }
            builder.certificatePinner(pinCertificateBuilder.build());
        }

        // The logging interceptor is added only when the NETWORKING tag is loggable at VERBOSE.
        // Robolectric runs log just request and response lines; other runs also log headers and
        // bodies.
        if (SdkLog.isLoggable(Log.VERBOSE, "NETWORKING")) {
            SdkLog.debug("NETWORKING", LOG_TAG, "allowing debug logs, adding log interceptor");
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(APIUtil::logNetworkMessage);
            if (AccessibilityUtils.isRobolectric()) {
                logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            } else {
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            }
            builder.addInterceptor(logging);
        }

        // Both values come from integer resources and are read as milliseconds.
        int connectTimeoutMs = context.getResources().getInteger(R.integer.awsdk_okhttp_connect_timeout_ms);
        int readTimeoutMs = context.getResources().getInteger(R.integer.awsdk_okhttp_read_timeout_ms);

        SdkLog.debug("NETWORKING", LOG_TAG,
                "okhttp - connect timeout = " + connectTimeoutMs + "ms. read timeout = " + readTimeoutMs + "ms.");

        // A pool allowing zero idle connections with a one-nanosecond keep-alive keeps nothing for
        // reuse, so each call opens its own connection. Failed connection attempts are retried.
        return builder.connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                      .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
                      .retryOnConnectionFailure(true)
                      .connectionPool(new ConnectionPool(0, 1, TimeUnit.NANOSECONDS))
                      .build();
    }

    /**
     * A common approach for building the retrofit object.
     *
     * @param baseUrl       base url
     * @param okHttpClient  http client
     * @param converterFactory  converter factory
     * @return the retrofit builder
     */
    private Retrofit.Builder getRetrofitBuilder(String baseUrl,
                                                 OkHttpClient okHttpClient,
                                                 Converter.Factory converterFactory) {

        // Retrofit rejects a base URL whose path lacks a trailing slash, so one is appended when
        // missing. For example, ".../v1" becomes ".../v1/".
        String baseUrlToUse = baseUrl;
        if (!baseUrl.endsWith("/")) {
            baseUrlToUse += "/";
        }
        return new Retrofit.Builder().baseUrl(baseUrlToUse)
                                   .addConverterFactory(converterFactory)
                                   .client(okHttpClient);
    }

    /**
     * Splits on commas and trims each piece. Input without a comma yields a one-element array, and
     * empty input yields one empty string.
     */
    private String[] getTrimmedCerts(String commaDelimCert) {
        String[] certs = commaDelimCert.split(",");
        for (int i = 0; i < certs.length; i++) {
            certs[i] = certs[i].trim();
        }
        return certs;
    }

    private static void logPlatformMessage(String message) {
        Platform.get().log(2, message, null);
    }

    /**
     * Encode the given bitCode to base64 encoding.
     *
     * @param bitCode The bitCode to encode.
     * @return The base64 encoded bitCode.
     */
    public String encodeBitCode(String bitCode) {
        // Base64.DEFAULT wraps long output into lines and ends it with a newline, unlike the
        // NO_WRAP flag.
        return Base64.encodeToString(bitCode.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /**
     * Generates a QR code bitmap for the given data.
     *
     * @param data the data to encode into the QR code.
     * @return the generated QR code bitmap (black means the data element is present), or null if the data can't be encoded.
     * @throws WriterException if the QR code encoding fails for some reason.
     */
    public Bitmap generateQRImage(String data) throws WriterException {
        BitMatrix bitMatrix;
        try {
            // Requests a 650 by 650 QR matrix with no hints. ZXing throws IllegalArgumentException
            // for empty contents, which this method turns into a null result. Other encoding
            // failures still surface as WriterException.
            bitMatrix = new MultiFormatWriter().encode(data,
                    BarcodeFormat.QR_CODE, 650, 650, null);
        } catch (IllegalArgumentException Illegalargumentexception) {
            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        // Pixels are stored row by row: pixel (x, y) sits at y * width + x. Set modules are black
        // and all others white.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);

        // The stride of 650 equals the width requested from the encoder.
        bitmap.setPixels(pixels, 0, 650, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

    public String getBaseUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(httpUrl.scheme()).append("://").append(httpUrl.host());
        if (httpUrl.port() != HttpUrl.defaultPort(httpUrl.scheme())) {
            stringBuilder.append(":").append(httpUrl.port());
        }
        stringBuilder.append("/");

        return stringBuilder.toString();
    }

    /**
     * Returns the Basic Authentication credentials for a user.
     *
     * @param username the username.
     * @param password the password
     * @return the Basic Authentication credentials
     */
    public String getBasicAuthorization(String username, String password) {
        // OkHttp returns "Basic " followed by the Base64 of username, a colon and password.
        return Credentials.basic(username, password);
    }

    /**
     * Use the url util to pull back the endpoint after some deformation
     *
     * @param path url path
     * @return string without the extra garbag
     */
    public String getEndpoint(String path) {
        SdkLog.debug(LOG_TAG, "Getting endpoint from path: " + path);
        // Keeps the path segments and the decoded query parameters, dropping scheme, host and
        // port. For example, path /a/b with query x=1&y=2 gives "a/b?x=1&y=2". Only the first
        // value of a repeated parameter is kept.
        HttpUrl httpUrl = HttpUrl.parse(path);
        StringBuilder stringBuilder = new StringBuilder();
        for (String pathSegment : httpUrl.pathSegments()) {
            stringBuilder.append(pathSegment).append("/");
        }
        // Drops the slash after the last segment. A bare "/" path leaves an empty string.
        stringBuilder.deleteCharAt(stringBuilder.lastIndexOf("/"));
        if (httpUrl.querySize() > 0) {
            stringBuilder.append("?");
            for (String name : httpUrl.queryParameterNames()) {
                String param = httpUrl.queryParameter(name);
                stringBuilder.append(name).append("=").append(param).append("&");
            }
            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf("&"));
        }
        SdkLog.debug(LOG_TAG, "Returning endpoint: " + stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Builds a client for server-sent events. None of the header, token, pinning or timeout
     * settings from getOkHttpClient apply here.
     */
    public OkSse getOkSse() {
        SdkLog.debug("NETWORKING", LOG_TAG, "Creating new OkSse");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A zero read timeout means no timeout, so a long-lived event stream is not cut off while
        // idle.
        builder.readTimeout(0L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        // Unlike getOkHttpClient, only Robolectric turns on trust-all here; the resource flag is
        // not read.
        if (AccessibilityUtils.isRobolectric()) {
            SdkLog.warn("NETWORKING", LOG_TAG, "dev - ssl allow all enabled - be careful");
            SSLSocketFactory devSSlSocketFactory = getDevSSLSocketFactory();
            builder.sslSocketFactory(devSSlSocketFactory, new TrustAllCertificates()).hostnameVerifier(new AllowAllHostnameVerifier());
        }

        return new OkSse(builder.build());
    }

    public Picasso getPicasso(Context context) {
        // Built once per APIUtil instance. Later calls return the same Picasso whatever context
        // they pass.
        if (picasso == null) {
            Context appContext = context.getApplicationContext();
            if (appContext == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            appContext = appContext.getApplicationContext();
            // The image client gets the same interceptors, pinning and timeouts as API clients,
            // but no preferred locale.
            OkHttp3Downloader imageDownloader = new OkHttp3Downloader(getOkHttpClient(context.getApplicationContext(), null));
            Picasso.Listener listener = new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(final Picasso picasso, final Uri uri, final Exception e) {
                    // Failures are only logged; the listener does nothing else.
                    SdkLog.error(LOG_TAG, "image load failed.  uri = " + uri + ". exception = " + e.getMessage());
                }
            };
            LruCache cache = new LruCache(appContext);
            // Picasso's own executor: three threads, requests taken by priority
            picasso = new Picasso.Builder(appContext).downloader(imageDownloader).memoryCache(cache).listener(listener).build();
        }
        return picasso;
    }

    public Retrofit.Builder getRetrofitBuilderGson(String baseUrl, OkHttpClient okHttpClient) {
        // The Gson instance parses leniently and leaves characters such as < and > unescaped. It
        // reads and writes only fields marked with Expose, so a field like LinkedResourceWrapper's
        // link map is never touched.
        final Gson gson = new GsonBuilder().disableHtmlEscaping().setLenient()
                                           .excludeFieldsWithoutExposeAnnotation().create();
        Retrofit.Builder retrofitBuilder = getRetrofitBuilder(baseUrl, okHttpClient, GsonConverterFactory.create(gson));
        if (callbackExecutor != null) {
            retrofitBuilder.callbackExecutor(callbackExecutor);
        }
        return retrofitBuilder;
    }

    public Retrofit getRetrofitJson(Context context, String baseUrl, Locale preferredLocale) {
        // Each call builds a new OkHttpClient and Retrofit. ApiProvider caches the results per
        // base URL.
        return getRetrofitBuilderGson(baseUrl, getOkHttpClient(context, preferredLocale)).build();
    }

    public Retrofit getRetrofitRx(Context context, String baseUrl, Locale preferredLocale) {
        Retrofit.Builder builder = getRetrofitBuilderGson(baseUrl, getOkHttpClient(context, preferredLocale));
        // Same Gson setup as the JSON variant, plus the RxJava2 adapter so service methods can
        // return Rx types.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return builder.build();
    }

    /**
     * Returns the Basic Authentication credentials for the versions endpoint.
     *
     * @param apiKey the sdk api key
     * @return the Basic Authentication credentials
     */
    public String getSdkAnonymousAuthorization(String apiKey) {
        try {

            // Encodes the key's UTF-8 bytes after "Basic " with no username:password pairing, so
            // the result differs from getBasicAuthorization.
            byte[] bytes = apiKey.getBytes(AUTH_ENCODING);
            ByteString data = ByteString.EMPTY;
            byte[] copy = Arrays.copyOf(bytes, bytes.length);
            return "Basic " + ByteString.of(copy).base64();
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new AssertionError();
        }
    }

    /**
     * Get utc time.
     *
     * @return String current UTC time in seconds
     */
    public String getUtcTime() {
        final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Epoch milliseconds do not depend on the calendar's zone. Integer division truncates, so
        // 1500 ms gives "1".
        long seconds = c.getTimeInMillis() / 1000;
        return String.valueOf(seconds);
    }

    @SuppressLint("BadHostnameVerifier")
    public static class AllowAllHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    /**
     * Naive trust manage that just accepts everything.
     */
    @SuppressLint("TrustAllX509TrustManager")
    public static class TrustAllCertificates implements X509TrustManager {
        @SuppressWarnings("NullableProblems")
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @SuppressWarnings("NullableProblems")
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }


}
