package com.taldavo.sdk.internal.visit.state;

/**
 * A data class that represents a Visit session.
 */
public class VisitSession {
    /**
     * Starts false, with id and token null, until setActive(true). Readers must handle a null id
     * and token before a session is stored.
     */
    private boolean active;
    private String sessionId;
    private String token;

    /**
     * Sets whether this session is active
     * @param active the boolean to store
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Gets the token for this session
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * Gets the session id for this session
     * @return the session id
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Sets the token for this session
     * @param token the token to store
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Sets the session id for this session
     * @param sessionId the session id to store
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Gets the boolean indicating if this session is active
     * @return true if the session is active
     */
    public boolean isActive() {
        return active;
    }
}
