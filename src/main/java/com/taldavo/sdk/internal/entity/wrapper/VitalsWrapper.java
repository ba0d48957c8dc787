/*
 * Gson reads a vitals response's "data" object into one field, which getContent returns unchanged,
 * or null when "data" was absent.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VitalsImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": VitalsImpl, "links": [...]}.
 */
public class VitalsWrapper extends LinkedResourceWrapper<VitalsImpl> {

    @Expose
    @SerializedName("data")
    private VitalsImpl data;

    @Override
    public VitalsImpl getContent() {
        return data;
    }
}
