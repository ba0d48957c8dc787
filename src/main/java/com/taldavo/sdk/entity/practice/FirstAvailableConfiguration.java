package com.taldavo.sdk.entity.practice;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object to represent a First Available mapping.
 */
@SuppressWarnings("unused")
public interface FirstAvailableConfiguration extends SDKEntity {

    /**
     * Retrieve whether or not providers are available for First Available.
     * @return true if providers are available for First Available.
     */
    boolean getAreProvidersAvailable();
    /**
     * Retrieve whether or not providers are available for First Available.
     * @return true if providers are available for First Available.
     */
    boolean areProvidersAvailable();

    /**
     * Retrieve whether or not the First Available integration should first present the UI for updating ailment info.
     * @return true if the First Available integration should first present the UI for updating ailment info.
     */
    boolean isIntakeConditionEnabled();

    /**
     * Retrieve whether or not the First Available integration should first present the UI for updating vitals info.
     * @return true if the First Available integration should first present the UI for updating vitals info.
     */
    boolean isIntakeVitalsEnabled();

    /**
     * Retrieve whether or not the First Available integration should first present the UI for updating allergies info.
     * @return true if the First Available integration should first present the UI for updating allergies info.
     */
    boolean isIntakeAllergiesEnabled();

    /**
     * Retrieve whether or not the First Available integration should first present the UI for updating medications info.
     * @return true if the First Available integration should first present the UI for updating medications info.
     */
    boolean isIntakeMedicationsEnabled();

    /**
     * Default implementations of the convenience methods of this interface.
     */
    final class DefaultImpls {
        /**
         * This delegates to getAreProvidersAvailable, so both accessors of an implementation
         * always report the same value.
         */
        public static boolean areProvidersAvailable(FirstAvailableConfiguration configuration) {
            // The configuration must be non-null; a null argument throws NullPointerException
            // here.
            return configuration.getAreProvidersAvailable();
        }
    }
}
