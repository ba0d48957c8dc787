/*
 * Base snapshot of video console state, copied once in the constructor from a view model's
 * metrics, conference state and poll status, with each subclass naming the end reason. describe
 * builds multi-line text with one "name=value" line per field. It writes these lines through the
 * overloaded appendField methods, which all pass to appendFormatted. Subclasses call
 * super.describe and append their own fields to the same builder.
 */
package com.taldavo.sdk.internal.visitconsole.state;

import com.taldavo.sdk.internal.conference.viewmodel.ConferenceViewModel;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;
import com.taldavo.sdk.internal.visitconsole.visit.PollStatus;

import java.util.Formatter;

/**
 * Models the state of the video console.
 *
 * @param <VM> the {@code ConferenceViewModel} the user is in.
 */
public abstract class VisitConsoleState<VM extends ConferenceViewModel> {

    private boolean conferenceActive;

    private boolean userConnected;

    private boolean userHasEverConnected;

    private int automaticRefreshCount;

    private int manualRefreshCount;

    private boolean refreshingConference;

    private String conferenceFailureReason;

    private boolean visitEnded;

    private boolean userTimingOut;

    private boolean userTimedOut;

    private boolean visitEnding;

    private int pollFailureCount;

    private boolean visitCanConnect;

    /**
     * The view model, its metrics, the current conference state value and the poll status must all
     * be non-null, or this throws NullPointerException. The values are copied, so the object does
     * not follow later changes.
     */
    public VisitConsoleState(VM viewModel) {
        ConferencePlayerMetrics metrics = viewModel.getMetrics();
        this.conferenceActive = metrics.isConferenceActive();
        this.userConnected = metrics.isUserConnected();
        this.userHasEverConnected = metrics.hasUserEverConnected();
        this.automaticRefreshCount = metrics.getAutoRefreshCount();
        this.manualRefreshCount = metrics.getManualRefreshCount();
        // True when the current conference state has refresh disabled.
        this.refreshingConference = !viewModel.getConferenceState().getValue().isRefreshEnabled();
        this.conferenceFailureReason = metrics.getFailureReason();
        this.visitEnded = viewModel.isEndRequested();
        this.userTimingOut = viewModel.getProviderLiveData().get();
        this.userTimedOut = viewModel.isPermissionGranted();
        PollStatus pollStatus = viewModel.getVisitContainer();
        this.pollFailureCount = pollStatus.getPollFailureCount();
        this.visitCanConnect = pollStatus.isEnabled();
        this.visitEnding = pollStatus.isSuspended();
    }

    /**
     * Used as the label for the visitEnded line in describe, so each subclass's reason appears as
     * the key, for example "userEndedVisit=true".
     */
    public abstract String getEndReason();

    public StringBuilder describe() {
        // Every field line starts with a newline, so the header stays alone on the first line and
        // each field sits on its own line.
        StringBuilder describer = new StringBuilder("Video Console State:");
        appendField("conferenceActive", this.conferenceActive, describer);
        appendField("userConnected", this.userConnected, describer);
        appendField("userHasEverConnected", this.userHasEverConnected, describer);
        appendField("automaticRefreshCount", this.automaticRefreshCount, describer);
        appendField("manualRefreshCount", this.manualRefreshCount, describer);
        appendField("refreshingConference", this.refreshingConference, describer);
        appendField("conferenceFailureReason", this.conferenceFailureReason, describer);
        // Calls the subclass's getEndReason at describe time rather than during construction.
        appendField(getEndReason(), this.visitEnded, describer);
        appendField("userTimingOut", this.userTimingOut, describer);
        appendField("userTimedOut", this.userTimedOut, describer);
        appendField("pollFailureCount", this.pollFailureCount, describer);
        appendField("visitCanConnect", this.visitCanConnect, describer);
        appendField("visitEnding", this.visitEnding, describer);
        return describer;
    }

    public void appendField(String name, boolean value, StringBuilder describer) {
        appendFormatted(name, value, describer, "\n%1$s=%2$b");
    }

    public void appendField(String name, String value, StringBuilder describer) {
        // A null string is written as empty, which gives "conferenceFailureReason=" rather than
        // "null".
        appendFormatted(name, value == null ? "" : value, describer, "\n%1$s=%2$s");
    }

    public void appendField(String name, int value, StringBuilder describer) {
        appendFormatted(name, value, describer, "\n%1$s=%2$d");
    }

    /**
     * Wraps the caller's StringBuilder in a new Formatter, so text is appended in place. Closing
     * it in try-with-resources does not close the StringBuilder, because StringBuilder is not
     * Closeable, so the builder stays usable for the next field. For example, name
     * "manualRefreshCount", value 2 and format "\n%1$s=%2$d" append a newline and then
     * "manualRefreshCount=2".
     */
    private void appendFormatted(String name, Object value, StringBuilder describer, String format) {
        try (Formatter formatter = new Formatter(describer)) {
            formatter.format(format, name, value);
        }
    }
}
