/*
 * Gson decodes a legal text JSON envelope into this object, and getContent, getBody and
 * getLegalTextBody all return the same LegalTextBody.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.legal.LegalTextBody;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": LegalTextBody, "links": [...]}.
 */
public class LegalTextBodyWrapper extends LinkedResourceWrapper<LegalTextBody> {

    /**
     * Null when "data" is absent, so all three getters then return null.
     */
    @Expose
    @SerializedName("data")
    private LegalTextBody data;

    @Override
    public LegalTextBody getContent() {
        return data;
    }

    public LegalTextBody getBody() {
        return data;
    }

    public LegalTextBody getLegalTextBody() {
        return data;
    }
}
