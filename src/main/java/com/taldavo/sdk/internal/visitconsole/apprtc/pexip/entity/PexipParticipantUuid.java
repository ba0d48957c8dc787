/*
 * Gson reads the single uuid member of a participant_delete event, which names the participant to
 * remove.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A participant_delete event.
 */
public class PexipParticipantUuid {
    @Expose
    @SerializedName("uuid")
    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
