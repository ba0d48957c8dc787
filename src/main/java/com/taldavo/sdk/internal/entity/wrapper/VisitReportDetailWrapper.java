/*
 * Gson reads a visit report detail response's "data" object into one field, which getContent
 * returns as read, or null when "data" was absent.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VisitReportDetailImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": VisitReportDetailImpl, "links": [...]}.
 */
public class VisitReportDetailWrapper extends LinkedResourceWrapper<VisitReportDetailImpl> {

    @Expose
    @SerializedName("data")
    private VisitReportDetailImpl data;

    @Override
    public VisitReportDetailImpl getContent() {
        return data;
    }
}
