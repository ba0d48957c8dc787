package com.taldavo.sdk.entity.consumer.tracker;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for trackers request.
 */
public interface TrackersRequest extends SDKEntity {
}
