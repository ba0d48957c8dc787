package com.taldavo.sdk.manager;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.pharmacy.Pharmacy;

import java.util.List;

/**
 * This class is used to manage Pharmacy information for Consumers.
 */

@SuppressWarnings("UnusedDeclaration")
public interface ConsumerPharmacyManager {

    /**
     * Gets a list of associated pharmacies for the given consumer.
     * @param consumer The {@link Consumer} to retrieve pharmacies for
     * @param callback The {@link List} of {@link Pharmacy} for the given consumer.
     */
    void getConsumerPharmacies(Consumer consumer, final SDKCallback<List<Pharmacy>, SDKError> callback);

    /**
     * Gets the currently associated pharmacy for the given consumer.
     * @param consumer The {@link Consumer} to retrieve pharmacies for
     * @param callback The {@link Pharmacy} currently associated to the given consumer.
     */
    void getConsumerPharmacy(Consumer consumer, final SDKCallback<Pharmacy, SDKError> callback);

    /**
     * Saves the consumer pharmacy.
     * @param consumer The {@link Consumer} to save the pharmacy for.
     * @param pharmacy The {@link Pharmacy} to save as the consumer's current pharmacy.
     * @param callback The {@link Void} response of the operation.
     */
    void updateConsumerPharmacy(Consumer consumer, Pharmacy pharmacy, final SDKCallback<Void, SDKError> callback);

    /**
     * Gets the current shipping address for a consumer.
     * @param consumer The {@link Consumer} to retrieve the shipping address for.
     * @param callback The {@link Address} currently associated to the given consumer.
     */
    void getShippingAddress(Consumer consumer, final SDKCallback<Address, SDKError> callback);

    /**
     * Updates the current shipping address for a consumer.
     * @param consumer The {@link Consumer} to update the shipping address for.
     * @param address The {@link Address} to associate to the given consumer.
     * @param callback The {@link Address} currently associated to the given consumer, or an error response if the address sent is not valid.
     */
    void updateShippingAddress(Consumer consumer, final Address address, SDKValidatedCallback<Address, SDKError> callback);

    /**
     * Searches for pharmacies by address and name.
     * @param city The city to search by.
     * @param zipCode The postal code to search by.
     * @param state The state to search by.
     * @param name The name of the pharmacy to search for.
     * @param validatedCallback The validated callback
     */
    void getPharmacies(final String city, final String zipCode, final State state, final String name, final SDKValidatedCallback<List<Pharmacy>, SDKError> validatedCallback);

    /**
     * Searches for pharmacies based on a physical location.
     * @param latitude The location to search by.
     * @param longitude The location to search by.
     * @param radius The distance to search from this location.
     * @param retrieveOpenOnly Whether to only return open pharmacies.
     * @param callback The callback to return the list of pharmacies.
     */
    void getPharmacies(final float latitude, final float longitude, final int radius, final boolean retrieveOpenOnly, final SDKCallback<List<Pharmacy>, SDKError> callback);

    /**
     * Gets a list of valid pharmacy states for the given {@link Country}.
     * @param country The given {@link Country}.
     */
    List<State> getValidPharmacyStates(Country country);

    /**
     * Gets a list of valid shipping states for the given {@link Country}.
     * @param country The given {@link Country}.
     */
    List<State> getValidShippingStates(Country country);
}
