package com.taldavo.sdk.entity;

/**
 * Entity object for the SDK launch parameters.
 */
public interface SDKLaunchParams extends SDKEntity {
    boolean hasFeature(String feature);
}
