/*
 * Gson reads a trackers response's "data" array into a list. getContent returns that list itself,
 * not a copy, or null when "data" was absent.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.consumer.tracker.TrackerImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON envelope: {"data": List<TrackerImpl>, "links": [...]}.
 */
public class TrackersWrapper extends LinkedResourceWrapper<List<TrackerImpl>> {

    @Expose
    @SerializedName("data")
    private List<TrackerImpl> data;

    @Override
    public List<TrackerImpl> getContent() {
        return data;
    }
}
