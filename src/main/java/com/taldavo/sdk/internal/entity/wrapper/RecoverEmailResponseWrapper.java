/*
 * Gson decodes an email recovery JSON envelope into this object, and getContent returns the
 * RecoverEmailResponseImpl.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.consumer.RecoverEmailResponseImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": RecoverEmailResponseImpl, "links": [...]}.
 */
public class RecoverEmailResponseWrapper extends LinkedResourceWrapper<RecoverEmailResponseImpl> {

    /**
     * Null when "data" is missing or null in the JSON.
     */
    @Expose
    @SerializedName("data")
    private RecoverEmailResponseImpl data;

    @Override
    public RecoverEmailResponseImpl getContent() {
        return data;
    }
}
