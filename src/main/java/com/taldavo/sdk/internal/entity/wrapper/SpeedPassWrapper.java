/*
 * Gson decodes a speed pass JSON envelope into this object, and getContent returns the
 * SpeedPassImpl it built.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.SpeedPassImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": SpeedPassImpl, "links": [...]}.
 */
public class SpeedPassWrapper extends LinkedResourceWrapper<SpeedPassImpl> {

    /**
     * Null when "data" is absent from the JSON.
     */
    @Expose
    @SerializedName("data")
    private SpeedPassImpl data;

    @Override
    public SpeedPassImpl getContent() {
        return data;
    }
}
