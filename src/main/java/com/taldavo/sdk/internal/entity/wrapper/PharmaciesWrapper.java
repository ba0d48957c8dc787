/*
 * Gson decodes a pharmacies envelope, an array under "data", into a list of PharmacyImpl returned
 * by getContent.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.pharmacy.PharmacyImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON envelope: {"data": List<PharmacyImpl>, "links": [...]}.
 */
public class PharmaciesWrapper extends LinkedResourceWrapper<List<PharmacyImpl>> {

    /**
     * An empty array gives an empty list, but an absent "data" leaves null.
     */
    @Expose
    @SerializedName("data")
    private List<PharmacyImpl> data;

    @Override
    public List<PharmacyImpl> getContent() {
        return data;
    }
}
