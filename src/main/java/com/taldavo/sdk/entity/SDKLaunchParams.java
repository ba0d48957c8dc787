package com.taldavo.sdk.entity;

/**
 * Entity object for sdk launch params.
 */
public interface SDKLaunchParams extends SDKEntity {
    boolean hasFeature(String feature);
}
