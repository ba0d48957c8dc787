/*
 * Gson decodes an allergies JSON envelope, whose "data" is a JSON array, into a list that
 * getContent returns.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.health.ConsumerHealthItemImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON envelope: {"data": List<ConsumerHealthItemImpl>, "links": [...]}.
 */
public class AllergiesWrapper extends LinkedResourceWrapper<List<ConsumerHealthItemImpl>> {

    /**
     * An empty JSON array gives an empty list, but a missing or null "data" leaves this null.
     */
    @Expose
    @SerializedName("data")
    private List<ConsumerHealthItemImpl> data;

    @Override
    public List<ConsumerHealthItemImpl> getContent() {
        return data;
    }
}
