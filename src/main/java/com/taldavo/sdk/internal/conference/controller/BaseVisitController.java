package com.taldavo.sdk.internal.conference.controller;

import com.taldavo.sdk.internal.visit.callback.VisitPollerBase;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.visit.PollStatus;

/**
 * Base for a controller that owns one poller of type D, whose visit entity is V. The poller and
 * the shared PollStatus are handed to subclasses.
 */
public abstract class BaseVisitController<D extends VisitPollerBase<?, ?, V>, V extends AbsIdEntity>
        extends androidx.databinding.BaseObservable {

    /**
     * Stays null until startSession runs, so every other method that uses it requires startSession
     * to have been called first.
     */
    protected D session = null;
    protected PollStatus visitState;

    protected BaseVisitController() {
        this.visitState = new PollStatus();
    }

    /**
     * Creates the poller used by this controller.
     */
    public abstract D createSession(final VideoConfig videoConfig);

    public PollStatus getVisitState() {
        return visitState;
    }

    public void setConnectionId(final String conferenceId) {
        session.logRemote(conferenceId);
    }

    /**
     * Creates the poller on first use and starts polling.
     */
    public io.reactivex.subjects.PublishSubject startSession(final VideoConfig videoConfig) {
        // The poller is created only once. Later calls reuse it, and the failure count is reset
        // only at creation.
        if (session == null) {
            session = createSession(videoConfig);
            visitState.resetPollFailureCount();
        }
        // Polling restarts on every call and always uses the same visitState instance.
        return session.startPolling(visitState);
    }

    /**
     * Wrap up the poll connection.
     */
    public void endSession() {
        // The poller is not cleared here, so a later startSession reuses this same instance
        // instead of creating a new one.
        session.dispose();
    }

    /**
     * Sends a line to the backend's remote log, once the poller exists.
     */
    public void sendRemoteLog(final String message) {
        if (session != null) {
            session.logRemote(message);
        }
    }

    public V getVisit() {
        return session.getVisit();
    }
}
