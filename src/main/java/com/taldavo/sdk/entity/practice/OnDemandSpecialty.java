/*
 * Read-only specialty flags: whether providers are available, and which intake steps are enabled
 * (vitals, conditions, allergies and medications).
 */
package com.taldavo.sdk.entity.practice;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for on demand specialty.
 */
public interface OnDemandSpecialty extends SDKEntity {
    boolean areProvidersAvailable();
    boolean isIntakeVitalsEnabled();
    boolean isIntakeConditionEnabled();
    boolean isIntakeAllergiesEnabled();
    boolean isIntakeMedicationsEnabled();
}
