/*
 * Gson decodes a matchmaking status JSON envelope into this object, and getContent returns the
 * MatchmakingStatus it built.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.matchmaker.MatchmakingStatus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": MatchmakingStatus, "links": [...]}.
 */
public class MatchmakingStatusWrapper extends LinkedResourceWrapper<MatchmakingStatus> {

    /**
     * Null when the JSON lacks a "data" value.
     */
    @Expose
    @SerializedName("data")
    private MatchmakingStatus data;

    @Override
    public MatchmakingStatus getContent() {
        return data;
    }
}
