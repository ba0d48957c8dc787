/*
 * A tracker reading read from JSON: a date in epoch milliseconds, a source string and a list of
 * data points. getDate builds a fresh Date from the stored milliseconds, and getData returns the
 * stored list as is.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker;

import com.taldavo.sdk.entity.consumer.tracker.Tracker;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * @hide
 * @suppress
 */
public final class TrackerImpl extends AbsSDKEntity implements Tracker {

    @Override
    public List<TrackerDataPointImpl> getData() {
        // Returns the internal list itself, so changes made by callers affect this entity; null if
        // the JSON had no "data".
        return data;
    }

    @Override
    public Date getDate() {
        // Missing "date" leaves 0, which gives the epoch.
        return new Date(dateMillis);
    }

    @Override
    public String getSource() {
        return source;
    }

    @Expose
    @SerializedName("date")
    private long dateMillis;

    @Expose
    @SerializedName("data")
    private List<TrackerDataPointImpl> data;

    @Expose
    @SerializedName("source")
    private String source;

    /**
     * Creator for the entity to support the Parcelable interface.
     */
    public static final AbsParcelableEntity.Creator<TrackerImpl> CREATOR = new AbsParcelableEntity.Creator<>(TrackerImpl.class);

}
