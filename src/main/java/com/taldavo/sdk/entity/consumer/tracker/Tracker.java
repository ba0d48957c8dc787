/*
 * Read-only tracker reading with a date, a source, and a list of data points of TrackerDataPoint
 * or any subtype.
 */
package com.taldavo.sdk.entity.consumer.tracker;

import com.taldavo.sdk.entity.SDKEntity;
import java.util.Date;
import java.util.List;

/**
 * Entity object for tracker.
 */
public interface Tracker extends SDKEntity {
    List<? extends TrackerDataPoint> getData();
    Date getDate();
    String getSource();
}
