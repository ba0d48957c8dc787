package com.taldavo.sdk.internal.conference.controller;

import com.taldavo.sdk.internal.visit.callback.VisitPoller;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;

import java.util.List;

/**
 * Controller for a visit conference; forwards the console's requests to the visit poller.
 */
public class VisitController extends BaseVisitController<VisitPoller, VisitImpl> {

    private static final String logTag = "com.taldavo.sdk.internal.d.j.b";

    public void updateState(boolean patient, String deviceId) {
        session.sendConnected(patient, deviceId);
    }

    /**
     * Marks the poll state suspended, stops the poller and wraps up the visit.
     */
    public void disconnect() {
        // The suspended mark goes first so the shared PollStatus already reflects it while the
        // poller is disposed and the visit wrapped up.
        visitState.markSuspended();
        session.dispose();
        session.wrapUp();
    }

    public void setParticipants(List<String> participants) {
        session.inviteGuests(participants);
    }

    public void setRecording(boolean value) {
        session.confirmExtension(value);
    }

    /**
     * Sends the metrics, then cancels the visit.
     */
    public void reportMetrics(ConferencePlayerMetrics metrics) {
        // Metrics go out before the cancel, carrying the terminated flag as it stands at this
        // moment.
        sendMetrics(metrics);
        session.cancelVisitDueToFailure();
    }
    public void addEvent(long ts, String message) {
        session.addChatMessage(ts, message);
    }

    /**
     * Instances come only from create().
     */
    private VisitController() { }

    public static VisitController create() {
        return new VisitController();
    }

    /**
     * Update metrics in visit controller
     */
    public void sendMetrics(ConferencePlayerMetrics metrics) {
        // Passes whether the poll state is terminated, so metrics sent after resetState report
        // true.
        session.sendMetrics(metrics, visitState.isTerminated());
    }

    @Override
    public VisitPoller createSession(VideoConfig videoConfig) {
        // startSession calls this only when no poller exists yet, so each controller holds at most
        // one.
        return new VisitPoller(videoConfig);
    }

    public void endVisit() {
        session.initiateIvr();
    }

    /**
     * Marks the poll state terminated and ends the visit.
     */
    public void resetState() {
        // The terminated mark goes before endVisit so any metrics sent afterwards carry the
        // terminated flag.
        visitState.markTerminated();
        session.endVisit();
    }

    public void pauseVisit() {
        session.getGuestInvites();
    }


}
