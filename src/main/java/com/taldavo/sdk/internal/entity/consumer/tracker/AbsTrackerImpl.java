/*
 * Base for tracker entities, adding a title, a UUID and an optional id read from JSON to
 * AbsIdEntity. getName returns the same value as getTitle. getId prefers the "idJson" value and
 * falls back to the inherited id only when that value is absent.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker;

import com.taldavo.sdk.entity.consumer.tracker.AbsTracker;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.Id;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * @hide
 * @suppress
 */
public abstract class AbsTrackerImpl extends AbsIdEntity implements AbsTracker {

    /**
     * An empty title means getTitle and getName return "" rather than null when no title is
     * supplied.
     */
    public AbsTrackerImpl() {
        title = "";
    }

    @Override
    public Id getId() {
        // A null entityId, for example when the JSON has no "idJson", defers to AbsIdEntity's id.
        return entityId == null ? super.getId() : entityId;
    }

    @Override
    public String getName() {
        return getTitle();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUUID() {
        return uuid;
    }

    /**
     * Id that takes precedence over the inherited one when present.
     */
    @Expose
    @SerializedName("idJson")
    private Id entityId;

    /**
     * @see #getUUID()
     */
    @Expose
    @SerializedName("uuid")
    private String uuid;

    /**
     * @see #getTitle()
     */
    @Expose
    @SerializedName("title")
    private final String title;
}
