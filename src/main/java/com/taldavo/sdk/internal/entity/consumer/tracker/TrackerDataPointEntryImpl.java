/*
 * Immutable pair of a component UUID and a numeric value, written to JSON as "uuid" and "value"
 * when a tracker entry is sent. TrackerEntryImpl groups these pairs under one tracker UUID.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker;

import com.taldavo.sdk.entity.consumer.tracker.TrackerDataPointEntry;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * @hide
 * @suppress
 */
public final class TrackerDataPointEntryImpl extends AbsParcelableEntity implements TrackerDataPointEntry {

    /**
     * Both fields are final and set only here; the uuid is not checked for null.
     */
    public TrackerDataPointEntryImpl(final String uuid, final double value) {
        super();
        this.uuid = uuid;
        this.value = value;
    }

    @Expose
    @SerializedName("uuid")
    private final String uuid;

    @Expose
    @SerializedName("value")
    private final double value;

    /**
     * Creator for the entity to support the Parcelable interface.
     */
    public static final AbsParcelableEntity.Creator<TrackerDataPointEntryImpl> CREATOR = new AbsParcelableEntity.Creator<>(TrackerDataPointEntryImpl.class);
}
