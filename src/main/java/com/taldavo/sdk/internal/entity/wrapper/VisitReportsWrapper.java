/*
 * Gson reads the "data" array of visit reports into a list. getContent returns that same list
 * without copying, so changes a caller makes to it stay in the wrapper.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VisitReportImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON envelope: {"data": List<VisitReportImpl>, "links": [...]}.
 */
public class VisitReportsWrapper extends LinkedResourceWrapper<List<VisitReportImpl>> {

    @Expose
    @SerializedName("data")
    private List<VisitReportImpl> data;

    @Override
    public List<VisitReportImpl> getContent() {
        return data;
    }
}
