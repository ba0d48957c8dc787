package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every Pexip client API answer: {"status": "success", "result": ...}.
 */
public class PexipResponse<T> {
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("result")
    private T result;

    public String getStatus() {
        return status;
    }

    public T getResult() {
        return result;
    }
}
