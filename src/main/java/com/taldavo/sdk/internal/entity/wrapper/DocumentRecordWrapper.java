/*
 * Gson decodes a single document record envelope into this object, and getContent returns the
 * DocumentRecordImpl.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.consumer.DocumentRecordImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": DocumentRecordImpl, "links": [...]}.
 */
public class DocumentRecordWrapper extends LinkedResourceWrapper<DocumentRecordImpl> {

    /**
     * Null when "data" is absent from the JSON.
     */
    @Expose
    @SerializedName("data")
    private DocumentRecordImpl data;

    @Override
    public DocumentRecordImpl getContent() {
        return data;
    }
}
