/*
 * Holds the visit session. setSession fills the current VisitSession, or a new one when none is
 * set, with the id and token, marks it active and publishes it.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.visit.state.VisitSession;

public class SessionViewModel extends MutableLiveData<VisitSession> {

    public void setSession(String sessionId, String token) {
        VisitSession session = getSession();
        session.setActive(true);
        session.setSessionId(sessionId);
        session.setToken(token);
        setValue(session);
    }

    private VisitSession getSession() {
        final VisitSession session = getValue();
        return session == null ? new VisitSession() : session;
    }
}
