/*
 * Read-only relationship with a name, a display name, an int value, and flags for primary
 * subscriber and validity for minors.
 */
package com.taldavo.sdk.entity.insurance;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for relationship.
 */
public interface Relationship extends SDKEntity {
    String getLocalizedDisplayName();
    String getName();
    int getValue();
    boolean isPrimarySubscriber();
    boolean isValidForMinor();
}
