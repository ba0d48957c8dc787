/*
 * Gson reads a video participant response's "data" object into one field. getContent, used through
 * LinkedResourceWrapper, and getData return the same instance, so a change made through either one
 * shows in both.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": VideoParticipantImpl, "links": [...]}.
 */
public class VideoParticipantWrapper extends LinkedResourceWrapper<VideoParticipantImpl> {

    @Expose
    @SerializedName("data")
    private VideoParticipantImpl data;

    @Override
    public VideoParticipantImpl getContent() {
        return data;
    }

    public VideoParticipantImpl getData() {
        return data;
    }
}
