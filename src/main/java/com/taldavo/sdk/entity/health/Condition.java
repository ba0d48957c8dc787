package com.taldavo.sdk.entity.health;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for condition.
 */
public interface Condition extends SDKEntity {
    void setCurrent(boolean current);
    String getName();
    boolean isCurrent();
}
