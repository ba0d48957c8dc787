/*
 * Implements the SDK entry point. At construction it sets up logging and device info. Then
 * initialize validates the client key against the base URL, stores the returned REST links and
 * fetches initialization data, after which isInitialized turns true. Most public calls check that
 * state, find a URL among the stored links or on a passed entity, get a Retrofit interface from
 * the ApiProvider and enqueue a call whose RestErrorCallback reports to the caller's SDKCallback.
 * Instance state goes in and out of an Android Bundle, and managers come from a ServiceRegistry
 * built with this instance.
 */
package com.taldavo.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.Language;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKLaunchParams;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.SystemConfiguration;
import com.taldavo.sdk.entity.UploadAttachment;
import com.taldavo.sdk.entity.authentication.Authentication;
import com.taldavo.sdk.entity.authentication.AuthenticationRequest;
import com.taldavo.sdk.entity.billing.CreditCardType;
import com.taldavo.sdk.entity.consumer.BiologicalSex;
import com.taldavo.sdk.entity.consumer.PlatformType;
import com.taldavo.sdk.entity.consumer.ReminderOption;
import com.taldavo.sdk.entity.legal.LegalText;
import com.taldavo.sdk.entity.practice.PracticeSearchType;
import com.taldavo.sdk.exception.AWSDKInitializationException;
import com.taldavo.sdk.exception.AWSDKInstantiationException;
import com.taldavo.sdk.exception.UnsupportedLocaleException;
import com.taldavo.sdk.exception.UnsupportedVideoPlatformException;
import com.taldavo.sdk.internal.api.AuthenticationAPI;
import com.taldavo.sdk.internal.api.ConfigurationAPI;
import com.taldavo.sdk.internal.callback.NoOpSdkCallback;
import com.taldavo.sdk.internal.callback.RestErrorCallback;
import com.taldavo.sdk.internal.consumer.ConsumerPaymentManagerImpl;
import com.taldavo.sdk.internal.consumer.ConsumerSubscriptionManagerImpl;
import com.taldavo.sdk.internal.consumer.SecureMessageManagerImpl;
import com.taldavo.sdk.internal.consumer.VisitManagerImpl;
import com.taldavo.sdk.internal.consumer.ConsumerPharmacyManagerImpl;
import com.taldavo.sdk.internal.consumer.ConsumerAppointmentManagerImpl;
import com.taldavo.sdk.internal.consumer.ConsumerManagerImpl;
import com.taldavo.sdk.internal.consumer.DevicePairingManagerImpl;
import com.taldavo.sdk.internal.consumer.PracticeProvidersManagerImpl;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.AddressImpl;
import com.taldavo.sdk.internal.entity.InitializationImpl;
import com.taldavo.sdk.internal.entity.LanguageImpl;
import com.taldavo.sdk.internal.entity.RestLink;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.SDKLaunchParamsImpl;
import com.taldavo.sdk.internal.entity.UploadAttachmentImpl;
import com.taldavo.sdk.internal.entity.authentication.AuthenticationImpl;
import com.taldavo.sdk.internal.entity.authentication.AuthenticationRequestImpl;
import com.taldavo.sdk.internal.entity.authentication.TwoFactorAuthenticationImpl;
import com.taldavo.sdk.internal.entity.authentication.TwoFactorAuthenticationRequest;
import com.taldavo.sdk.internal.entity.consumer.BiologicalSexImpl;
import com.taldavo.sdk.internal.entity.logging.LogMessageEntity;
import com.taldavo.sdk.internal.entity.logging.LogMessageParamEntity;
import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.entity.wrapper.AuthenticationWrapper;
import com.taldavo.sdk.internal.entity.wrapper.InitializationWrapper;
import com.taldavo.sdk.internal.entity.wrapper.LegalTextBodyWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SDKAuthenticationWrapper;
import com.taldavo.sdk.internal.logging.DefaultSdkLogger;
import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.ApiProvider;
import com.taldavo.sdk.internal.util.AuthTokenCache;
import com.taldavo.sdk.internal.util.DeviceInfo;
import com.taldavo.sdk.internal.util.DnsLookup;
import com.taldavo.sdk.internal.util.ParcelableMapBundler;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.util.ServiceRegistry;
import com.taldavo.sdk.internal.util.ValidationUtils;
import com.taldavo.sdk.internal.visitconsole.view.ConsumerChatActivity;
import com.taldavo.sdk.internal.visitconsole.view.ConsumerVideoActivity;
import com.taldavo.sdk.internal.visitconsole.view.GuestVideoActivity;
import com.taldavo.sdk.logging.AWSDKLogger;
import com.taldavo.sdk.manager.ConsumerAppointmentManager;
import com.taldavo.sdk.manager.ConsumerManager;
import com.taldavo.sdk.manager.ConsumerPaymentManager;
import com.taldavo.sdk.manager.ConsumerPharmacyManager;
import com.taldavo.sdk.manager.ConsumerSubscriptionManager;
import com.taldavo.sdk.manager.DevicePairingManager;
import com.taldavo.sdk.manager.PracticeProvidersManager;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SecureMessageManager;
import com.taldavo.sdk.manager.VisitManager;
import com.taldavo.sdk.util.CreditCardUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base implementation for providing access to the API.
 */
public class AWSDKImpl implements AWSDK {

    /**
     * Preference key under which getDeviceToken stores the generated device token.
     */
    @VisibleForTesting
    private static final String KEY_PREFS_DEVICETOKEN = "deviceToken";

    private static final String LOG_TAG = AWSDKImpl.class.getName();
    /**
     * Name of the private SharedPreferences file that getPrefs opens for the device token.
     */
    private static final String PREFS_NAME = "awsdk.sharedpreferences";

    // Instance state.
    private static final String BUNDLE_BASE_SERVICE_URL = "awsdkBaseServiceUrl";
    /**
     * Bundle keys shared by saveInstanceState and restoreInstanceState; each value must use the
     * same key on both sides, or it is silently missing after a restore.
     */
    private static final String BUNDLE_INITIALIZATION = "awsdkInitialization";
    private static final String BUNDLE_LAUNCH_PARAMS = "awsdkLaunchParams";
    private static final String BUNDLE_CLIENT_KEY = "awsdkClientKey";
    private static final String BUNDLE_REST_LINKS = "awsdkRestLinks";
    private static final String BUNDLE_PREFERRED_LOCALE = "awsdkPreferredLocale";
    private static final String BUNDLE_LOG_LEVEL = "awsdkDefaultLoggerLevel";
    private static final String BUNDLE_LOG_CATEGORIES = "awsdkDefaultLoggerCategories";
    private static final String BUNDLE_ENABLE_HIGH_CONTRAST_MODE = "awsdkEnableHighContrastMode";
    /**
     * The application context is kept rather than the passed one, so the instance holds no
     * reference tied to an activity's lifetime.
     */
    private final Context appContext;
    /**
     * Device details logged at construction and sent with authentication requests; initialize also
     * gives it the instance UUID.
     */
    private final DeviceInfo configUtil;
    /**
     * Turns full URLs into endpoint strings and builds the anonymous authorization value from the
     * client key.
     */
    private APIUtil apiUtil = new APIUtil();
    /**
     * Converts the REST link map to and from a nested Bundle for instance state.
     */
    private final ParcelableMapBundler parcelableUtil = new ParcelableMapBundler();
    /**
     * Server initialization data; null until the initialization fetch succeeds, a restore supplies
     * it or the test setter runs. isInitialized depends on it.
     */
    private InitializationImpl initialization;
    /**
     * Hands out manager implementations by class, created with this instance so managers can reach
     * the SDK.
     */
    private final ServiceRegistry managerFactory = new ServiceRegistry(this);
    /**
     * Not final because setPreferredLocale clears its caches and replaces it.
     */
    private ApiProvider apiFactory;
    private SDKLaunchParamsImpl launchParams;
    /**
     * Package-visible; set by initialize or a restore, and also the key clearAuthentication
     * removes from the token cache.
     */
    String baseServiceUrl;
    /**
     * May hold null after initialize, since the caller may pass a null key; isInitialized then
     * stays false.
     */
    String clientKey;
    /**
     * Links by name from the SDK validation response. Null before that response or a restore, so
     * getBaseLink and the login calls throw NullPointerException if used earlier.
     */
    private Map<String, RestLink> restLinks = null;
    /**
     * Read from a resource at construction; only exposed through the test getter here.
     */
    private boolean ignorePropagation = false;
    /**
     * Set just before the validation call, so getSdkInitTimeLog measures the whole initialize
     * round trip including the initialization fetch.
     */
    private long sdkInitStartTime;
    /**
     * Starts from a resource value; restoreInstanceState and setEnableHighContrastMode can
     * override it.
     */
    private boolean enableHighContrastMode = false;

    /**
     * Registers the default logger with SdkLog and applies the resource log priority before any
     * logging. It then logs library, device and resource settings for support, and reads the two
     * flags kept in fields. It makes no network call.
     */
    public AWSDKImpl(@NonNull final Context context) throws AWSDKInstantiationException {
        appContext = context.getApplicationContext();
        apiFactory = new ApiProvider(this);
        configUtil = new DeviceInfo(context);
        final Resources res = context.getResources();
        final DefaultSdkLogger defLogger = DefaultSdkLogger.getInstance(context);
        SdkLog.setLogger(defLogger);
        getDefaultLogger().setPriority(res.getInteger(R.integer.awsdk_default_logger_level));

        // log some info about the library in case dev/qa for support
        SdkLog.info(LOG_TAG, "AWSDK instance constructed");
        SdkLog.info(LOG_TAG, "AWSDK version: " + configUtil.getAppVersion());
        SdkLog.info(LOG_TAG, "AWSDK device name: " + configUtil.getModelName());
        SdkLog.info(LOG_TAG, "AWSDK device model: " + configUtil.getDeviceModel());
        SdkLog.info(LOG_TAG, "AWSDK device os: " + configUtil.getOsVersion());
        SdkLog.info(LOG_TAG, "AWSDK supported ABI: " + configUtil.getCpuAbi());
        SdkLog.info(LOG_TAG, "AWSDK initial connection type: " + configUtil.getConnectionType());
        SdkLog.info(LOG_TAG, "AWSDK caller id: " + configUtil.getUuid());
        SdkLog.info(LOG_TAG, "AWSDK supported oc versions: " +
                res.getString(R.string.supported_onlinecare_versions));
        SdkLog.info(LOG_TAG, "AWSDK app id: " + context.getPackageName());
        if (res.getBoolean(R.bool.awsdk_internal_build)) {
            SdkLog.info(LOG_TAG, "AWSDK internal build");
        }
        SdkLog.info(LOG_TAG, "AWSDK build type: release");
        SdkLog.info(LOG_TAG, "AWSDK build debug: false");
        SdkLog.info(LOG_TAG, "AWSDK debug logging enabled: " + res.getBoolean(R.bool.awsdk_enable_debug_logging));
        if (res.getBoolean(R.bool.awsdk_dev_ssl_allow_all)) {
            SdkLog.info(LOG_TAG, "AWSDK dev mode - allow all ssl connections");
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("AWSDK required permissions: ");
        // REQUIRED_PERMISSIONS_BASE is a field initializer, so it is already filled when the
        // constructor body reaches this loop.
        for (final String perm : getRequiredPermissions()) {
            sb.append(perm).append(" ");
        }
        SdkLog.info(LOG_TAG, sb.toString());
        SdkLog.info(LOG_TAG, "AWSDK force video portrait: " + res.getBoolean(R.bool.awsdk_video_force_portrait));
        SdkLog.info(LOG_TAG, "AWSDK ivr callback enabled: " + res.getBoolean(R.bool.awsdk_enable_ivr_callback));
        SdkLog.info(LOG_TAG, "AWSDK visit mute background audio enabled: "
                + res.getBoolean(R.bool.awsdk_enable_visit_mute_background_audio));
        SdkLog.info(LOG_TAG, "AWSDK okhttp connect timeout ms: "
                + res.getInteger(R.integer.awsdk_okhttp_connect_timeout_ms));
        SdkLog.info(LOG_TAG, "AWSDK okhttp read timeout ms: "
                + res.getInteger(R.integer.awsdk_okhttp_read_timeout_ms));
        SdkLog.info(LOG_TAG, "AWSDK Enable Automatic Gain Control: "
                + res.getBoolean(R.bool.awsdk_enable_audio_automatic_gain_control));
        SdkLog.info(LOG_TAG, "AWSDK Hide disabled buttons in the video console: "
                + res.getBoolean(R.bool.awsdk_enable_video_console_hide_disabled_buttons));
        SdkLog.info(LOG_TAG, "AWSDK Enable alert on visit start: "
                + res.getBoolean(R.bool.awsdk_enable_visit_alert_on_start));
        SdkLog.info(LOG_TAG, "AWSDK Enable vibrate on visit start: "
                + res.getBoolean(R.bool.awsdk_enable_visit_vibrate_on_start));
        SdkLog.info(LOG_TAG, "AWSDK video console visit text max lines: "
                + res.getInteger(R.integer.awsdk_video_console_visit_text_max_lines));
        SdkLog.info(LOG_TAG, "AWSDK visitor connect timeout ms: "
                + res.getInteger(R.integer.awsdk_visitor_connect_timeout_ms));
        SdkLog.info(LOG_TAG, "AWSDK provider connect timeout ms: "
                + res.getInteger(R.integer.awsdk_provider_connect_timeout_ms));
        SdkLog.info(LOG_TAG, "AWSDK Enable certificate pinning: "
                + res.getBoolean(R.bool.awsdk_enable_certificate_pinning));
        // Both flags are read once here; later changes to the resources do not reach this
        // instance.
        ignorePropagation = res.getBoolean(R.bool.awsdk_ignore_parent_account_propagation);
        enableHighContrastMode = res.getBoolean(R.bool.awsdk_enable_high_contrast_mode);
        SdkLog.info(LOG_TAG, "AWSDK Enable WCAG high contrast mode: "
                + enableHighContrastMode);
    }

    /**
     * Builds the instance as usual, then applies any saved state; a null bundle leaves the freshly
     * built state untouched.
     */
    public AWSDKImpl(@NonNull final Context context, @Nullable final Bundle instanceState)
            throws AWSDKInstantiationException {
        this(context);
        restoreInstanceState(instanceState);
    }

    /**
     * Sets the JVM default locale and the app resources' configuration to the given locale, then
     * records it as the preferred one. It runs only from setPreferredLocale, after the locale has
     * been checked against the supported list.
     */
    private void forceLocale(@NonNull final Locale locale) {
        Locale.setDefault(locale);
        final Resources res = getApplicationContext().getResources();
        final Configuration config = res.getConfiguration();
        final DisplayMetrics dm = res.getDisplayMetrics();
        config.setLocale(locale);
        res.updateConfiguration(config, dm);
        this.preferredLocale = locale;
        SdkLog.debug("DEFAULT", LOG_TAG, "forced configuration locale to " + locale.toString());
    }

    /**
     * Shared callback for both login calls. A successful response hands the AuthenticationImpl to
     * the caller and then sends a remote log. Any other response goes to RestErrorCallback's own
     * handling with the same caller callback.
     */
    @NonNull
    private RestErrorCallback<AuthenticationWrapper, SDKErrorImpl> getAuthenticationCallback(@NonNull final SDKCallback<Authentication,
            SDKError> callback) {
        return new RestErrorCallback<AuthenticationWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(@NonNull final Call<AuthenticationWrapper> call,
                                   @NonNull final Response<AuthenticationWrapper> response) {
                if (response.isSuccessful()) {
                    final AuthenticationImpl authentication = response.body().getAuthentication();
                    SdkLog.debug(LOG_TAG, "attempted to authenticate - consumer is fully enrolled? "
                            + !authentication.getNeedsToCompleteEnrollment());
                    // The caller is told first; the remote log that follows needs isInitialized,
                    // which holds because both login calls check it before sending.
                    callback.onResponse(authentication, null);
                    remoteLog("authentication succeeded", "member");
                } else {
                    super.onResponse(call, response);
                }
            }
        };
    }

    /**
     * Builds the fixed permission list the SDK reports: camera and audio recording.
     */
    private static final String[] getPermissionsBase() {
        final ArrayList<String> permissions = new ArrayList<>();
        permissions.add("android.permission.CAMERA");
        permissions.add("android.permission.RECORD_AUDIO");
        return permissions.toArray(new String[0]);
    }

    @NonNull
    private SharedPreferences getPrefs() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Measures the time since initialize started and builds the success message. For example, with
     * a configured timeout of 5000 ms and 6200 ms elapsed, it reads "initialization succeeded
     * (6200ms) - warning this exceeded ..." and is also logged here; under the timeout only the
     * first part is returned.
     */
    @NonNull
    private String getSdkInitTimeLog() {
        final int timeout = appContext.getResources().getInteger(R.integer.awsdk_initialization_timeout_ms);
        final long timeElapsed = System.currentTimeMillis() - sdkInitStartTime;
        final StringBuilder sb = new StringBuilder();
        sb.append("initialization succeeded (" + timeElapsed + "ms)");
        if (timeElapsed > timeout) {
            sb.append(" - warning this exceeded configured initialization timeout of " + timeout + "ms");
            SdkLog.debug(LOG_TAG, sb.toString());
        }
        return sb.toString();
    }

    /**
     * Starts a two-factor request with the client key, device token and device model name, shared
     * by the setup, send and validate calls; each caller adds its own fields and builds.
     */
    @NonNull
    private TwoFactorAuthenticationRequest.Builder newTwoFactorAuthenticationRequest() {
        return new TwoFactorAuthenticationRequest.Builder()
                .withSdkApiKey(getClientKey())
                .withDeviceToken(getDeviceToken())
                .withDeviceName(configUtil.getModelName());
    }

    /**
     * Filled during field initialization, before the constructor body. getRequiredPermissions
     * returns this same array each time, so a caller that changes it changes what later callers
     * see.
     */
    @NonNull
    private final String[] REQUIRED_PERMISSIONS_BASE = getPermissionsBase();

    /**
     * Needs initialization. The request is cast to AuthenticationRequestImpl below, so it must
     * come from newAuthenticationRequest; any other implementation throws ClassCastException.
     */
    @Override
    public void authenticate(@NonNull final AuthenticationRequest request,
                             @NonNull final SDKCallback<Authentication, SDKError> callback) {
        ValidationUtils.validateAll(
                new ValidationUtils.NamedBooleanCheck("sdk initialization", isInitialized()));
        // The URL comes from the stored REST links; the request only supplies the body.
        final String url = restLinks.get("userAuthWithCredentials").getUrl();
        final AuthenticationAPI api = apiFactory.getJsonApi(url, AuthenticationAPI.class);
        api.authenticate(
                apiUtil.getEndpoint(url),
                (AuthenticationRequestImpl) request
        ).enqueue(getAuthenticationCallback(callback));
    }

    /**
     * Sends the mutual key along with the client key, device token and model name to the
     * mutual-auth link; results go through the same callback handling as authenticate.
     */
    @Override
    public void authenticateMutual(@NonNull final String mutualAuthKey, @NonNull final SDKCallback<Authentication, SDKError> callback) {
        ValidationUtils.validateAll(
                new ValidationUtils.NamedBooleanCheck("sdk initialization", isInitialized()));
        final String url = restLinks.get("mutualUserAuthWithKey").getUrl();
        final AuthenticationAPI api = apiFactory.getJsonApi(url, AuthenticationAPI.class);
        api.authenticateMutual(apiUtil.getEndpoint(url), getClientKey(),
                mutualAuthKey, getDeviceToken(), configUtil.getModelName())
                .enqueue(getAuthenticationCallback(callback));
    }

    /**
     * Drops every cached user token. clearAuthentication, by contrast, removes only the entry for
     * the base URL and needs initialization.
     */
    @Override
    public void clearAllAuthentication() {
        AuthTokenCache.getInstance().clearAll();
    }

    @Override
    public void clearAuthentication() throws UnsupportedOperationException {
        // A failed initialization check is rethrown as UnsupportedOperationException, the
        // exception this method declares.
        try {
            ValidationUtils.validateAll(
                    new ValidationUtils.NamedBooleanCheck("sdk initialization", isInitialized()));
        } catch (final Exception sae) {
            throw new UnsupportedOperationException(sae);
        }
        AuthTokenCache.getInstance().clearToken(baseServiceUrl);
    }

    /**
     * Fetches platform types from the server, sending the cached user token for the link if there
     * is one (otherwise null). getPlatformTypes instead returns the list already held in the
     * initialization data.
     */
    @Override
    public void fetchPlatformTypes(@NonNull final SDKCallback<List<PlatformType>, SDKError> callback) {
        ValidationUtils.validateAll(
                new ValidationUtils.NamedBooleanCheck("sdk initialization", isInitialized()));
        final String url = getBaseLink("platformTypes").getUrl();
        final ConfigurationAPI api = apiFactory.getJsonApi(url, ConfigurationAPI.class);
        RestErrorCallback.enqueue(callback, api.getPlatformTypes(getUserAuth(url), apiUtil.getEndpoint(url))
        );
    }

    /**
     * Authorization value built from the client key, used for calls made before or without a user
     * login.
     */
    @NonNull
    public String getAnonymousAuth() {
        return apiUtil.getSdkAnonymousAuthorization(clientKey);
    }

    /**
     * Returns the Android {@link android.content.Context} of the SDK.
     *
     * @return The {@link android.content.Context} of the SDK.
     * @see Context
     */
    @NonNull
    public Context getApplicationContext() {
        return appContext;
    }

    /**
     * Returns null for an unknown name; the callers in this class call getUrl on the result
     * directly.
     */
    @Nullable
    public RestLink getBaseLink(@NonNull final String rel) {
        return restLinks.get(rel);
    }

    /**
     * A string that associates your app with your account.
     *
     * @return Your client key.
     */
    public String getClientKey() {
        return clientKey;
    }

    @Override
    @NonNull
    public SystemConfiguration getConfiguration() {
        ValidationUtils.validateAll(
                new ValidationUtils.NamedBooleanCheck("sdk initialization", isInitialized()));
        return initialization.getSystemConfiguration();
    }

    @NonNull
    @Override
    public ConsumerAppointmentManager getConsumerAppointmentManager() {
        return managerFactory.getService(ConsumerAppointmentManagerImpl.class);
    }

    @NonNull
    @Override
    public ConsumerManager getConsumerManager() {
        return managerFactory.getService(ConsumerManagerImpl.class);
    }

    @NonNull
    @Override
    public ConsumerPaymentManager getConsumerPaymentManager() {
        return managerFactory.getService(ConsumerPaymentManagerImpl.class);
    }

    @NonNull
    @Override
    public ConsumerPharmacyManager getConsumerPharmacyManager() {
        return managerFactory.getService(ConsumerPharmacyManagerImpl.class);
    }

    @NonNull
    @Override
    public ConsumerSubscriptionManager getConsumerSubscriptionManager() {
        return managerFactory.getService(ConsumerSubscriptionManagerImpl.class);
    }

    /**
     * Returns the stored supported country equal to the given one, which carries its states; null
     * when there is no match. Matching relies on Country.equals, and getSupportedCountries
     * requires initialization.
     */
    @Nullable
    public Country getCountryWithStates(@NonNull final Country country) {
        final List<Country> supportedCountries = getSupportedCountries();
        final int index = supportedCountries.indexOf(country);
        return index >= 0 ? supportedCountries.get(index) : null;
    }

    @Override
    @NonNull
    public List<CreditCardType> getCreditCardTypes() {
        ValidationUtils.validateAll(
                new ValidationUtils.NamedBooleanCheck("sdk initialization", isInitialized()));

        // The double cast exposes the stored implementation list as the interface type without
        // copying it.
        return (List<CreditCardType>) (List) initialization.getCreditCards();
    }

    @Override
    @NonNull
    public CreditCardUtil getCreditCardUtil() {
        // Builds a new utility on each call from the current card types, so this also requires
        // initialization.
        return new CreditCardUtil(getCreditCardTypes());
    }

    /**
     * Builds the two default entries, male then female, with the first letter of each text as the
     * short form, e.g. "Male" gives "M". A null or empty text gives an empty short form instead of
     * failing on charAt.
     */
    @Override
    public List<BiologicalSex> getDefaultBiologicalSexes(final String maleText, final String femaleText) {
        List<BiologicalSex> biologicalSexes = new ArrayList<>();
        biologicalSexes.add(new BiologicalSexImpl("MALE",
                maleText, TextUtils.isEmpty(maleText) ? "" : "" + maleText.charAt(0)));
        biologicalSexes.add(new BiologicalSexImpl("FEMALE",
                femaleText, TextUtils.isEmpty(femaleText) ? "" : "" + femaleText.charAt(0)));
        return biologicalSexes;
    }

    @NonNull
    @Override
    public AWSDKLogger getDefaultLogger() {
        // Returns the logger singleton for the app context, the same object the constructor
        // registered with SdkLog.
        return DefaultSdkLogger.getInstance(getApplicationContext());
    }

    @NonNull
    @Override
    public DevicePairingManager getDevicePairingManager() {
        return managerFactory.getService(DevicePairingManagerImpl.class);
    }

    /**
     * Holds the last value read by getDeviceToken; every call reads the preferences again, so this
     * field never serves as a cache.
     */
    private String deviceToken = "";

    /**
     * Reads the token from preferences and, when it is missing or empty, creates a random UUID and
     * stores it. apply writes to disk asynchronously, but the preferences object serves the new
     * value at once, so a second call returns the same token.
     */
    public String getDeviceToken() {
        deviceToken = getPrefs().getString(KEY_PREFS_DEVICETOKEN, "");
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = UUID.randomUUID().toString();
            SdkLog.debug(LOG_TAG, "generated new device token, saved to shared prefs - " + deviceToken);
            final SharedPreferences.Editor saveEditor = getPrefs().edit();
            saveEditor.putString(KEY_PREFS_DEVICETOKEN, deviceToken);
            saveEditor.apply();
        } else {
            SdkLog.debug(LOG_TAG, "fetched device token from shared prefs - " + deviceToken);
        }
        return deviceToken;
    }

    @VisibleForTesting
    public boolean getIgnorePropagation() {
        return ignorePropagation;
    }

    /**
     * Sorts the list held in the initialization data in place by name and returns that same list,
     * so the stored order changes for every later reader.
     */
    @Nullable
    @Override
    public List<Language> getLanguages() {
        ValidationUtils.validateAll(
            new ValidationUtils.NamedBooleanCheck("sdk initialization", isInitialized()));

        final List langs = initialization.getLanguages();
        final Comparator comparator = new LanguageImpl.NameComparator();
        Collections.sort(langs, comparator);
        return langs;
    }

    @Nullable
    @Override
    public SDKLaunchParams getLaunchParams() {
        return launchParams;
    }

    @Override
    public void getLegalText(@NonNull final LegalText legalText, @NonNull final SDKCallback<String, SDKError> callback) {
        ValidationUtils.validateAll(
                new ValidationUtils.NamedBooleanCheck("sdk initialization", isInitialized()));
        // The text URL comes from the legal text entity's own getText link, so the argument must
        // be an AbsSDKEntity carrying that link. The call uses anonymous auth, never a user token.
        final String url = ((AbsSDKEntity) legalText).getLink("getText").getUrl();
        final ConfigurationAPI api = apiFactory.getJsonApi(url, ConfigurationAPI.class);
        api.getLegalTextBody(getAnonymousAuth(), apiUtil.getEndpoint(url))
                .enqueue(new RestErrorCallback<LegalTextBodyWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(@NonNull final Call<LegalTextBodyWrapper> call,
                                           @NonNull final Response<LegalTextBodyWrapper> response) {
                        // Success is judged by a non-null body rather than by the status code; a
                        // missing body goes to the base error handling.
                        if (response.body() != null) {
                            callback.onResponse(response.body().getBody().getLegalText(), null);
                        } else {
                            super.onResponse(call, response);
                        }
                    }
                });
    }

    @NonNull
    @Override
    public Address getNewAddress() {
        // Returns a fresh empty entity for the caller to fill; nothing is stored or sent here.
        return new AddressImpl();
    }

    @NonNull
    @Override
    public UploadAttachment getNewUploadAttachment() {
        return new UploadAttachmentImpl();
    }

    @Nullable
    @Override
    public List<PlatformType> getPlatformTypes() {
        ValidationUtils.validateAll(
                new ValidationUtils.NamedBooleanCheck("sdk initialization", isInitialized()));
        // Returns the platform types from the initialization data without a network call;
        // fetchPlatformTypes asks the server instead.
        return (List<PlatformType>) (List) initialization.getPlatformTypes();
    }

    @NonNull
    @Override
    public PracticeProvidersManager getPracticeProvidersManager() {
        return managerFactory.getService(PracticeProvidersManagerImpl.class);
    }

    @NonNull
    @Override
    public List<PracticeSearchType> getPracticeSearchTypes() {
        // Reads the initialization data with no initialization check, so initialization must
        // already be set or this throws NullPointerException.
        return (List<PracticeSearchType>) (List) initialization.getPracticeSearchTypes();
    }

    /**
     * Starts as the JVM default locale at construction; only forceLocale replaces it.
     */
    private Locale preferredLocale = Locale.getDefault();

    @NonNull
    @Override
    public Locale getPreferredLocale() {
        return preferredLocale;
    }

    @Nullable
    @Override
    public List<ReminderOption> getReminderOptions() {
        // Like getPracticeSearchTypes, this relies on initialization already being set, because
        // the getter's result is dereferenced directly.
        return (List<ReminderOption>) (List) getInitialization().getReminderOptions();
    }

    @NonNull
    @Override
    public String[] getRequiredPermissions() {
        return REQUIRED_PERMISSIONS_BASE;
    }

    @NonNull
    @Override
    public SecureMessageManager getSecureMessageManager() {
        return managerFactory.getService(SecureMessageManagerImpl.class);
    }

    @Nullable
    @Override
    public State getStateByCode(@NonNull final String stateCode) {
        // Scans the states from the initialization data and returns the first whose code equals
        // stateCode exactly, case-sensitively; null if none matches.
        for (final State s : initialization.getStates()) {
            if (s.getCode().equals(stateCode)) {
                return s;
            }
        }

        return null;
    }

    @Override
    @Nullable
    public List<State> getStates(@NonNull final Country country) {
        final Country countryWithStates = getCountryWithStates(country);
        // Null when the country is not among the supported ones, as well as when it has no states.
        return countryWithStates != null ? countryWithStates.getStates() : null;
    }

    @Nullable
    @Override
    public List<Country> getSupportedCountries() {
        ValidationUtils.validateAll(
                new ValidationUtils.NamedBooleanCheck("sdk initialization", isInitialized()));
        return (List<Country>) (List) initialization.getCountries();
    }

    /**
     * Splits each supported locale string at underscores into language and country, e.g. "en_US"
     * becomes new Locale("en", "US"). Each string needs both parts: one without an underscore
     * makes nextToken throw NoSuchElementException. Any parts after the country are ignored.
     */
    @Override
    @NonNull
    public List<Locale> getSupportedLocales() {
        ValidationUtils.validateAll(
                new ValidationUtils.NamedBooleanCheck("sdk initialization", isInitialized()));

        final List<String> supportedLocaleStrings = getConfiguration().getSupportedLocalesAsString();

        final List<Locale> supportedLocales = new ArrayList<>();
        StringTokenizer tok;
        for (final String localeString : supportedLocaleStrings) {
            tok = new StringTokenizer(localeString, "_");
            final String language = tok.nextToken();
            final String country = tok.nextToken();
            supportedLocales.add(new Locale(language, country));
        }
        return supportedLocales;
    }

    /**
     * Looks up the cached user token for the URL and returns it as a Bearer value, e.g. token abc
     * gives "Bearer abc". Returns null when no token, or only an empty one, is cached.
     */
    @VisibleForTesting
    @Nullable
    public String getUserAuth(@NonNull final String endpoint) {
        final String userAuth = AuthTokenCache.getInstance().getToken(endpoint);
        if (TextUtils.isEmpty(userAuth)) {
            return null;
        } else {
            return "Bearer " + userAuth;
        }
    }

    @VisibleForTesting
    @Nullable
    public String getUserOrAnonymousAuth(@NonNull final String endpoint) {
        // Prefers the user token for the endpoint and falls back to the anonymous value built from
        // the client key.
        return !TextUtils.isEmpty(getUserAuth(endpoint)) ? getUserAuth(endpoint) : getAnonymousAuth();
    }

    @Override
    @NonNull
    public VisitManager getVisitManager() {
        return managerFactory.getService(VisitManagerImpl.class);
    }

    /**
     * Keys 0 and 1 must be present, though key 1's value may be null. Key 2 is the launch Uri, and
     * key 3 an optional instance UUID that is replaced by a random one when absent. The method
     * returns once the validation call is queued. The callback fires only after validation and the
     * initialization fetch both finish, or one of them fails.
     */
    @Override
    public void initialize(@NonNull final Map<Integer, Object> initParams, @NonNull final SDKCallback<Void, SDKError> callback)
            throws AWSDKInitializationException {
        SdkLog.debug(LOG_TAG, "starting initialize");
        ValidationUtils.validateAll(
                new ValidationUtils.NamedBooleanCheck("initParams.baseServiceUrl",
                        initParams.containsKey(0)),
                new ValidationUtils.NamedBooleanCheck("initParams.apiKey", initParams.containsKey(1)));
        // Stored before any response, but isInitialized still waits for the initialization data.
        baseServiceUrl = (String) initParams.get(0);
        clientKey = (String) initParams.get(1); // can be null
        launchParams = new SDKLaunchParamsImpl((Uri) initParams.get(2));

        final UUID sdkInstanceId = (UUID) initParams.get(3);
        configUtil.setUuid(sdkInstanceId != null ? sdkInstanceId : UUID.randomUUID());

        // The optional DNS lookup of the base URL runs before timing starts; its description is
        // sent as a remote log after a successful initialization fetch.
        final DnsLookup dnsLookup = DnsLookup.getInstance(appContext);
        if (dnsLookup.isEnabled()) {
            dnsLookup.lookup(baseServiceUrl);
        } else {
            SdkLog.info(LOG_TAG, "DNS lookup disabled");
        }

        sdkInitStartTime = System.currentTimeMillis();
        final ConfigurationAPI api = apiFactory.getJsonApi(baseServiceUrl, ConfigurationAPI.class);
        final Call<SDKAuthenticationWrapper> call = api.validateSdk(clientKey);
        call.enqueue(new RestErrorCallback<SDKAuthenticationWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(@NonNull final Call<SDKAuthenticationWrapper> call,
                                   @NonNull final Response<SDKAuthenticationWrapper> response) {
                // Links must be stored before getInitialization runs, because it reads the
                // initialization link from them. A null body goes to the base error handling, and
                // the callback then never sees the second step.
                if (response.body() != null) {
                    SdkLog.debug(LOG_TAG, "api key validated, fetching configuration");
                    restLinks = response.body().getRestLinks();
                    getInitialization(callback);
                } else {
                    super.onResponse(call, response);
                }
            }
        });
    }

    @Override
    public boolean isEnableHighContrastMode() {
        return enableHighContrastMode;
    }

    @Override
    public boolean isInitialized() {
        // True only when the base URL, client key and initialization data are all set; most public
        // calls check this before any network work.
        return baseServiceUrl != null && clientKey != null && initialization != null;
    }

    /**
     * Chooses the visit activity by the conference's selected modality: the chat value opens the
     * chat activity and the video value the video activity. A null conference or any other
     * modality throws UnsupportedVideoPlatformException.
     */
    @NonNull
    public Intent makeConsumerVisitIntent(
            @NonNull final VisitImpl visit,
            @Nullable final Intent intentForActivity) throws UnsupportedVideoPlatformException {
        Intent intent;
        if (visit.getConference() != null
                && "CHAT".equals(visit.getConference().getSelectedModalityType())) {
            intent = ConsumerChatActivity.createIntent(
                    getApplicationContext(),
                    visit,
                    AWSDKImpl.this,
                    intentForActivity
            );

        } else if (visit.getConference() != null
                && "PEXIP_RTC_VIDEO".equals(visit.getConference().getSelectedModalityType())) {
            intent = ConsumerVideoActivity.makeIntent(
                    getApplicationContext(),
                    visit,
                    AWSDKImpl.this,
                    intentForActivity
            );

        } else {
            throw new UnsupportedVideoPlatformException();
        }
        return intent;
    }

    @NonNull
    public Intent makeGuestVideoVisitIntent(
            @NonNull final VideoParticipantImpl participant,
            @Nullable final Intent intentForActivity) throws UnsupportedVideoPlatformException {
        // Only the video modality is supported for guests; anything else, including a null
        // conference, throws UnsupportedVideoPlatformException.
        if (participant.getConference() != null
                && "PEXIP_RTC_VIDEO".equals(participant.getConference().getSelectedModalityType())) {
            return GuestVideoActivity.makeIntent(
                    getApplicationContext(),
                    participant,
                    AWSDKImpl.this,
                    intentForActivity
            );
        }
        throw new UnsupportedVideoPlatformException();
    }

    @NonNull
    @Override
    public AuthenticationRequest newAuthenticationRequest(
            @NonNull final String username, @NonNull final String password) {
        // Builds the request type that authenticate casts to. getDeviceToken may create and save a
        // new token during this call.
        final AuthenticationRequestImpl authRequest =
                new AuthenticationRequestImpl(username, password);
        authRequest.setSdkApiKey(getClientKey());
        authRequest.setDeviceToken(getDeviceToken());
        authRequest.setDeviceName(configUtil.getModelName());
        return authRequest;
    }

    @Override
    public void restoreInstanceState(@Nullable final Bundle state) {
        // Fields are restored in this order because setPreferredLocale below needs isInitialized,
        // so initialization, URL and client key must be back first. Restoring a locale also
        // re-checks it against the supported list and fetches initialization again from the
        // server; an unsupported locale is only logged. A missing log level reads as 0 from the
        // bundle.
        if (state != null) {
            baseServiceUrl = state.getString(BUNDLE_BASE_SERVICE_URL);
            clientKey = state.getString(BUNDLE_CLIENT_KEY);
            initialization = state.getParcelable(BUNDLE_INITIALIZATION);
            launchParams = state.getParcelable(BUNDLE_LAUNCH_PARAMS);
            enableHighContrastMode = state.getBoolean(BUNDLE_ENABLE_HIGH_CONTRAST_MODE, false);
            restLinks = parcelableUtil.fromBundle(state.getBundle(BUNDLE_REST_LINKS));

            // log settings
            getDefaultLogger().setPriority(state.getInt(BUNDLE_LOG_LEVEL));
            final String[] categories = state.getStringArray(BUNDLE_LOG_CATEGORIES);
            getDefaultLogger().setLogCategories(categories);
            if (state.containsKey(BUNDLE_PREFERRED_LOCALE)) {
                final Locale restore = (Locale) state.getSerializable(BUNDLE_PREFERRED_LOCALE);
                if (restore != null) {
                    try {
                        setPreferredLocale(restore, null);
                    } catch (final UnsupportedLocaleException e) {
                        SdkLog.error("DEFAULT", LOG_TAG, "unsupported locale", e);
                    }
                }
            }
            SdkLog.debug(LOG_TAG, "AWSDK - restored instance state");
        }
    }

    @Override
    public void saveInstanceState(@Nullable final Bundle outState) {
        // Writes nothing unless initialized, so any bundle written here holds what
        // restoreInstanceState needs for its locale step.
        if (outState != null && isInitialized()) {
            outState.putString(BUNDLE_BASE_SERVICE_URL, baseServiceUrl);
            outState.putString(BUNDLE_CLIENT_KEY, clientKey);
            outState.putParcelable(BUNDLE_INITIALIZATION, initialization);
            outState.putParcelable(BUNDLE_LAUNCH_PARAMS, launchParams);
            outState.putBundle(BUNDLE_REST_LINKS, parcelableUtil.toBundle(restLinks));
            if (preferredLocale != null) {
                outState.putSerializable(BUNDLE_PREFERRED_LOCALE, preferredLocale);
            }
            outState.putInt(BUNDLE_LOG_LEVEL, getDefaultLogger().getPriority());
            outState.putStringArray(BUNDLE_LOG_CATEGORIES, getDefaultLogger().getLogCategories());
            outState.putBoolean(BUNDLE_ENABLE_HIGH_CONTRAST_MODE, enableHighContrastMode);
            SdkLog.debug(LOG_TAG, "AWSDK - saved instance state");
        }
    }

    @Override
    public void sendTwoFactorAuthenticationCode(@NonNull final Authentication authentication,
                                                @NonNull final SDKCallback<Authentication, SDKError> callback) {
        SdkLog.debug(LOG_TAG, "sendTwoFactorAuthenticationCode started");
        ValidationUtils.validateAll(
                new ValidationUtils.NamedBooleanCheck("sdk initialization", isInitialized()));
        final TwoFactorAuthenticationImpl twoFactAuth =
                (TwoFactorAuthenticationImpl) authentication.getTwoFactorAuthentication();
        // Acts only when the required action is LOGIN, ignoring case; otherwise it just logs and
        // the callback is never called. The prefilled request goes to the entity's
        // validateVerificationCode link with the cached user token.
        if ("LOGIN".equalsIgnoreCase(twoFactAuth.getRequiredAction())) {
            final String url = twoFactAuth.getLink("validateVerificationCode").getUrl();
            final AuthenticationAPI api = apiFactory.getJsonApi(url, AuthenticationAPI.class);
            final TwoFactorAuthenticationRequest twoFactAuthRequest = newTwoFactorAuthenticationRequest().build();
            RestErrorCallback.enqueue(callback, api.sendTwoFactorAuthenticationCode(getUserAuth(url),
                    apiUtil.getEndpoint(url), twoFactAuthRequest)
            );
        } else {
            SdkLog.debug(LOG_TAG, "setupTwoFactorAuthentication called when no login needed");
        }
    }

    @Override
    public void setCustomLogger(final AWSDKLogger customLogger) {
        // The custom logger becomes the delegate of the default logger singleton; SdkLog keeps
        // using the default logger.
        final DefaultSdkLogger defaultLogger = DefaultSdkLogger.getInstance(getApplicationContext());
        defaultLogger.setDelegate(customLogger);
    }

    @Override
    public void setEnableHighContrastMode(final boolean enableHighContrastMode) {
        this.enableHighContrastMode = enableHighContrastMode;
    }

    @VisibleForTesting
    public void setInitialization(@NonNull final InitializationImpl initialization) {
        this.initialization = initialization;
    }

    /**
     * Accepts only locales whose toString, e.g. "en_US", is in the server's supported list;
     * otherwise it logs and throws UnsupportedLocaleException before changing anything. After
     * forcing the locale, it drops cached API clients and builds a new provider so later calls do
     * not reuse clients made before the change, then fetches initialization again. A null
     * localeCallback means the outcome is dropped.
     */
    @Override
    public void setPreferredLocale(
            @NonNull final Locale preferredLocale,
            @Nullable final SDKCallback<Void, SDKError> localeCallback)
            throws UnsupportedLocaleException {
        ValidationUtils.validateAll(
                new ValidationUtils.NamedBooleanCheck("sdk initialization", isInitialized()));

        SdkLog.debug(LOG_TAG, "setting preferred locale to " + preferredLocale.toString());

        final List<String> supportedLocales = getConfiguration().getSupportedLocalesAsString();

        final String toCheckLocale = preferredLocale.toString();
        if (!supportedLocales.contains(toCheckLocale)) {
            final String errorMessage = "Cannot set preferred locale to  " + toCheckLocale + " - not supported";
            SdkLog.error(LOG_TAG, errorMessage);
            throw new UnsupportedLocaleException(toCheckLocale, supportedLocales);
        }

        forceLocale(preferredLocale);
        apiFactory.clearCaches();
        apiFactory = new ApiProvider(this);
        getInitialization(new SDKCallback<Void, SDKError>() {

            @Override
            public void onFailure(@NonNull final Throwable t) {
                if (localeCallback != null) {
                    localeCallback.onFailure(t);
                }
            }

            @Override
            public void onResponse(@Nullable final Void response, @Nullable final SDKError error) {
                if (localeCallback != null) {
                    localeCallback.onResponse(response, error);
                }
            }
        });
    }

    @Override
    public void setupTwoFactorAuthentication(@NonNull final Authentication authentication,
                                             @Nullable final String phoneNumber,
                                             final boolean isPhoneInUse,
                                             @NonNull final SDKCallback<Authentication, SDKError> callback) {
        SdkLog.debug(LOG_TAG, "setupTwoFactorAuthentication started");
        ValidationUtils.validateAll(
                new ValidationUtils.NamedBooleanCheck("sdk initialization", isInitialized()));
        final TwoFactorAuthenticationImpl twoFactAuth =
                (TwoFactorAuthenticationImpl) authentication.getTwoFactorAuthentication();
        // Acts only when the required action is SETUP, ignoring case; otherwise it logs and never
        // calls the callback. The phone number and the isPhoneInUse flag, passed as the opt-out
        // field, are added to the prefilled request.
        if ("SETUP".equalsIgnoreCase(twoFactAuth.getRequiredAction())) {
            final String url = twoFactAuth.getLink("twoFactorAuthSetup").getUrl();
            final AuthenticationAPI api = apiFactory.getJsonApi(url, AuthenticationAPI.class);
            final TwoFactorAuthenticationRequest twoFactAuthRequest = newTwoFactorAuthenticationRequest()
                    .withPhoneNumber(phoneNumber)
                    .withOptOut(isPhoneInUse).build();
            RestErrorCallback.enqueue(callback, api.setupTwoFactorAuthentication(getUserAuth(url),
                    apiUtil.getEndpoint(url), twoFactAuthRequest)
            );
        } else {
            SdkLog.debug(LOG_TAG, "setupTwoFactorAuthentication called when no set up needed");
        }
    }

    @Override
    public void updateLaunchParams(@NonNull final Uri submitIntentUri) {
        // Replaces the launch parameters; saveInstanceState carries the new value.
        launchParams = new SDKLaunchParamsImpl(submitIntentUri);
    }

    @Override
    public void validateAddress(@NonNull final Address address, @NonNull final Map<String, String> failureMessages) {
        // Checks the address with the configuration's multi-country setting and adds failures to
        // the caller's map, then logs them; getConfiguration requires initialization.
        ValidationUtils.validateAddress(
                true,
                true,
                address,
                getConfiguration().isMultiCountry(),
                failureMessages,
                "address");
        ValidationUtils.logValidationFailures("address", failureMessages);
    }

    @Override
    public void validateTwoFactorAuthenticationCode(@NonNull final Authentication authentication,
                                                    @NonNull final String verificationCode,
                                                    final boolean rememberThisDevice,
                                                    @NonNull final SDKCallback<Authentication, SDKError> callback) {
        SdkLog.debug(LOG_TAG, "validateTwoFactorAuthenticationCode started");
        // An empty verification code is rejected here, before any request is built.
        ValidationUtils.validateAll(
                new ValidationUtils.NamedBooleanCheck("sdk initialization", isInitialized()),
                new ValidationUtils.NamedBooleanCheck("verification code", !TextUtils.isEmpty(verificationCode))
        );
        final TwoFactorAuthenticationImpl twoFactAuth =
                (TwoFactorAuthenticationImpl) authentication.getTwoFactorAuthentication();
        final String url;
        // The SETUP action picks the setup link; any other action, including LOGIN, picks the
        // login link.
        if ("SETUP".equalsIgnoreCase(twoFactAuth.getRequiredAction())) {
            url = twoFactAuth.getLink("twoFactorAuthSetup").getUrl();
        } else {
            url = twoFactAuth.getLink("twoFactorAuthLogin").getUrl();
        }
        final AuthenticationAPI api = apiFactory.getJsonApi(url, AuthenticationAPI.class);
        final TwoFactorAuthenticationRequest twoFactAuthRequest = newTwoFactorAuthenticationRequest()
                .withVerificationCode(verificationCode)
                .withRememberThisDevice(rememberThisDevice).build();
        SdkLog.info(LOG_TAG, "endpoint: " + apiUtil.getEndpoint(url));
        RestErrorCallback.enqueue(callback,
                api.validateTwoFactorAuthenticationCode(getUserAuth(url),
                        apiUtil.getEndpoint(url), twoFactAuthRequest)
        );
    }

    /**
     * Sends with no encrypted id.
     */
    public void remoteLog(@NonNull final String message, @NonNull final String type) {
        remoteLog(message, null, type);
    }

    public void remoteLog(@NonNull final String message, @Nullable final String encId, @NonNull final String type) {
        // Sends at level INFO.
        remoteLog(message, encId, type, "INFO");
    }

    /**
     * Sends a log line to the server's logMessage link with the cached user token for that link,
     * which may be null. Requires initialization. The outcome is only logged locally: the caller
     * is never told, and a failed send is not retried.
     */
    public void remoteLog(@NonNull final String message,
                          @Nullable final String encId,
                          @NonNull final String type,
                          @NonNull final String logLevel) {
        SdkLog.debug(LOG_TAG, "start remote log: \"" + message + "\"");
        ValidationUtils.validateAll(
                new ValidationUtils.NamedBooleanCheck("sdk initialization", isInitialized())
        );

        final String url = getBaseLink("logMessage").getUrl();
        final String auth = getUserAuth(url);
        final ConfigurationAPI api = apiFactory.getJsonApi(url, ConfigurationAPI.class);

        final LogMessageParamEntity entity = new LogMessageParamEntity();
        entity.setEncryptedId(encId);
        entity.setType(type);

        final LogMessageEntity logMessageEntity = new LogMessageEntity();

        // reference the parameter in the message only when an encrypted id is given
        if (!TextUtils.isEmpty(encId)) {
            // For example, message "visit started" with an id becomes "visit started {0}".
            logMessageEntity.setMessage(message + " {0}");
        } else {
            logMessageEntity.setMessage(message);
        }
        logMessageEntity.setLevel(logLevel);
        // The parameter is attached even without an id, then carrying only the type.
        logMessageEntity.addParam(entity);

        final Call<Void> call = api.logMessage(auth, apiUtil.getEndpoint(url), logMessageEntity);
        // The no-op callback never receives anything, since both handlers are overridden below.
        call.enqueue(new RestErrorCallback<Void, SDKErrorImpl>(new NoOpSdkCallback<Void>()) {
            @Override
            public void onFailure(@NonNull final Call<Void> call, @NonNull final Throwable t) {
                SdkLog.debug(LOG_TAG, "remote log message failed to send");
            }

            @Override
            public void onResponse(@NonNull final Call<Void> call, @NonNull final Response<Void> response) {
                if (response.isSuccessful()) {
                    SdkLog.debug(LOG_TAG, "remote log message sent");
                } else {
                    SdkLog.debug(LOG_TAG, "remote log message failed to send");
                }
            }
        });
    }

    /**
     * Returns the stored data without any check, so the result is null before initialization.
     */
    public InitializationImpl getInitialization() {

        return initialization;
    }

    /**
     * Fetches initialization data with anonymous auth from the link stored by initialize. On
     * success the data is stored before the callback runs, so isInitialized is already true for
     * the caller and for the remote logs that follow.
     */
    private void getInitialization(@NonNull final SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(LOG_TAG, "fetching initialization data");
        final String url = restLinks.get("initialization").getUrl();
        final ConfigurationAPI api = apiFactory.getJsonApi(url, ConfigurationAPI.class);
        final Call<InitializationWrapper> call =
                api.getInitialization(getAnonymousAuth(), apiUtil.getEndpoint(url));
        call.enqueue(new RestErrorCallback<InitializationWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(@NonNull final Call<InitializationWrapper> call,
                                   @NonNull final Response<InitializationWrapper> response) {
                if (response.isSuccessful()) {
                    SdkLog.debug(LOG_TAG, "initialization fetched");
                    initialization = response.body().getInitialization();
                    // The caller learns of success before the optional DNS report and the timing
                    // log are sent.
                    callback.onResponse(null, null);

                    final DnsLookup dnsLookup = DnsLookup.getInstance(appContext);
                    if (dnsLookup.isEnabled()) {
                        final String hostInfo = dnsLookup.describe();
                        remoteLog(hostInfo, "member");
                    }
                    final String infoStr = getSdkInitTimeLog();
                    SdkLog.debug(LOG_TAG, infoStr);
                    // The timing message is both logged locally and sent to the server as a member
                    // log.
                    remoteLog(infoStr, "member");

                } else {
                    super.onResponse(call, response);
                }
            }
        });
    }
}
