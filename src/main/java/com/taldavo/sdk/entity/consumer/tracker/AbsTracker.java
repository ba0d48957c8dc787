package com.taldavo.sdk.entity.consumer.tracker;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for abs tracker.
 */
public interface AbsTracker extends SDKEntity {
    String getName();
    String getTitle();
    String getUUID();
}
