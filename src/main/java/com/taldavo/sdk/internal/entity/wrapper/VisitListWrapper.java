/*
 * Gson reads a visit list response's "data" array into a list. getContent returns that list
 * itself, not a copy, or null when "data" was absent.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON envelope: {"data": List<VisitImpl>, "links": [...]}.
 */
public class VisitListWrapper extends LinkedResourceWrapper<List<VisitImpl>> {

    @Expose
    @SerializedName("data")
    private List<VisitImpl> data;

    @Override
    public List<VisitImpl> getContent() {
        return data;
    }
}
