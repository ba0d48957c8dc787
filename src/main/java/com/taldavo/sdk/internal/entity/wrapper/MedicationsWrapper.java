/*
 * Gson decodes a medications envelope, an array under "data", into a list of TermImpl returned by
 * getContent.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.health.TermImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON envelope: {"data": List<TermImpl>, "links": [...]}.
 */
public class MedicationsWrapper extends LinkedResourceWrapper<List<TermImpl>> {

    /**
     * An empty array gives an empty list, but an absent "data" leaves null.
     */
    @Expose
    @SerializedName("data")
    private List<TermImpl> data;

    @Override
    public List<TermImpl> getContent() {
        return data;
    }
}
