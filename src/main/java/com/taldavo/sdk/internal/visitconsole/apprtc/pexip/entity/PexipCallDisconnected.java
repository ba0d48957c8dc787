/*
 * Gson fills the call id and the reason from a call_disconnected event. Both stay null when the
 * event omits them, and the class offers no setters.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A call_disconnected event.
 */
public class PexipCallDisconnected {
    @Expose
    @SerializedName("call_id")
    private String callId;
    @Expose
    @SerializedName("reason")
    private String reason;

    public String getCallId() {
        return callId;
    }

    public String getReason() {
        return reason;
    }
}
