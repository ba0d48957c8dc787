/*
 * Gson reads a visit summary response's "data" object into the single field, which getContent
 * returns, or null when "data" was absent.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VisitSummaryImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": VisitSummaryImpl, "links": [...]}.
 */
public class VisitSummaryWrapper extends LinkedResourceWrapper<VisitSummaryImpl> {

    @Expose
    @SerializedName("data")
    private VisitSummaryImpl data;

    @Override
    public VisitSummaryImpl getContent() {
        return data;
    }
}
