/*
 * Gson decodes a consumer JSON envelope into this object, and getContent returns the ConsumerImpl
 * it built.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": ConsumerImpl, "links": [...]}.
 */
public class ConsumerWrapper extends LinkedResourceWrapper<ConsumerImpl> {

    /**
     * Null when "data" is missing from the JSON.
     */
    @Expose
    @SerializedName("data")
    private ConsumerImpl data;

    @Override
    public ConsumerImpl getContent() {
        return data;
    }
}
