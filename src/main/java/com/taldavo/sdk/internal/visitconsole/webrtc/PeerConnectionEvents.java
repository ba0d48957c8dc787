/*
 * Signalling callbacks the WebRTC client hands to the player: the room joined with its connection
 * parameters, the remote session description, participant and speaker changes, a channel close
 * with its reason, and room errors.
 */
package com.taldavo.sdk.internal.visitconsole.webrtc;

import org.webrtc.SessionDescription;

/**
 * Signalling events the video client (Pexip) reports to the player.
 */
public interface PeerConnectionEvents {
    void onConnectedToRoom(WebRtcListener.ConnectionConfig params);

    void onRemoteDescription(SessionDescription sessionDescription);

    void onParticipantsChanged();

    void onParticipantSpeakerChanged(String currentSpeakerId, String newSpeakerId);

    void onChannelClose(String disconnectReason);

    void onRoomError(String message);
}
