/*
 * Gson decodes a single appointment JSON envelope into this object, and getContent and
 * getAppointment both return the same AppointmentImpl.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.AppointmentImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": AppointmentImpl, "links": [...]}.
 */
public class AppointmentWrapper extends LinkedResourceWrapper<AppointmentImpl> {

    /**
     * Stays null if "data" is missing or null in the JSON.
     */
    @Expose
    @SerializedName("data")
    private AppointmentImpl data;

    @Override
    public AppointmentImpl getContent() {
        return data;
    }

    public AppointmentImpl getAppointment() {
        return data;
    }
}
