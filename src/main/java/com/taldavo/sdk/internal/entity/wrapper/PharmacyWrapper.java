/*
 * Gson decodes a single pharmacy JSON envelope into this object, and getContent returns the
 * PharmacyImpl it built.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.pharmacy.PharmacyImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": PharmacyImpl, "links": [...]}.
 */
public class PharmacyWrapper extends LinkedResourceWrapper<PharmacyImpl> {

    /**
     * Stays null when the JSON has no "data" value.
     */
    @Expose
    @SerializedName("data")
    private PharmacyImpl data;

    @Override
    public PharmacyImpl getContent() {
        return data;
    }
}
