package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A disconnect event; the client also makes one for its own failures.
 */
public class PexipDisconnect {
    @Expose
    @SerializedName("reason")
    private String reason;

    public PexipDisconnect(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
