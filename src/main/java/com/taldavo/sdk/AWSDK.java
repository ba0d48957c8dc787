package com.taldavo.sdk;

import android.net.Uri;
import android.os.Bundle;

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
import com.taldavo.sdk.exception.UnsupportedLocaleException;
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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Entry point of the SDK, giving access to its configuration, authentication and managers.
 */
public interface AWSDK {

    /**
     * The initialization param keys provided to the {@link AWSDK#initialize(Map, SDKCallback)} method.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface InitParam {

        /**
         * Key for the base service URL.
         */
        int BaseServiceUrl = 0;

        /**
         * Key for the API key.
         */
        int ApiKey = 1;

        /**
         * Key for the launch intent data.
         */
        int LaunchIntentData = 2;

        /**
         * Key for the caller ID.
         */
        int CallerId = 3;
    }

    /**
     * Gets the SDK's default logger implementation.
     *
     * @return An instance of SDK's default logger implementation
     */
    AWSDKLogger getDefaultLogger();

    /**
     * Sets a custom logger implementation.
     *
     * @param logger the custom logger
     */
    void setCustomLogger(final AWSDKLogger logger);

    /**
     * Indicates if high contrast is enabled, see {@link #setEnableHighContrastMode(boolean)}.
     *
     * @return {@code true} if high contrast is enabled
     */
    boolean isEnableHighContrastMode();

    /**
     * Sets whether or not the high contrast mode is enabled.
     *
     * @param highContrastMode {@code true} to enable; {@code false} to disable
     */
    void setEnableHighContrastMode(final boolean highContrastMode);

    /**
     * Used to provide configuration data to the SDK.
     *
     * @param buildConf a map of {@link InitParam} keys to values
     * @param callback  a call-back
     * @throws AWSDKInitializationException if the SDK cannot be initialized
     */
    void initialize(final Map<Integer, Object> buildConf, final SDKCallback<Void, SDKError> callback) throws AWSDKInitializationException;

    /**
     * Used to determine that the system is properly initialized.
     *
     * @return indicator of whether the SDK is initialized and available for use
     */
    boolean isInitialized();

    /**
     * Retrieves the SDK's system configuration.
     *
     * @return the system configuration
     */
    SystemConfiguration getConfiguration();

    /**
     * Retrieves the list of platform types. To fetch them from the service, use {@link #fetchPlatformTypes(SDKCallback)}.
     *
     * @return the list of PlatformTypes
     */
    List<PlatformType> getPlatformTypes();

    /**
     * Retrieves the list of available practice types.
     *
     * @return the list of PracticeSearchTypes
     */
    List<PracticeSearchType> getPracticeSearchTypes();

    /**
     * Retrieves the list of available countries.
     *
     * @return the list of countries
     */
    List<Country> getSupportedCountries();

    /**
     * Retrieves the list of supported locales.
     *
     * @return the list of locales
     */
    List<Locale> getSupportedLocales();

    /**
     * Retrieves the list of available states/provinces for the provided country.
     *
     * @param country the country whose states/provinces are desired
     * @return the list of states
     */
    List<State> getStates(Country country);

    /**
     * Retrieves the corresponding {@link State} instance for the provided state code.
     *
     * @param stateCode the state/province code
     * @return the corresponding {@link State} instance
     */
    State getStateByCode(String stateCode);

    /**
     * Retrieves the list of available reminder options.
     *
     * @return the list of ReminderOptions
     */
    List<ReminderOption> getReminderOptions();

    /**
     * Retrieves the list of default biological sex options for the supplied country and language.
     *
     * @param isoCountryCode a String
     * @param isoLangCode    a String
     * @return a List of BiologicalSex
     */
    List<BiologicalSex> getDefaultBiologicalSexes(String isoCountryCode, String isoLangCode);

    /**
     * Retrieves the list of available credit card types.
     *
     * @return the list of CreditCardTypes
     */
    List<CreditCardType> getCreditCardTypes();

    /**
     * Retrieves the permissions required by the SDK.
     *
     * @return an array of permission Strings
     */
    String[] getRequiredPermissions();

    /**
     * Changes the preferred locale of the SDK.
     *
     * @param locale   the new locale
     * @param callback a call-back
     * @throws UnsupportedLocaleException if the locale is not supported
     */
    void setPreferredLocale(Locale locale, SDKCallback<Void, SDKError> callback) throws UnsupportedLocaleException;

    /**
     * Retrieves the preferred locale of the SDK.
     *
     * @return the preferred locale
     */
    Locale getPreferredLocale();

    /**
     * Retrieves the launch parameters for the SDK (see {@link SDKLaunchParams}).
     *
     * @return the launch parameters
     */
    SDKLaunchParams getLaunchParams();

    /**
     * Clears the current authentication.
     */
    void clearAuthentication();

    /**
     * Clears all authentication.
     */
    void clearAllAuthentication();

    /**
     * Retrieves the list of supported Languages.
     *
     * @return the list of supported Languages
     */
    List<Language> getLanguages();

    /**
     * Fetches all the available {@link PlatformType}s.
     *
     * @param callback on-complete call-back
     */
    void fetchPlatformTypes(final SDKCallback<List<PlatformType>, SDKError> callback);

    /**
     * Retrieves the legal text specified by the {@link LegalText} parameter.
     *
     * @param legalTextType the type of legal text to retrieve
     * @param callback      the callback to invoke upon completion of the request
     * @see LegalText
     */
    void getLegalText(LegalText legalTextType, SDKCallback<String, SDKError> callback);

    /**
     * Retrieves the {@link ConsumerManager}.
     *
     * @return The ConsumerManager
     */
    ConsumerManager getConsumerManager();

    /**
     * Retrieves the {@link ConsumerAppointmentManager}.
     *
     * @return The ConsumerAppointmentManager
     */
    ConsumerAppointmentManager getConsumerAppointmentManager();

    /**
     * Retrieves the subscription manager.
     *
     * @return The subscription manager
     */
    ConsumerSubscriptionManager getConsumerSubscriptionManager();

    /**
     * Retrieves the payment manager.
     *
     * @return The payment manager
     */
    ConsumerPaymentManager getConsumerPaymentManager();

    /**
     * Retrieves the pharmacy manager.
     *
     * @return The pharmacy manager
     */
    ConsumerPharmacyManager getConsumerPharmacyManager();

    /**
     * Retrieves the {@link SecureMessageManager}.
     *
     * @return The SecureMessageManager
     */
    SecureMessageManager getSecureMessageManager();

    /**
     * Retrieves the {@link VisitManager}.
     *
     * @return The VisitManager
     */
    VisitManager getVisitManager();

    /**
     * Retrieves the {@link PracticeProvidersManager}.
     *
     * @return The PracticeProvidersManager
     */
    PracticeProvidersManager getPracticeProvidersManager();

    /**
     * Retrieves the device pairing manager.
     *
     * @return The DevicePairingManager
     */
    DevicePairingManager getDevicePairingManager();

    /**
     * Updates the launch params of the SDK from the Uri of a new Intent.
     *
     * @param uri Uri of the new Intent
     */
    void updateLaunchParams(final Uri uri);

    /**
     * Creates a new authentication request object.
     *
     * @param consumerName the consumer username
     * @param password     the consumer's password
     * @return an AuthenticationRequest
     */
    AuthenticationRequest newAuthenticationRequest(final String consumerName, final String password);

    /**
     * Authenticates as a consumer.
     *
     * @param request  authentication request
     * @param callback the callback to invoke upon completion
     */
    void authenticate(final AuthenticationRequest request, final SDKCallback<Authentication, SDKError> callback);

    /**
     * Authenticates using mutual authentication.
     *
     * @param consumerName the value used for authentication
     * @param callback     the callback to invoke upon completion
     */
    void authenticateMutual(final String consumerName, final SDKCallback<Authentication, SDKError> callback);

    /**
     * Sends a two factor authentication code for the given authentication.
     *
     * @param authentication the authentication
     * @param callback       the callback to invoke upon completion
     */
    void sendTwoFactorAuthenticationCode(final Authentication authentication, final SDKCallback<Authentication, SDKError> callback);

    /**
     * Validates the given authentication using the two factor authentication code provided.
     *
     * @param authentication The authentication to validate
     * @param code           The authentication code to validate
     * @param rememberDevice whether to remember the device
     * @param callback       The callback to invoke upon completion
     */
    void validateTwoFactorAuthenticationCode(final Authentication authentication, final String code, final boolean rememberDevice, final SDKCallback<Authentication, SDKError> callback);

    /**
     * Sets up two factor authentication for the given authentication.
     *
     * @param authentication the authentication
     * @param additionalInfo the info used in the setup request
     * @param rememberDevice whether to remember the device
     * @param callback       the callback to invoke upon completion
     */
    void setupTwoFactorAuthentication(final Authentication authentication, final String additionalInfo, final boolean rememberDevice, final SDKCallback<Authentication, SDKError> callback);

    /**
     * Retrieves the credit card utility.
     *
     * @return The credit card utility
     * @see CreditCardUtil
     */
    CreditCardUtil getCreditCardUtil();

    /**
     * Provides a new {@link Address} object.
     *
     * @return an Address
     */
    Address getNewAddress();

    /**
     * Provides a new {@link UploadAttachment} object.
     *
     * @return an UploadAttachment
     */
    UploadAttachment getNewUploadAttachment();

    /**
     * Validates an address and outputs a map of errors.
     *
     * @param addressToValidate an Address instance to test
     * @param outErrors         a map to receive the errors
     */
    void validateAddress(final Address addressToValidate, final Map<String, String> outErrors);

    /**
     * Saves the state of this instance of the SDK.
     *
     * @param state Bundle provided to save state into
     */
    void saveInstanceState(final Bundle state);

    /**
     * Restores the state of this instance of the SDK.
     *
     * @param state Bundle provided to restore from
     */
    void restoreInstanceState(final Bundle state);

}
