/*
 * Captures a snapshot of console state when the user ends a visit, adding alert,
 * provider-connection and invite fields to the base snapshot. The private constructor reads these
 * values once from the ConferenceVisitViewModel, after the base constructor has taken its own
 * fields. describe appends the extra fields after the base text in a fixed order. getEndReason
 * supplies the key under which the base class prints its visitEnded flag.
 */
package com.taldavo.sdk.internal.visitconsole.state;

import com.taldavo.sdk.internal.conference.viewmodel.ConferenceVisitViewModel;
import com.taldavo.sdk.internal.visitconsole.options.InviteList;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;

public class UserEndedState extends VisitConsoleState<ConferenceVisitViewModel> {

    private boolean extensionAlertShown;

    private boolean endNearAlertShown;

    private boolean providerTimingOut;

    private boolean providerTimedOut;

    private boolean providerConnected;

    private boolean providerHasEverConnected;

    private int maxInvites;

    private int invitesLeft;

    /**
     * Factory around the private constructor; the snapshot is taken at this call, so later changes
     * in the view model do not show up in it.
     */
    public static UserEndedState create(ConferenceVisitViewModel viewModel) {
        return new UserEndedState(viewModel);
    }

    @Override
    public StringBuilder describe() {
        // Starts from the base text, so these lines always follow the base fields in the output.
        StringBuilder describer = super.describe();
        appendField("extensionAlertShown", this.extensionAlertShown, describer);
        appendField("endNearAlertShown", this.endNearAlertShown, describer);
        appendField("maxInvites", this.maxInvites, describer);
        appendField("invitesLeft", this.invitesLeft, describer);
        appendField("providerTimingOut", this.providerTimingOut, describer);
        appendField("providerTimedOut", this.providerTimedOut, describer);
        appendField("providerConnected", this.providerConnected, describer);
        appendField("providerHasEverConnected", this.providerHasEverConnected, describer);
        return describer;
    }

    @Override
    public String getEndReason() {
        return "userEndedVisit";
    }

    private UserEndedState(ConferenceVisitViewModel viewModel) {
        super(viewModel);
        this.extensionAlertShown = viewModel.isExtensionOffered();
        this.endNearAlertShown = viewModel.isAlertDismissed();
        // Read from the same provider live data that the base constructor uses for userTimingOut,
        // so the two values match at construction.
        this.providerTimingOut = viewModel.getProviderLiveData().get();
        this.providerTimedOut = viewModel.isProviderTimedOut();
        // The metrics must be non-null here, or the constructor throws NullPointerException.
        ConferencePlayerMetrics conferenceMetrics = viewModel.getMetrics();
        this.providerConnected = conferenceMetrics.hasRequiredParticipantsConnected();
        this.providerHasEverConnected = conferenceMetrics.hasRequiredParticipantsEverConnected();
        // With no invite list, both maxInvites and invitesLeft stay 0.
        InviteList inviteList = viewModel.getInviteManager();
        if (inviteList != null) {
            this.maxInvites = inviteList.getMaxInvites();
            // Remaining invites are the limit minus the current invitee count; for example, a
            // limit of 3 with one invitee gives 2.
            this.invitesLeft = this.maxInvites - inviteList.getInvitees().size();
        }
    }

}
