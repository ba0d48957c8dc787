/*
 * Holds one VideoViewState for the participant video UI. Each method fetches the current state, or
 * a fresh default one when none is set, changes it in place and calls setValue with that same
 * instance. The flag and participant-id setters publish only when the value differs. The toggles
 * and the camera-name, primary-id and scaling setters publish on every call.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.visit.state.VideoViewState;

import java.util.HashSet;
import java.util.Set;

import org.webrtc.RendererCommon;

/**
 * ViewModel containing the state of the video participants.
 */
public class ParticipantViewModel extends MutableLiveData<VideoViewState> {

    private static final String TAG = "com.taldavo.sdk.internal.d.i.f";

    public void setRequiredParticipants(String primary, String secondary) {
        VideoViewState dataHolder = getState();
        // Null ids are skipped, so ("a", null) gives {a}, ("a", "a") gives {a} and (null, null)
        // gives an empty set.
        Set<String> participantIds = new HashSet<>();
        if (primary != null) {
            participantIds.add(primary);
        }
        if (secondary != null) {
            participantIds.add(secondary);
        }

        // Set equality ignores order, so ("b", "a") after ("a", "b") publishes nothing. An empty
        // set still differs from the initial null ids and is published.
        if (!participantIds.equals(dataHolder.getRequiredParticipantIds())) {
            SdkLog.info("VISIT", TAG, "setting required participant ids={" + primary + "," + secondary + "}");
            dataHolder.setRequiredParticipantIds(participantIds);
            setValue(dataHolder);
        }
    }

    public void setRequiredParticipant(String primaryParticipant) {
        VideoViewState dataHolder = getState();
        Set<String> participantIds = new HashSet<>();
        // Unlike setRequiredParticipants, a null id is added as it is, giving a one-element set
        // that holds null.
        participantIds.add(primaryParticipant);

        if (!participantIds.equals(dataHolder.getRequiredParticipantIds())) {
            SdkLog.info("VISIT", TAG, "setting required participant ids={" + primaryParticipant + "}");
            dataHolder.setRequiredParticipantIds(participantIds);
            setValue(dataHolder);
        }
    }

    public void setMicMuted(boolean micMuted) {
        VideoViewState dataHolder = getState();
        // On a state that was never set, setMicMuted(false) matches the default and publishes
        // nothing, leaving the value null.
        if (dataHolder.isMicMuted() != micMuted) {
            dataHolder.setMicMuted(micMuted);
            setValue(dataHolder);
        }
    }

    public void setRemoteViewEnabled(boolean enabled) {
        VideoViewState dataHolder = getState();
        if (dataHolder.isRemoteViewEnabled() != enabled) {
            dataHolder.setRemoteViewEnabled(enabled);
            setValue(dataHolder);
        }
    }

    /**
     * Toggles skip the comparison, so each call flips the flag and notifies observers.
     */
    public void toggleMicMuted() {
        VideoViewState dataHolder = getState();
        dataHolder.setMicMuted(!dataHolder.isMicMuted());
        setValue(dataHolder);
    }

    public void toggleRemoteViewEnabled() {
        VideoViewState dataHolder = getState();
        dataHolder.setRemoteViewEnabled(!dataHolder.isRemoteViewEnabled());
        setValue(dataHolder);
    }

    public void setCameraMuted(boolean cameraMuted) {
        VideoViewState dataHolder = getState();
        if (dataHolder.isCameraMuted() != cameraMuted) {
            dataHolder.setCameraMuted(cameraMuted);
            setValue(dataHolder);
        }
    }

    public void toggleCameraMuted() {
        VideoViewState dataHolder = getState();
        dataHolder.setCameraMuted(!dataHolder.isCameraMuted());
        setValue(dataHolder);
    }

    public void setSelfViewEnabled(boolean enabled) {
        VideoViewState dataHolder = getState();
        if (dataHolder.isSelfViewEnabled() != enabled) {
            dataHolder.setSelfViewEnabled(enabled);
            setValue(dataHolder);
        }
    }

    public void setSpeakerMuted(boolean speakerMuted) {
        VideoViewState dataHolder = getState();
        if (dataHolder.isSpeakerMuted() != speakerMuted) {
            dataHolder.setSpeakerMuted(speakerMuted);
            setValue(dataHolder);
        }
    }

    public void toggleSpeaker() {
        VideoViewState dataHolder = getState();
        dataHolder.setSpeakerMuted(!dataHolder.isSpeakerMuted());
        setValue(dataHolder);
    }

    /**
     * Publishes even when the name is unchanged.
     */
    public void setCameraName(String cameraName) {
        VideoViewState dataHolder = getState();
        dataHolder.setCameraName(cameraName);
        setValue(dataHolder);
    }

    public void setPrimaryParticipantId(String identifier) {
        VideoViewState dataHolder = getState();
        dataHolder.setPrimaryParticipantId(identifier);
        setValue(dataHolder);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        VideoViewState dataHolder = getState();
        dataHolder.setScalingType(scalingType);
        setValue(dataHolder);
    }

    /**
     * A fresh default state is not stored here; it becomes the value only once a caller passes it
     * to setValue.
     */
    private VideoViewState getState() {
        VideoViewState dataHolder = getValue();
        return dataHolder == null ? new VideoViewState() : dataHolder;
    }
}
