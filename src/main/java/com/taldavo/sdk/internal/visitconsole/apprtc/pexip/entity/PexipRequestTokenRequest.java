/*
 * A single-member body. Callers set display_name through setDisplayName before Gson serializes it
 * for request_token.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of request_token.
 */
public class PexipRequestTokenRequest {
    @Expose
    @SerializedName("display_name")
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
