package com.taldavo.sdk.internal.consumer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.pharmacy.Pharmacy;
import com.taldavo.sdk.exception.ValidationException;
import com.taldavo.sdk.internal.api.ConfigurationAPI;
import com.taldavo.sdk.internal.api.ConsumerAPI;
import com.taldavo.sdk.internal.callback.RestErrorCallback;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.util.ValidationUtils;
import com.taldavo.sdk.manager.ConsumerPharmacyManager;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SDKValidatedCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the {@code ConsumerPharmacyManager} interface.
 */
public class ConsumerPharmacyManagerImpl extends BaseSdkManager implements ConsumerPharmacyManager {

    private static final String TAG = "com.taldavo.sdk.internal.b.e";

    public ConsumerPharmacyManagerImpl(AWSDK awsdk) {
        super(awsdk);
    }

    /**
     * Returns a {@code List<Pharmacy>} of {@code Pharmacy} details for the active {@code Consumer}. The
     * size of this list depends on how many {@code Pharmacy} records this user has.
     *
     * @param consumer the {@code Consumer} object
     * @param callback the {@code SDKCallback} to use after the asynchronous operation
     * @see ConsumerAPI#getConsumerPharmacies(String, String)
     * @see #getConsumerPharmacy(Consumer, SDKCallback)
     * @see #getPharmacies(float, float, int, boolean, SDKCallback)
     */
    @Override
    public void getConsumerPharmacies(@NonNull final Consumer consumer, @NonNull final SDKCallback<List<Pharmacy>, SDKError> callback) {
        SdkLog.debug(TAG, "getConsumerPharmacies starting");
        final String url = ((AbsSDKEntity) consumer).getLink("pharmacies").getUrl();
        // The header, the client and the endpoint all derive from the consumer's pharmacies link.
        final String header = getUserAuthHeader(url);
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(header));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        RestErrorCallback.enqueue(callback, api.getConsumerPharmacies(header, getEndpoint(url)));
    }

    /**
     * Retrieves the preferred {@code Pharmacy} details of the {@code Consumer}.
     *
     * @param consumer the {@code Consumer} record to retrieve for
     * @param callback the {@code SDKCallback} to use after the asynchronous operation
     * @see ConsumerAPI#getConsumerPharmacy(String, String)
     * @see #getConsumerPharmacies(Consumer, SDKCallback)
     * @see #getPharmacies(float, float, int, boolean, SDKCallback)
     */
    @Override
    public void getConsumerPharmacy(@NonNull final Consumer consumer, @NonNull final SDKCallback<Pharmacy, SDKError> callback) {
        SdkLog.debug(TAG, "getConsumerPharmacy starting");
        final String url = ((AbsSDKEntity) consumer).getLink("pharmacy").getUrl();
        final String header = getUserAuthHeader(url);
        // Both checks run before the client is created. The consumer must support the pharmacy
        // link.
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(header), new ValidationUtils.LinkSupportedCheck(((AbsSDKEntity) consumer), "pharmacy"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        RestErrorCallback.enqueue(callback, api.getConsumerPharmacy(header, getEndpoint(url)));
    }

    /**
     * Returns a {@code List<Pharmacy>} filled with {@code Pharmacy} details for the supplied {@code City},
     * {@code State}, and zip {@code zipCode}. The size of the returned list depends on the number of
     * {@code Pharmacy} objects configured for the supplied search criteria.
     *
     * @param pharmaciesCity          the {@code City} to search for
     * @param pharmaciesStreetAddress the street address to search around
     * @param pharmaciesState         the {@code State} to search for
     * @param pharmaciesZipCode       the zip code to search for
     * @param callback                the {@code SDKValidatedCallback} to use after the asynchronous operation
     * @see ConfigurationAPI#getPharmacies(String, String, String, String, String, String)
     * @see #getPharmacies(float, float, int, boolean, SDKCallback)
     */
    @Override
    public void getPharmacies(@NonNull final String pharmaciesCity, @NonNull final String pharmaciesStreetAddress, @Nullable final State pharmaciesState,
                              @Nullable final String pharmaciesZipCode, @NonNull final SDKValidatedCallback<List<Pharmacy>, SDKError> callback) {
        SdkLog.debug(TAG, "getPharmacies (city/state/zip) starting");
        // The search uses a base link of the SDK, not a consumer link. It is sent with the
        // anonymous auth header, so it does not depend on a consumer's user auth header.
        final String url = getSdk().getBaseLink("pharmacySearch").getUrl();

        final Map<String, String> validations = new HashMap<>();
        // Only the zip code is validated here, and it may be null. City and street address are
        // passed on unchecked. No field key is given for this check.
        ValidationUtils.validateZipCode(false, null, pharmaciesZipCode, validations);
        if (!validations.isEmpty()) {
            // Only the number of validation messages is logged, not their content.
            SdkLog.warn(TAG, "getPharmacies (city/state/zip) validation failed with " + validations.size() + " messages");
            callback.onValidationFailure(validations);
            return;
        }

        final ConfigurationAPI api = authHelper.getJsonApi(url, ConfigurationAPI.class);
        // A null state is sent as a null code, not as an empty string.
        api.getPharmacies(getAnonymousAuthHeader(), getEndpoint(url), pharmaciesCity, pharmaciesStreetAddress,
                (pharmaciesState != null ? pharmaciesState.getCode() : null), pharmaciesZipCode)
                .enqueue(new RestErrorCallback<>(callback));
    }

    /**
     * Returns a {@code List<Pharmacy>} of {@code Pharmacy} details for the supplied latitude {@code Float}
     * and longitude {@code Float}. {@code radiusInMiles} restricts the search to the distance from the
     * supplied latitude and longitude.
     *
     * @param latitude           the latitude for the search
     * @param longitude          the longitude for the search
     * @param radiusInMiles      the search radius
     * @param includeMailOrderHP whether this search should include pharmacies that have mail order home
     *                           delivery
     * @param callback           the {@code SDKCallback} to use after the asynchronous operation
     * @see ConfigurationAPI#getPharmacies(String, String, float, float, int, boolean)
     * @see #getPharmacies(String, String, State, String, SDKValidatedCallback)
     */
    @Override
    public void getPharmacies(float latitude, float longitude, int radiusInMiles, boolean includeMailOrderHP,
                              @NonNull final SDKCallback<List<Pharmacy>, SDKError> callback) {
        SdkLog.debug(TAG, "getPharmacies (lat/long) starting");
        final String url = getSdk().getBaseLink("pharmaciesNearMe").getUrl();

        // Coordinates and radius are checked before any client is built. See
        // PharmacyLocationValidation for the bounds.
        ValidationUtils.validateAll(new PharmacyLocationValidation(latitude, longitude, radiusInMiles));

        final ConfigurationAPI api = authHelper.getJsonApi(url, ConfigurationAPI.class);
        RestErrorCallback.enqueue(callback, api.getPharmacies(getAnonymousAuthHeader(), getEndpoint(url), latitude, longitude, radiusInMiles,
                includeMailOrderHP));
    }

    /**
     * Retrieves the {@code Consumer}'s shipping {@code Address}. Returns failure if there is a
     * problem retrieving it.
     *
     * @param consumer the {@code Consumer} object
     * @param callback the {@code SDKCallback} to use after the asynchronous operation
     * @see ConsumerAPI#getShippingAddress(String, String)
     * @see #updateShippingAddress(Consumer, Address, SDKValidatedCallback)
     */
    @Override
    public void getShippingAddress(@NonNull final Consumer consumer, @NonNull final SDKCallback<Address, SDKError> callback) {
        SdkLog.debug(TAG, "getShippingAddress starting");
        final String url = ((AbsSDKEntity) consumer).getLink("shipping").getUrl();
        final String header = getUserAuthHeader(url);
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(header), new ValidationUtils.LinkSupportedCheck(((AbsSDKEntity) consumer), "shipping"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        RestErrorCallback.enqueue(callback, api.getShippingAddress(header, getEndpoint(url)));
    }

    /**
     * Returns a list of valid pharmacy address {@code State}s from the supplied {@code Country}.
     *
     * @param country a {@code Country} to retrieve valid states for
     * @return a {@code List<State>} of valid pharmacy address {@code State}s
     */
    @NonNull
    @Override
    public List<State> getValidPharmacyStates(@NonNull final Country country) {
        return getSdk().getCountryWithStates(country).getStates();
    }

    /**
     * Returns a list of valid shipping address {@code State}s from the supplied {@code Country}.
     *
     * @param country a {@code Country} to retrieve valid states for
     * @return a {@code List<State>} of valid shipping address {@code State}s
     */
    @NonNull
    @Override
    public List<State> getValidShippingStates(@NonNull final Country country) {
        return getSdk().getCountryWithStates(country).getStates();
    }

    /**
     * Attempts to set the {@code Pharmacy} details for the active {@code Consumer}. The result is
     * delivered to the asynchronous {@code SDKCallback}.
     *
     * @param consumer the {@code Consumer} record to update
     * @param pharmacy the {@code Pharmacy} to assign to the active {@code Consumer}
     * @param callback the {@code SDKCallback} to use after the asynchronous operation
     * @see ConfigurationAPI#getPharmacies(String, String, float, float, int, boolean)
     * @see ConsumerAPI#updateConsumerPharmacy(String, String, String)
     */
    @Override
    public void updateConsumerPharmacy(@NonNull final Consumer consumer, @NonNull final Pharmacy pharmacy, @NonNull final SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "updateConsumerPharmacy starting");
        final String url = ((AbsSDKEntity) consumer).getLink("pharmacy").getUrl();
        final String header = getUserAuthHeader(url);
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(header), new ValidationUtils.LinkSupportedCheck(((AbsSDKEntity) consumer), "pharmacy"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        // Only the pharmacy's encrypted id is sent. The Pharmacy must therefore be an AbsIdEntity
        // instance created by the SDK.
        RestErrorCallback.enqueue(callback, api.updateConsumerPharmacy(header, getEndpoint(url), ((AbsIdEntity) pharmacy).getId().getEncryptedId()));
    }

    /**
     * Attempts to update the shipping {@code Address} details for the {@code Consumer}. Returns a
     * success callback containing the {@code Address} object that was updated, otherwise an error.
     *
     * @param consumer       the {@code Consumer} consumer to update the {@code Address} for
     * @param filledAddress  the {@code Address} to assign to the {@code Consumer}
     * @param validationCall the {@code SDKValidatedCallback} to use after the asynchronous operation
     * @see ConsumerAPI#updateShippingAddress(String, String, String, String, String, String, String)
     */
    @Override
    public void updateShippingAddress(@NonNull final Consumer consumer, @Nullable final Address filledAddress,
                                      @NonNull final SDKValidatedCallback<Address, SDKError> validationCall) {
        SdkLog.debug(TAG, "updateShippingAddress starting");
        final String url = ((AbsSDKEntity) consumer).getLink("shipping").getUrl();
        final String header = getUserAuthHeader(url);
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(header), new ValidationUtils.LinkSupportedCheck(((AbsSDKEntity) consumer), "shipping"));

        final Map<String, String> validations = new HashMap<>();
        // filledAddress may be null. The update is sent only when validation leaves the map empty,
        // and a null state is sent as a null code.
        getSdk().validateAddress(filledAddress, validations);
        if (!validations.isEmpty()) {
            validationCall.onValidationFailure(validations);
            return;
        }

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        api.updateShippingAddress(header, getEndpoint(url), filledAddress.getAddress1(), filledAddress.getAddress2(), filledAddress.getCity(),
                filledAddress.getState() != null ? filledAddress.getState().getCode() : null, filledAddress.getZipCode())
                .enqueue(new RestErrorCallback<>(validationCall));
    }

    /**
     * Range check for a location-based pharmacy search. isValid must run before getErrorMessage or
     * createException. The three flags start false, so calling either one first reports all three
     * fields as invalid.
     */
    public static class PharmacyLocationValidation extends ValidationUtils.ValidationCheck {
        final float latitude;
        final float longitude;
        final int radius;
        boolean latitudeValid;
        boolean longitudeValid;
        boolean radiusValid;

        public PharmacyLocationValidation(float latitude, float longitude, int radius) {
            super(null);
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
        }

        @Override
        public String getErrorMessage() {
            // Messages for failing fields are joined with a single space. For example, latitude 95
            // and radius 0 give "Invalid Latitude - 95.0 : Must be between -90 and 90. Invalid
            // Radius - 0 : Must be greater than 0 and no more than 50."
            final StringBuilder sb = new StringBuilder();
            if (!latitudeValid) {
                sb.append("Invalid Latitude - ").append(latitude).append(" : Must be between -90 and 90.");
            }
            if (!longitudeValid) {
                if (sb.length() != 0) {
                    sb.append(" ");
                }
                sb.append("Invalid Longitude - ").append(longitude).append(" : Must be between -180 and 180.");
            }
            if (!radiusValid) {
                if (sb.length() != 0) {
                    sb.append(" ");
                }
                sb.append("Invalid Radius - ").append(radius).append(" : Must be greater than 0 and no more than 50.");
            }

            return sb.toString();
        }

        @Override
        public boolean isValid() {
            // All bounds are inclusive: latitude -90 to 90, longitude -180 to 180, radius 1 to 50
            // miles. A NaN coordinate fails because every comparison with NaN is false.
            latitudeValid = latitude <= 90f && latitude >= -90f;
            longitudeValid = longitude <= 180f && longitude >= -180f;
            radiusValid = radius > 0 && radius <= 50;
            return latitudeValid && longitudeValid && radiusValid;
        }

        @Override
        public RuntimeException createException() {
            // The message reflects the flags set by the most recent isValid call.
            return new ValidationException(getErrorMessage());
        }
    }
}
