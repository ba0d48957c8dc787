/*
 * Gson decodes a dependents JSON envelope, an array under "data", into a list, and getContent and
 * getDependents return that same list.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON envelope: {"data": List<ConsumerImpl>, "links": [...]}.
 */
public class DependentListWrapper extends LinkedResourceWrapper<List<ConsumerImpl>> {

    /**
     * An empty array gives an empty list, but an absent "data" leaves null.
     */
    @Expose
    @SerializedName("data")
    private List<ConsumerImpl> data;

    @Override
    public List<ConsumerImpl> getContent() {
        return data;
    }

    public List<ConsumerImpl> getDependents() {
        return data;
    }
}
