package com.taldavo.sdk.entity.consumer.tracker;

import com.taldavo.sdk.entity.SDKEntity;
import java.util.Date;

/**
 * Entity object for tracker data point.
 */
public interface TrackerDataPoint extends SDKEntity {
    Date getMeasurementDate();
    double getValue();
}
