package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a stage event: a participant's place in the speaker order and voice activity.
 */
public class PexipStage {
    @Expose
    @SerializedName("participant_uuid")
    private String participantUuid;
    @Expose
    @SerializedName("stage_index")
    private int stageIndex;
    @Expose
    @SerializedName("vad")
    private int vad;

    public String getParticipantUuid() {
        return participantUuid;
    }

    public int getStageIndex() {
        return stageIndex;
    }

    public int getVad() {
        return vad;
    }
}
