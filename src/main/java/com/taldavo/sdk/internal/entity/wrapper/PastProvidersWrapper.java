/*
 * Gson decodes a past providers envelope, an array under "data", into a list of ProviderImpl
 * returned by getContent.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.provider.ProviderImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON envelope: {"data": List<ProviderImpl>, "links": [...]}.
 */
public class PastProvidersWrapper extends LinkedResourceWrapper<List<ProviderImpl>> {

    /**
     * An empty array gives an empty list, but a missing "data" leaves null.
     */
    @Expose
    @SerializedName("data")
    private List<ProviderImpl> data;

    @Override
    public List<ProviderImpl> getContent() {
        return data;
    }
}
