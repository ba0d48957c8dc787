/*
 * Gson decodes a health summary JSON envelope into this object, and getContent returns the
 * HealthSummaryImpl it built.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.consumer.HealthSummaryImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": HealthSummaryImpl, "links": [...]}.
 */
public class HealthSummaryWrapper extends LinkedResourceWrapper<HealthSummaryImpl> {

    /**
     * Null when the JSON lacks a "data" value.
     */
    @Expose
    @SerializedName("data")
    private HealthSummaryImpl data;

    @Override
    public HealthSummaryImpl getContent() {
        return data;
    }
}
