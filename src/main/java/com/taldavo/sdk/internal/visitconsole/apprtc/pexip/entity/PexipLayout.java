/*
 * Gson reads a layout event's view name and its ordered list of participant uuids.
 * getMainSpeakerParticipantUuid takes the first uuid of that list.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A layout event: the view and the participants shown, the main speaker first.
 */
public class PexipLayout {
    @Expose
    @SerializedName("view")
    private String view;
    @Expose
    @SerializedName("participants")
    private List<String> participants;

    public String getView() {
        return view;
    }

    public List<String> getParticipants() {
        return participants;
    }

    /**
     * Returns null for a null or empty list; for ["a","b"] it returns "a".
     */
    public String getMainSpeakerParticipantUuid() {
        return participants == null || participants.isEmpty() ? null : participants.get(0);
    }
}
