package com.taldavo.sdk.entity.consumer.tracker;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for tracker entry.
 */
public interface TrackerEntry extends SDKEntity {
}
