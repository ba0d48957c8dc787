/*
 * A tracker template, meaning a titled tracker with a list of component templates, read from JSON.
 * Templates sort by name through compareTo, and getComponents exposes the stored list under the
 * interface type.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker;

import com.taldavo.sdk.entity.consumer.tracker.TrackerComponentTemplate;
import com.taldavo.sdk.entity.consumer.tracker.TrackerTemplate;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @hide
 * @suppress
 */
public class TrackerTemplateImpl extends AbsTrackerImpl implements TrackerTemplate {

    @Override
    public List<TrackerComponentTemplate> getComponents() {
        //noinspection unchecked
        return (List<TrackerComponentTemplate>) (List<?>) components;
    }

    @Override
    public int compareTo(final TrackerTemplate another) {
        // A null argument is compared as the string "null": for example, "Weight" against null
        // compares "Weight" with "null" and gives a negative result because 'W' sorts before 'n'.
        return getName().compareTo(String.valueOf(another == null ? null : another.getName()));
    }

    @Expose
    @SerializedName("components")
    private List<? extends TrackerComponentTemplateImpl> components;

    /**
     * Creator for the entity to support the Parcelable interface.
     */
    public static final AbsParcelableEntity.Creator<TrackerTemplateImpl> CREATOR = new AbsParcelableEntity.Creator<>(TrackerTemplateImpl.class);

}
