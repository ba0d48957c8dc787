package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for reminder option.
 */
public interface ReminderOption extends SDKEntity {
    String getLabel();
    String getValue();
    int getMinutes();
}
