/*
 * Gson decodes an envelope whose "data" is a JSON array of strings, and getContent and getDates
 * return that list.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON envelope: {"data": List<String>, "links": [...]}.
 */
public class AvailabilityWrapper extends LinkedResourceWrapper<List<String>> {

    /**
     * Null, not empty, when "data" is absent.
     */
    @Expose
    @SerializedName("data")
    private List<String> data;

    @Override
    public List<String> getContent() {
        return data;
    }

    public List<String> getDates() {
        return data;
    }
}
