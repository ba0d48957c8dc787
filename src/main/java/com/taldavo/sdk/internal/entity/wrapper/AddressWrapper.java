/*
 * Gson decodes an address JSON envelope into this object, and getContent hands back the
 * AddressImpl it built.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.AddressImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": AddressImpl, "links": [...]}.
 */
public class AddressWrapper extends LinkedResourceWrapper<AddressImpl> {

    /**
     * Stays null when the JSON has no "data" value.
     */
    @Expose
    @SerializedName("data")
    private AddressImpl data;

    @Override
    public AddressImpl getContent() {
        return data;
    }
}
