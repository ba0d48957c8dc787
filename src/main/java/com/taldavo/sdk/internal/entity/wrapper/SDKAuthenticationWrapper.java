package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.SDKAuthentication;
import com.taldavo.sdk.internal.entity.RestLink;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * JSON envelope: {"data": SDKAuthentication, "links": [...]}.
 */
public class SDKAuthenticationWrapper extends LinkedResourceWrapper<SDKAuthentication> {

    @Expose
    @SerializedName("data")
    private SDKAuthentication data;

    @Override
    public SDKAuthentication getContent() {
        return data;
    }

    /**
     * The base link map (rel name to link) that every later request starts from.
     */
    public Map<String, RestLink> getRestLinks() {
        return getLinkMap();
    }
}
