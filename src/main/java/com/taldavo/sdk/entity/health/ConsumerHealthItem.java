package com.taldavo.sdk.entity.health;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for consumer health item.
 */
public interface ConsumerHealthItem extends SDKEntity {
    void setCurrent(boolean current);
    String getName();
    boolean isCurrent();
}
