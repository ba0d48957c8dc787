/*
 * Gson reads a visit cost response's "data" object into the single field. getContent returns it as
 * read, or null if "data" was absent.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VisitCostImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": VisitCostImpl, "links": [...]}.
 */
public class VisitCostWrapper extends LinkedResourceWrapper<VisitCostImpl> {

    @Expose
    @SerializedName("data")
    private VisitCostImpl data;

    @Override
    public VisitCostImpl getContent() {
        return data;
    }
}
