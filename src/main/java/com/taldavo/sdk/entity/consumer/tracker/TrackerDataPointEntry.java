package com.taldavo.sdk.entity.consumer.tracker;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for tracker data point entry.
 */
public interface TrackerDataPointEntry extends SDKEntity {
}
