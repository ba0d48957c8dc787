/*
 * A mutable body that callers fill with setSdp, and optionally setPresent, before Gson serializes
 * it for the calls request.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of participants/{uuid}/calls: the SDP offer of a WEBRTC call.
 */
public class PexipWebRTCCallsRequest {
    /**
     * Preset so that a body needs no setCallType call; setCallType replaces the value.
     */
    @Expose
    @SerializedName("call_type")
    private String callType = "WEBRTC";
    @Expose
    @SerializedName("sdp")
    private String sdp;
    /**
     * Stays null unless setPresent is called. With Gson's default settings, a null member is left
     * out of the JSON.
     */
    @Expose
    @SerializedName("present")
    private String present;

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getSdp() {
        return sdp;
    }

    public void setSdp(String sdp) {
        this.sdp = sdp;
    }

    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }
}
