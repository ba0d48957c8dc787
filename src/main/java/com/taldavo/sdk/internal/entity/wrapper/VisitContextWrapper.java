/*
 * Gson reads a visit context response's "data" object into one field, which getContent returns
 * unchanged, or null when "data" was absent.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VisitContextImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": VisitContextImpl, "links": [...]}.
 */
public class VisitContextWrapper extends LinkedResourceWrapper<VisitContextImpl> {

    @Expose
    @SerializedName("data")
    private VisitContextImpl data;

    @Override
    public VisitContextImpl getContent() {
        return data;
    }
}
