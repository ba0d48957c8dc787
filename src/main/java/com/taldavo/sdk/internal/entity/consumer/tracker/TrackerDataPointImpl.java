/*
 * A recorded tracker measurement: a numeric value and the time it was taken, read from JSON. The
 * time arrives as epoch milliseconds and getMeasurementDate turns it into a Date each time it is
 * called.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker;

import com.taldavo.sdk.entity.consumer.tracker.TrackerDataPoint;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * @hide
 * @suppress
 */
public final class TrackerDataPointImpl extends AbsTrackerComponentImpl implements TrackerDataPoint {

    @Override
    public Date getMeasurementDate() {
        // A new Date on each call, so callers cannot change the stored time; a missing field gives
        // 0, the epoch.
        return new Date(measurementDateMillis);
    }

    @Override
    public double getValue() {
        return value;
    }

    @Expose
    @SerializedName("value")
    private double value;

    /**
     * The JSON "measurementDate" must be a number of milliseconds, not a date string.
     */
    @Expose
    @SerializedName("measurementDate")
    private long measurementDateMillis;

    /**
     * Creator for the entity to support the Parcelable interface.
     */
    public static final AbsParcelableEntity.Creator<TrackerDataPointImpl> CREATOR = new AbsParcelableEntity.Creator<>(TrackerDataPointImpl.class);
}
