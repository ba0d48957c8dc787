/*
 * Holds the minimum and maximum bounds of one tracker component template, read from the JSON
 * fields "minimum" and "maximum". No constructor or setters are declared, so values come only from
 * deserialization or parcel restoration through CREATOR; a missing field leaves its default of
 * 0.0.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker;

import com.taldavo.sdk.entity.consumer.tracker.TrackerComponentTemplate;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * @hide
 * @suppress
 */
public class TrackerComponentTemplateImpl extends AbsTrackerComponentImpl implements TrackerComponentTemplate {

    /**
     * Returns the stored bound with no check that it is at least the minimum.
     */
    @Override
    public double getMaximum() {
        return maximum;
    }

    @Override
    public double getMinimum() {
        return minimum;
    }

    /**
     * @see #getMinimum()
     */
    @Expose
    @SerializedName("minimum")
    private double minimum;

    /**
     * @see #getMaximum()
     */
    @Expose
    @SerializedName("maximum")
    private double maximum;

    /**
     * Creator for the entity to support the Parcelable interface.
     */
    public static final AbsParcelableEntity.Creator<TrackerComponentTemplateImpl> CREATOR = new AbsParcelableEntity.Creator<>(TrackerComponentTemplateImpl.class);

}
