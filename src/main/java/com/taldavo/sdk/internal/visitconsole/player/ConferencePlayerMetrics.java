/*
 * Mutable record of one conference's connection state and refresh counts; the setters of the two
 * connection flags also update matching ever-connected flags that only turn on, and the refresh
 * counters only count up.
 */
package com.taldavo.sdk.internal.visitconsole.player;

/**
 * Counters and flags of one conference, sent with the video metrics and kept in the console state.
 */
public class ConferencePlayerMetrics {
    private boolean userConnected;
    private boolean userEverConnected;
    private boolean requiredParticipantsConnected;
    private boolean requiredParticipantsEverConnected;
    /**
     * Plain flag with no ever-connected counterpart; its setter stores the value as given.
     */
    private boolean conferenceActive;
    /**
     * Null until setFailureReason is called.
     */
    private String failureReason;
    private String videoPlatform;
    /**
     * Both counters start at 0, grow only through their increment methods and have no reset.
     */
    private int manualRefreshCount;
    private int autoRefreshCount;

    public boolean isUserConnected() {
        return userConnected;
    }

    public void setUserConnected(boolean userConnected) {
        this.userConnected = userConnected;
        // The OR keeps the ever flag sticky: setUserConnected(true) then setUserConnected(false)
        // leaves userConnected false but userEverConnected true, and nothing clears it.
        userEverConnected |= userConnected;
    }

    public boolean hasUserEverConnected() {
        return userEverConnected;
    }

    public void setRequiredParticipantsConnected(boolean connected) {
        this.requiredParticipantsConnected = connected;
        // Same sticky rule for the required participants' ever-connected flag.
        requiredParticipantsEverConnected |= connected;
    }

    public boolean hasRequiredParticipantsConnected() {
        return requiredParticipantsConnected;
    }

    public boolean hasRequiredParticipantsEverConnected() {
        return requiredParticipantsEverConnected;
    }

    public boolean isConferenceActive() {
        return conferenceActive;
    }

    public void setConferenceActive(boolean conferenceActive) {
        this.conferenceActive = conferenceActive;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public String getVideoPlatform() {
        return videoPlatform;
    }

    public void setVideoPlatform(String videoPlatform) {
        this.videoPlatform = videoPlatform;
    }

    public int getManualRefreshCount() {
        return manualRefreshCount;
    }

    public void incrementManualRefreshCount() {
        manualRefreshCount++;
    }

    public int getAutoRefreshCount() {
        return autoRefreshCount;
    }

    public void incrementAutoRefreshCount() {
        autoRefreshCount++;
    }
}
