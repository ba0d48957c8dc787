/*
 * Gson decodes an appointment list JSON envelope into this object, and getContent and
 * getAppointments return one and the same list.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.AppointmentImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON envelope: {"data": List<AppointmentImpl>, "links": [...]}.
 */
public class AppointmentsWrapper extends LinkedResourceWrapper<List<AppointmentImpl>> {

    /**
     * An empty JSON array gives an empty list, but a missing "data" leaves null.
     */
    @Expose
    @SerializedName("data")
    private List<AppointmentImpl> data;

    @Override
    public List<AppointmentImpl> getContent() {
        return data;
    }

    public List<AppointmentImpl> getAppointments() {
        return data;
    }
}
