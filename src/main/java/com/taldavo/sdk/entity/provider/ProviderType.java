package com.taldavo.sdk.entity.provider;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for provider type.
 */
public interface ProviderType extends SDKEntity {
    String getName();
}
