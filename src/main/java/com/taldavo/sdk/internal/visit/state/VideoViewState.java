package com.taldavo.sdk.internal.visit.state;

import java.util.Set;

import org.webrtc.RendererCommon;

/**
 * Data structure for encapsulating the required state for the interactive video UI components.
 */
public class VideoViewState {

    private boolean speakerMuted;
    private String cameraName;
    /**
     * Null until setRequiredParticipantIds is called. The setter keeps the caller's set reference,
     * so later changes to that set show through here.
     */
    private Set<String> requiredParticipantIds;
    /**
     * Null until set. Nothing here checks that this id is in the required participant ids.
     */
    private String primaryParticipantId;
    /**
     * All four flags start false. A fresh state therefore means self and remote views hidden, and
     * neither mic nor camera muted.
     */
    private boolean selfViewEnabled = false;
    private boolean remoteViewEnabled = false;
    private boolean micMuted = false;
    private boolean cameraMuted = false;
    /**
     * Balanced scaling is the default until setScalingType runs. That setter stores any value as
     * given, null included.
     */
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;

    /**
     * Gets the primaryParticipantId
     * @return the primary participant identifier
     */
    public String getPrimaryParticipantId() {
        return primaryParticipantId;
    }

    /**
     * Gets the participant identifiers for members that should have their UI elements displayed.
     * @return a set of participant identifiers
     */
    public Set<String> getRequiredParticipantIds() {
        // Returns the stored set itself rather than a copy, so changing it changes this state.
        // Null before any set is stored.
        return requiredParticipantIds;
    }

    /**
     * Gets the self-view UI enabled status.
     * @return <code>true</code> if self-view UI is viewable; <code>false</code> if it is hidden
     */
    public boolean isSelfViewEnabled() {
        return selfViewEnabled;
    }

    /**
     * Gets the local camera mute status.
     * @return <code>true</code> if the camera is muted; <code>false</code> otherwise
     */
    public boolean isCameraMuted() {
        return cameraMuted;
    }

    /**
     * Sets the self-view visibility status.
     * @param selfViewEnabled <code>true</code> to display self-view UI elements;
     * <code>false</code> to hide UI elements
     */
    public void setSelfViewEnabled(boolean selfViewEnabled) {
        this.selfViewEnabled = selfViewEnabled;
    }

    /**
     * Sets the camera mute status.
     * @param cameraMuted <code>false</code> to allow outgoing video frames;
     * <code>true</code> to mute the camera
     */
    public void setCameraMuted(boolean cameraMuted) {
        this.cameraMuted = cameraMuted;
    }

    /**
     * Sets the microphone mute status.
     * @param micMuted <code>false</code> to allow outgoing audio frames;
     * <code>true</code> to mute outgoing audio frames
     */
    public void setMicMuted(boolean micMuted) {
        this.micMuted = micMuted;
    }

    /**
     * Sets the remote view enabled status.
     * @param remoteViewEnabled <code>true</code> enable UI for remote streams
     * <code>false</code> to hide remote video streams
     */
    public void setRemoteViewEnabled(boolean remoteViewEnabled) {
        this.remoteViewEnabled = remoteViewEnabled;
    }

    /**
     * Sets the primaryParticipantId
     * @param primaryParticipantId the id of the participant to be used for the primary participant role
     */
    public void setPrimaryParticipantId(String primaryParticipantId) {
        this.primaryParticipantId = primaryParticipantId;
    }

    /**
     * Sets the current ScalingType
     * @param scalingType the type to set as the current
     */
    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    /**
     * Sets the required participant ids.
     * @param requiredParticipantIds the set of participant ids
     */
    public void setRequiredParticipantIds(Set<String> requiredParticipantIds) {
        this.requiredParticipantIds = requiredParticipantIds;
    }

    /**
     * Gets the microphone mute status.
     * @return <code>true</code> if the microphone is muted; <code>false</code> otherwise
     */
    public boolean isMicMuted() {
        return micMuted;
    }

    /**
     * Gets the remote view enabled status.
     * @return <code>false</code> to hide remote video streams
     * <code>true</code> to allow remote video streams
     */
    public boolean isRemoteViewEnabled() {
        return remoteViewEnabled;
    }

    public boolean isSpeakerMuted() {
        return speakerMuted;
    }

    public void setSpeakerMuted(boolean speakerMuted) {
        this.speakerMuted = speakerMuted;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }
}
