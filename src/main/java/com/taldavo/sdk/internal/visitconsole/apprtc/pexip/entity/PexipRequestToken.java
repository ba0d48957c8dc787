/*
 * Adds the participant uuid, display name and role to the token and expiry that PexipToken holds.
 * Gson fills both the inherited and the own members from one result object, as
 * PexipRequestTokenWrapper and PexipRefreshTokenWrapper carry it.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The result of request_token: the token plus the participant it stands for.
 */
public class PexipRequestToken extends PexipToken {
    @Expose
    @SerializedName("participant_uuid")
    private String participantUuid;
    @Expose
    @SerializedName("display_name")
    private String displayName;
    @Expose
    @SerializedName("role")
    private String role;

    public String getParticipantUuid() {
        return participantUuid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getRole() {
        return role;
    }
}
