/*
 * Gson reads a conference_update event's locked and guests_muted flags into primitive booleans, so
 * a flag missing from the event reads as false rather than null.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A conference_update event.
 */
public class PexipConferenceUpdated {
    @Expose
    @SerializedName("locked")
    private boolean locked;
    @Expose
    @SerializedName("guests_muted")
    private boolean guestsMuted;

    public boolean isLocked() {
        return locked;
    }

    public boolean isGuestsMuted() {
        return guestsMuted;
    }
}
