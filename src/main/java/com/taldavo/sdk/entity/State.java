/*
 * Read-only state entity that links back to its Country.
 */
package com.taldavo.sdk.entity;

/**
 * Entity object for state.
 */
public interface State extends SDKEntity {
    Country getCountry();
    String getCode();
    String getName();
    boolean isSupportedForCurrentLocation();
}
