package com.taldavo.sdk.entity.health;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for medication.
 */
public interface Medication extends SDKEntity {
    String getCode();
    String getName();
    String getDescription();
}
