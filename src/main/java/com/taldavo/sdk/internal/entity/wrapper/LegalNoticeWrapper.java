/*
 * Gson decodes a legal notice JSON envelope into this object, and getContent and getLegalNotice
 * return the same LegalNoticeImpl.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.legal.LegalNoticeImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": LegalNoticeImpl, "links": [...]}.
 */
public class LegalNoticeWrapper extends LinkedResourceWrapper<LegalNoticeImpl> {

    /**
     * Stays null if the JSON has no "data" value.
     */
    @Expose
    @SerializedName("data")
    private LegalNoticeImpl data;

    @Override
    public LegalNoticeImpl getContent() {
        return data;
    }

    public LegalNoticeImpl getLegalNotice() {
        return data;
    }
}
