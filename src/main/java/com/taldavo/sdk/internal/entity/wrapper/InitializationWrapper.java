/*
 * Gson decodes an initialization JSON envelope into this object, and getContent and
 * getInitialization return the same InitializationImpl.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.InitializationImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": InitializationImpl, "links": [...]}.
 */
public class InitializationWrapper extends LinkedResourceWrapper<InitializationImpl> {

    /**
     * Null when "data" is missing or null in the JSON.
     */
    @Expose
    @SerializedName("data")
    private InitializationImpl data;

    @Override
    public InitializationImpl getContent() {
        return data;
    }

    public InitializationImpl getInitialization() {
        return data;
    }
}
