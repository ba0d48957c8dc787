/*
 * Gson decodes an appointment readiness JSON envelope into this object, and getContent returns the
 * AppointmentReadinessImpl unchanged.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.consumer.AppointmentReadinessImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": AppointmentReadinessImpl, "links": [...]}.
 */
public class AppointmentReadinessWrapper extends LinkedResourceWrapper<AppointmentReadinessImpl> {

    /**
     * Null when the JSON carries no "data" value, so callers of getContent must handle null.
     */
    @Expose
    @SerializedName("data")
    private AppointmentReadinessImpl data;

    @Override
    public AppointmentReadinessImpl getContent() {
        return data;
    }
}
