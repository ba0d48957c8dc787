/*
 * Gson decodes an envelope whose "data" holds an Id, and getContent returns it.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.Id;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": Id, "links": [...]}.
 */
public class IdWrapper extends LinkedResourceWrapper<Id> {

    /**
     * Null when "data" is absent.
     */
    @Expose
    @SerializedName("data")
    private Id data;

    @Override
    public Id getContent() {
        return data;
    }
}
