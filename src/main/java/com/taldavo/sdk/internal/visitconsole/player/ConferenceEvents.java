/*
 * Callbacks the conference player raises toward the console's view model: joining, start, required
 * participants arriving or leaving, and disconnection each pass the player's
 * ConferencePlayerMetrics, while errors, mute changes, camera switches and speaker changes carry
 * only their own values.
 */
package com.taldavo.sdk.internal.visitconsole.player;

/**
 * What the conference player tells the screen's view model.
 */
public interface ConferenceEvents {
    void onJoinedConference(String conferenceId, ConferencePlayerMetrics metrics);

    void onConferenceStarted(String conferenceId, ConferencePlayerMetrics metrics);

    void onConferenceAllRequiredParticipantsJoined(ConferencePlayerMetrics metrics);

    void onConferenceRequiredParticipantLeft(ConferencePlayerMetrics metrics);

    void onConferenceDisconnected(ConferencePlayerMetrics metrics);

    void onConferenceError(ConferenceError conferenceError);

    void onConferenceAudioMuted(boolean isMuted);

    void onConferenceCameraMuted(boolean isMuted);

    void onConferenceMicrophoneMuted(boolean isMuted);

    void onConferenceCameraSwitched(int cameraId, String cameraName);

    void onConferenceSpeakerChanged(String participantId, String participantName);
}
