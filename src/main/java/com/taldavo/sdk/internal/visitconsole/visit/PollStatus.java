/*
 * Holds mutable polling state for a visit: an enabled switch, the last poll time, a running
 * failure count and two one-way flags, terminated and suspended. Callers drive it through the
 * setters; it records values but makes no decisions, so comparing the failure count with a limit
 * is left to the caller.
 */
package com.taldavo.sdk.internal.visitconsole.visit;

import com.taldavo.sdk.internal.util.SdkLog;

/**
 * The current polling status.
 */
public class PollStatus {

    private static final String logTag = "com.taldavo.sdk.internal.visitconsole.visit.a";
    /**
     * Polling starts enabled, with zero failures and neither flag set.
     */
    private boolean enabled = true;
    private long lastPollTime;
    private int pollFailureCount = 0;
    private boolean terminated = false;
    private boolean suspended = false;

    /**
     * Determines if polling is enabled.
     *
     * @return <code>true</code> if polling is enabled, <code>false</code> if not
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Enables or disables polling.
     *
     * @param enabled enable or disable polling
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * maxAllowed is only written to the log; the count is not capped and can pass it.
     */
    public void recordPollFailure(int maxAllowed) {
        pollFailureCount++;
        SdkLog.debug("VISIT", logTag, "incremented poll failure count to " + pollFailureCount + " of " + maxAllowed);
    }

    public void setLastPollTime(long lastPollTime) {
        this.lastPollTime = lastPollTime;
    }

    public long getLastPollTime() {
        return this.lastPollTime;
    }

    public int getPollFailureCount() {
        return pollFailureCount;
    }

    public boolean isTerminated() {
        return terminated;
    }

    public boolean isSuspended() {
        return suspended;
    }

    /**
     * The only way the failure count returns to zero.
     */
    public void resetPollFailureCount() {
        pollFailureCount = 0;
    }

    /**
     * Terminated and suspended can only be set, never cleared, for the life of this object.
     */
    public void markTerminated() {
        terminated = true;
    }


    public void markSuspended() {
        suspended = true;
    }

}
