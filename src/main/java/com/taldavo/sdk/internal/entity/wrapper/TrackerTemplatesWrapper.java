/*
 * Gson reads the "data" array of tracker templates into a list. getContent returns that list
 * without copying, so every caller shares it, and it is null when "data" was absent.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.consumer.tracker.TrackerTemplateImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON envelope: {"data": List<TrackerTemplateImpl>, "links": [...]}.
 */
public class TrackerTemplatesWrapper extends LinkedResourceWrapper<List<TrackerTemplateImpl>> {

    @Expose
    @SerializedName("data")
    private List<TrackerTemplateImpl> data;

    @Override
    public List<TrackerTemplateImpl> getContent() {
        return data;
    }
}
