/*
 * Gson decodes a document records envelope, an array under "data", into the list that getContent
 * returns.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.consumer.DocumentRecordImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON envelope: {"data": List<DocumentRecordImpl>, "links": [...]}.
 */
public class DocumentRecordsWrapper extends LinkedResourceWrapper<List<DocumentRecordImpl>> {

    /**
     * An empty array gives an empty list, but a missing "data" leaves null.
     */
    @Expose
    @SerializedName("data")
    private List<DocumentRecordImpl> data;

    @Override
    public List<DocumentRecordImpl> getContent() {
        return data;
    }
}
