/*
 * Gson fills the four string members of a message_received event (origin, uuid, type and payload)
 * as read-only values. Any member absent from the event stays null, so callers check payload
 * before using it.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A message_received event.
 */
public class PexipChatMessage {
    @Expose
    @SerializedName("origin")
    private String origin;
    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("payload")
    private String payload;

    public String getOrigin() {
        return origin;
    }

    public String getUuid() {
        return uuid;
    }

    public String getType() {
        return type;
    }

    public String getPayload() {
        return payload;
    }
}
