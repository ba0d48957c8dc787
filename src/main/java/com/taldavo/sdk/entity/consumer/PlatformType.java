package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for platform type.
 */
public interface PlatformType extends SDKEntity {
    String getName();
    String getLocalizedDisplayName();
}
