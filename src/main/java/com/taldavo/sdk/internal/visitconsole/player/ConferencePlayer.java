package com.taldavo.sdk.internal.visitconsole.player;

import com.taldavo.sdk.internal.logging.RemoteLogger;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;

import java.util.Set;

/**
 * Plays the video conference of a visit: joins the room, sends and shows the media.
 */
public interface ConferencePlayer {
    void init(VideoConfig videoConfig);

    void muteAudio(boolean muted);

    void muteCamera(boolean muted);

    void muteMicrophone(boolean muted);

    void switchCamera();

    void setCurrentCameraDeviceName(String deviceName);

    void updateRequiredParticipantIds(Set<String> requiredParticipantIds);

    void setRemoteLogger(RemoteLogger remoteLogger);

    void pause();

    void resume();

    void reload();

    void end();

    void release();
}
