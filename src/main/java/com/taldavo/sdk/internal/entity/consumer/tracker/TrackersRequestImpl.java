/*
 * Request body for submitting tracker measurements. It holds the measurement time and a canonical
 * time-zone name as strings, plus the entries, each one a tracker UUID with its data points.
 * Everything is set once in the constructor and written by Gson under the JSON names shown.
 * CREATOR supplies Parcelable restoration.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker;

import com.taldavo.sdk.entity.consumer.tracker.TrackerEntry;
import com.taldavo.sdk.entity.consumer.tracker.TrackersRequest;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @hide
 * @suppress
 */
public class TrackersRequestImpl extends AbsParcelableEntity implements TrackersRequest {

    /**
     * The date-time and time zone are passed through as given strings; no format is checked here.
     */
    public TrackersRequestImpl(final String measurementDateTime,
                               final String canonicalTimeZone,
                               final List<? extends TrackerEntry> entries) {
        super();
        this.measurementDateTime = measurementDateTime;
        this.canonicalTimeZone = canonicalTimeZone;
        // Unchecked cast: erasure means element types are not checked at runtime, and the list is
        // kept by reference.
        this.entries = (List<TrackerEntryImpl>) entries;
    }

    @Expose
    @SerializedName("measurementDateTime")
    private final String measurementDateTime;

    @Expose
    @SerializedName("canonicalTimeZone")
    private final String canonicalTimeZone;

    @Expose
    @SerializedName("entries")
    private final List<TrackerEntryImpl> entries;

    /**
     * Creator for the entity to support the Parcelable interface.
     */
    public static final AbsParcelableEntity.Creator<TrackersRequestImpl> CREATOR = new AbsParcelableEntity.Creator<>(TrackersRequestImpl.class);
}
