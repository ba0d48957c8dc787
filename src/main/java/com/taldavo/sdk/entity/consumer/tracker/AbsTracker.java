package com.taldavo.sdk.entity.consumer.tracker;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for the fields shared by tracker templates and their components.
 */
public interface AbsTracker extends SDKEntity {
    String getName();
    String getTitle();
    String getUUID();
}
