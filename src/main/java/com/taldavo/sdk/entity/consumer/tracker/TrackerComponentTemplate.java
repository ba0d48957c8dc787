package com.taldavo.sdk.entity.consumer.tracker;

/**
 * Entity object for tracker component template.
 */
public interface TrackerComponentTemplate extends AbsTracker {
    double getMaximum();
    double getMinimum();
}
