package com.taldavo.sdk.entity.health;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for allergy.
 */
public interface Allergy extends SDKEntity {
    void setCurrent(boolean current);
    String getName();
    boolean isCurrent();
}
