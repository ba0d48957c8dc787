package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A Pexip client API token: "token" and its lifetime "expires" in seconds.
 */
public class PexipToken {
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("expires")
    private int expires;

    public String getToken() {
        return token;
    }

    public int getExpires() {
        return expires;
    }
}
