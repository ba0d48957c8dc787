/*
 * Gson reads a visit response's "data" object into one field. getContent, for
 * LinkedResourceWrapper callers, and getData both return that same instance.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": VisitImpl, "links": [...]}.
 */
public class VisitWrapper extends LinkedResourceWrapper<VisitImpl> {

    @Expose
    @SerializedName("data")
    private VisitImpl data;

    @Override
    public VisitImpl getContent() {
        return data;
    }

    public VisitImpl getData() {
        return data;
    }
}
