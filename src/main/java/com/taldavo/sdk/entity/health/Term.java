/*
 * Read-only term with a code, a name and a description; Medication extends it.
 */
package com.taldavo.sdk.entity.health;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for term.
 */
public interface Term extends SDKEntity {
    String getCode();
    String getName();
    String getDescription();
}
