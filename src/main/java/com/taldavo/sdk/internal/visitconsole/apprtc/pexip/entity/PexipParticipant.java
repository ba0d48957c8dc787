/*
 * Gson reads the uuid, display name, role, mute state and spotlight of a participant_create or
 * participant_update event into read-only strings.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A participant_create / participant_update event.
 */
public class PexipParticipant {
    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("display_name")
    private String displayName;
    @Expose
    @SerializedName("role")
    private String role;
    /**
     * Mute state and spotlight are kept as strings, not booleans, so callers compare the text the
     * event carried. Members absent from the event stay null.
     */
    @Expose
    @SerializedName("is_muted")
    private String isMuted;
    @Expose
    @SerializedName("spotlight")
    private String spotlight;

    public String getUuid() {
        return uuid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getRole() {
        return role;
    }

    public String getIsMuted() {
        return isMuted;
    }

    public String getSpotlight() {
        return spotlight;
    }
}
