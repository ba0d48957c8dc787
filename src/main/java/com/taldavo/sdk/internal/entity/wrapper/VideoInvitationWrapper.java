/*
 * Gson reads a video invitation response's "data" object into the single field. getContent returns
 * it unchanged, or null if "data" was absent.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.VideoInvitationImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": VideoInvitationImpl, "links": [...]}.
 */
public class VideoInvitationWrapper extends LinkedResourceWrapper<VideoInvitationImpl> {

    @Expose
    @SerializedName("data")
    private VideoInvitationImpl data;

    @Override
    public VideoInvitationImpl getContent() {
        return data;
    }
}
