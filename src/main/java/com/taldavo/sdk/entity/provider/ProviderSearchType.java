package com.taldavo.sdk.entity.provider;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for provider search type.
 */
public interface ProviderSearchType extends SDKEntity {
    String getLabel();
    String getValue();
}
