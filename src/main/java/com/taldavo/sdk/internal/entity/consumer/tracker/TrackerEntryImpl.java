/*
 * Groups data-point entries under one tracker UUID for sending, written to JSON as "uuid" and
 * "data". TrackersRequestImpl collects these entries into one request.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker;

import com.taldavo.sdk.entity.consumer.tracker.TrackerDataPointEntry;
import com.taldavo.sdk.entity.consumer.tracker.TrackerEntry;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @hide
 * @suppress
 */
public final class TrackerEntryImpl extends AbsParcelableEntity implements TrackerEntry {

    public TrackerEntryImpl(final String uuid, final List<? extends TrackerDataPointEntry> dataPoints) {
        super();
        this.uuid = uuid;
        // Unchecked cast: erasure means nothing is checked at runtime, and the caller's list is
        // kept as the same reference, not copied.
        this.data = (List<TrackerDataPointEntry>) dataPoints;
    }

    @Expose
    @SerializedName("uuid")
    private final String uuid;

    @Expose
    @SerializedName("data")
    private final List<TrackerDataPointEntry> data;


    /**
     * Creator for the entity to support the Parcelable interface.
     */
    public static final AbsParcelableEntity.Creator<TrackerEntryImpl> CREATOR = new AbsParcelableEntity.Creator<>(TrackerEntryImpl.class);
}
