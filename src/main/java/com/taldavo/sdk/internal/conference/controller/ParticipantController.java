/*
 * Controller for a video participant. The inherited startSession builds a VideoParticipantPoller
 * through createSession on first use. sendConnected and leave forward to that poller, so
 * startSession must run before either, or session is still null.
 */
package com.taldavo.sdk.internal.conference.controller;

import com.taldavo.sdk.internal.visit.callback.VideoParticipantPoller;
import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;

/**
 * Controller for a video participant's conference session.
 */
public class ParticipantController extends BaseVisitController<VideoParticipantPoller, VideoParticipantImpl> {

    private static final String logTag = "com.taldavo.sdk.internal.d.j.c";

    /**
     * Create a new instance of the controller.
     *
     * @return A new controller.
     */
    public static ParticipantController create() {
        return new ParticipantController();
    }

    @Override
    public VideoParticipantPoller createSession(VideoConfig videoConfig) {
        return new VideoParticipantPoller(videoConfig);
    }

    public void sendConnected() {
        session.sendConnected();
    }

    public void leave() {
        session.leaveConference();
    }
}
