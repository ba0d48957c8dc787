package com.taldavo.sdk.entity.consumer.tracker;

import java.util.List;

/**
 * Entity object for tracker template.
 */
public interface TrackerTemplate extends AbsTracker, Comparable<TrackerTemplate> {
    List<TrackerComponentTemplate> getComponents();
}
