/*
 * Drives the in-visit screen of a video conference and a side flow for pairing an external device.
 * It starts a session through VisitController and routes each emitted VisitPollResult through
 * handleResponse and onDataChanged, which dispatch on a numeric type. Each type turns into UI
 * state changes or a report on ProviderVisitResultReporter, and end reasons from a finished visit
 * or a wrap-up are mapped to one report call in handleEndReason. Conference player callbacks
 * (start, join, leave, speaker change, timeouts) update the shared view state holders and resend
 * the metrics object. The pairing methods drive DevicePairingController and publish loading,
 * connection, pairing status, QR bitmap and navigation values as LiveData. initConferenceState
 * creates visitRepository and conferenceController, so it must run before initVideoState or any
 * pairing call.
 */
package com.taldavo.sdk.internal.conference.viewmodel;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.internal.conference.controller.DevicePairingController;
import com.taldavo.sdk.internal.conference.controller.VisitController;
import com.taldavo.sdk.internal.visit.status.VisitCostInfo;
import com.taldavo.sdk.internal.visit.status.VisitPollResult;
import com.taldavo.sdk.internal.visitconsole.options.InviteList;
import com.taldavo.sdk.internal.visit.viewmodel.ExtensionViewModel;
import com.taldavo.sdk.internal.visit.viewmodel.SingleLiveEvent;
import com.taldavo.sdk.internal.conference.result.ProviderVisitResultReporter;
import com.taldavo.sdk.internal.visitconsole.state.UserEndedState;
import com.taldavo.sdk.internal.visit.TimeoutManager;
import com.taldavo.sdk.internal.entity.device.QRRequestData;
import com.taldavo.sdk.internal.entity.tytoLiveStream.DevicePairingResponse;
import com.taldavo.sdk.internal.entity.visit.ConferenceParticipant;
import com.taldavo.sdk.internal.entity.visit.GuestInvite;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.QrPayloadFormatter;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;
import com.taldavo.sdk.manager.SDKCallback;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.RendererCommon;

/**
 * Specializes ConferenceViewModel with VisitController as the repository and VisitImpl as the
 * visit. Inherited members such as visitRepository, metrics, disposables and the view state
 * holders are used throughout.
 */
public class ConferenceVisitViewModel extends ConferenceViewModel<VisitController, VisitImpl> {
    /**
     * Returned by getLogTag as the tag for this class's log output.
     */
    private static final String CLASS_NAME = "com.taldavo.sdk.internal.d.p.d";
    /**
     * Holds the InviteList once the invites are loaded; sendGuestInvites sets it back to null
     * after submitting.
     */
    private MutableLiveData guestInvites = new MutableLiveData();
    /**
     * A single-event holder, so each invite-guests response code reaches an observer once rather
     * than again on every new observer.
     */
    private MutableLiveData guestInviteResult = new SingleLiveEvent<>();
    /**
     * Set to TRUE by onVideoPaused; as a plain MutableLiveData it keeps that value for observers
     * that attach later.
     */
    private MutableLiveData buttonTapped = new MutableLiveData();
    private MutableLiveData notifyState = new SingleLiveEvent<>();
    private MutableLiveData navigation = new SingleLiveEvent<>();
    /**
     * Toggled true at the start of each pairing request and false in every callback path.
     */
    private MutableLiveData loading = new SingleLiveEvent<>();
    private MutableLiveData connected = new SingleLiveEvent<>();
    private MutableLiveData qrCode = new SingleLiveEvent<>();
    private MutableLiveData pairingStatus = new SingleLiveEvent<>();
    /**
     * Set by the pairing callbacks when a request fails or returns no response, from the failure
     * kind rather than from an actual pairing.
     */
    private MutableLiveData paired = new SingleLiveEvent<>();
    /**
     * Tracks the paid-extension alert: whether it is visible and whether an extension is enabled.
     * checkTimeAlerts pushes a VisitCostInfo into it as its value.
     */
    private ExtensionViewModel extensionAlert = new ExtensionViewModel();
    /**
     * Read once from resources in initComponents; handleConsumerTimeout uses it to choose between
     * the IVR and the plain dropped-user flow.
     */
    private boolean ivrCallbackEnabled;
    /**
     * Created in initConferenceState only when multiple video participants are enabled, otherwise
     * left null; onGuestInvitesReceived fills it with invitee emails.
     */
    private InviteList inviteManager;
    /**
     * Once true, isLessThanOneMinuteLeft returns false, so no further minute warnings are shown.
     */
    private boolean alertDismissed = false;
    /**
     * Set by onProviderTimeout and not cleared anywhere in this class; exposed through
     * isProviderTimedOut.
     */
    private boolean providerTimedOut = false;
    /**
     * Holds the device pairing state (paired flag, device name, id, type and connection status)
     * and makes the pair and unpair requests.
     */
    private DevicePairingController conferenceController;
    /**
     * Set only by onPermissionsDenied.
     */
    private boolean permissionsDenied = false;

    public ConferenceVisitViewModel(Application application, VideoConfig videoConfig) {
        super(application, videoConfig);
    }

    /**
     * Called after most conference lifecycle events and on the end paths, so the metrics object is
     * sent again at each state change.
     */
    private void sendVisitMetrics() {
        logInfo("send metrics");
        visitRepository.sendMetrics(metrics);
    }

    /**
     * Called only after a successful end-visit response in updateStopStateSafely.
     */
    private void completeVisit() {
        visitRepository.disconnect();
    }

    /**
     * Invoked from onVideoTapped; asks the repository to pause the visit.
     */
    private void inviteGuests() {
        visitRepository.pauseVisit();
    }

    /**
     * Setting guestInvites to null after submitting lets observers treat the loaded list as
     * consumed.
     */
    public void sendGuestInvites(List<String> invitees) {
        visitRepository.setParticipants(invitees);
        guestInvites.setValue(null);
    }

    /**
     * True when the remaining time is at most 1, the user has not dismissed the alert and the
     * visit is still running. For example, a remaining time of 1 with alertDismissed false gives
     * true, while 2 gives false.
     */
    private boolean isLessThanOneMinuteLeft() {
        return getVisit().getTimeRemaining() <= 1L && !alertDismissed && !getVisit().isFinished();
    }

    /**
     * An extension is offered only when the alert has not already enabled one and the visit offers
     * a paid extension.
     */
    private boolean canOfferPaidExtension() {
        return !extensionAlert.isExtensionEnabled() && getVisit().isPaidExtensionOffered();
    }

    /**
     * Runs one of the steps below as an action; a checked exception from it goes to RxJava's error handler.
     */
    private void runCallback(io.reactivex.functions.Action callback) {
        // The empty success consumer ignores completion. The subscription is tracked in
        // disposables alongside the session subscription.
        disposables.add(io.reactivex.Completable.fromAction(callback).subscribe(() -> { }, this::onCallbackError));
    }

    /**
     * Only logs the failure; no visit state is changed.
     */
    private void onCallbackError(Throwable throwable) {
        logException("visit console step failed", throwable);
    }

    /**
     * Declared to throw Exception so it matches RxJava's Action and can be passed to runCallback,
     * like the three steps below.
     */
    private void showNextStep() throws Exception {
        visitViewState.showConsumerStillDroppedWithIvr();
    }

    private void disconnectUser() throws Exception {
        visitViewState.showConsumerStillDropped();
    }

    private void reconnectToProvider() throws Exception {
        visitViewState.showReconnecting(getProviderNameValue());
    }

    private void cancelWrapUp() throws Exception {
        visitViewState.showEnding();
    }

    @Override
    public void initComponents(Context context) {
        super.initComponents(context);

        // Created after super.initComponents, and this view model is registered as the listener of
        // the monitor it creates.
        connectionMonitor = new TimeoutManager(context, true);
        connectionMonitor.setListener(this);

        // Read from a boolean resource, so the IVR callback path can be switched by resource
        // configuration.
        ivrCallbackEnabled = context.getResources().getBoolean(R.bool.awsdk_enable_ivr_callback);
    }

    @Override
    public void initConferenceState(VideoConfig videoConfig) {
        super.initConferenceState(videoConfig);

        // visitRepository and conferenceController are created here; initVideoState and every
        // pairing method rely on this having run first.
        visitRepository = VisitController.create();
        conferenceController = new DevicePairingController(videoConfig);

        // With multi-participant video an InviteList is sized by the maximum invite count; without
        // it reconnectState is deactivated instead.
        if (videoConfig.isMultipleVideoParticipantsEnabled()) {
            inviteManager = new InviteList(videoConfig.getMaxVideoInvites());
        } else {
            reconnectState.setActive(false);
        }
    }

    @Override
    public void initVideoState(VideoConfig videoConfig) {
        super.initVideoState(videoConfig);
        // The session subscription passes every repository response to handleResponse and is kept
        // in disposables.
        io.reactivex.disposables.Disposable subscription = visitRepository.startSession(videoConfig).subscribe(this::handleResponse);
        disposables.add(subscription);
        // Only the MOBILE platform switches the renderer to aspect-fill scaling; other platforms
        // keep the inherited scaling.
        applyScalingForPlatform(videoConfig.getDeviceInfo().getPlatform());
    }

    private void applyScalingForPlatform(String platform) {
        if ("MOBILE".equals(platform)) {
            conferenceUiState.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        }
    }

    // Receives the responses emitted by the visit repository.
    private void handleResponse(Object o) throws Exception {
        // The cast expects every emitted item to be a VisitPollResult; any other type would throw
        // ClassCastException.
        onDataChanged((VisitPollResult) o);
    }

    /**
     * Forwards the response to the remote logger first, then dispatches on its type code. Codes 6
     * and 9 have no case, so they reach the default error log like any unknown code.
     */
    private void onDataChanged(VisitPollResult response) {
        super.onRemoteLogResponse(response);
        switch (response.getType()) {
            case 0:
                handleVisitUpdate(response.getVisit());
                break;
            case 1:
                updateStopStateSafely(response);
                break;
            case 2:
                onConnectedSent(response);
                break;
            case 3:
                onMetricsSent(response);
                break;
            case 4:
                onExtensionConfirmed(response);
                break;
            case 5:
                onCancelVisitResponse(response);
                break;
            case 7:
                onInviteGuestsResult(response);
                break;
            case 8:
                onIvrInitiated(response);
                break;
            case 10:
                onWrapUpResponse(response);
                break;
            case 11:
                onGuestInvitesReceived(response);
                break;
            default:
                logError("onDataChanged - unknown request type");
        }
    }

    /**
     * Logs success when the code is 0, but reports the visit as abandoned whatever the outcome.
     */
    private void onCancelVisitResponse(VisitPollResult response) {
        if (checkResponse(response, "cancel visit error")) {
            logInfo("cancel visit ok");
        }

        logInfo("set visit failed");
        getConferenceController().reportAbandoned();
    }

    /**
     * On success the alert records the confirmed extension; on failure an extension error is
     * shown.
     */
    private void onExtensionConfirmed(VisitPollResult response) {
        if (checkResponse(response, "confirm extension error")) {
            logInfo("confirm extension ok");
            extensionAlert.confirmExtension();
        } else {
            conferenceControls.showExtensionError();
        }
    }

    /**
     * A successful IVR request reports the visit as disconnected. On failure, cancel is enabled
     * again so the user can leave, and an IVR error is shown.
     */
    private void onIvrInitiated(VisitPollResult response) {
        if (checkResponse(response, "IVR initiated error")) {
            logInfo("IVR initiated ok");
            getConferenceController().reportDisconnected();
        } else {
            visitViewState.setCancelEnabled(true);
            conferenceControls.showIvrError();
        }
    }

    /**
     * A successful wrap-up maps the visit's end reason through handleEndReason; a failed one
     * reports the visit as ended by the provider.
     */
    private void onWrapUpResponse(VisitPollResult response) {
        if (checkResponse(response, "wrap up error")) {
            logInfo("wrap up ok");
            handleEndReason(response.getVisit().getEndReason());
        } else {
            getConferenceController().reportEndedByProvider();
        }
    }

    private void onMetricsSent(VisitPollResult response) {
        if (checkResponse(response, "send metrics error")) {
            logInfo("send metrics ok");
        }
    }

    private void onConnectedSent(VisitPollResult response) {
        if (checkResponse(response, "send connected error")) {
            logInfo("send connected ok");
        }
    }

    /**
     * Keeps only invites made by the member. For example, three invites of which one is from the
     * member give a one-element list holding that email; the InviteList is then published.
     */
    private void onGuestInvitesReceived(VisitPollResult response) {
        if (checkResponse(response, "get guest invites error")) {
            logInfo("get guest invites ok");
            List<GuestInvite> invites = (List<GuestInvite>) response.getData();
            ArrayList<String> invitees = new ArrayList<>();
            for (GuestInvite guestInvite : invites) {
                if (guestInvite.isInvitedByMember()) {
                    invitees.add(guestInvite.getEmail());
                }
            }

            inviteManager.setInvitees(invitees);
            guestInvites.setValue(inviteManager);
        } else {
            conferenceControls.showGuestInvitesError();
        }
    }

    /**
     * The response code is published whether or not it is 0, so the observer decides how to
     * present success or failure.
     */
    private void onInviteGuestsResult(VisitPollResult response) {
        if (checkResponse(response, "invite guests error")) {
            logInfo("invite guests ok");
        }

        guestInviteResult.setValue(response.getCode());
    }

    private void sendConnected(boolean connected, String vendorId) {
        logInfo("send connected: " + connected + ", vendorId: " + vendorId);
        visitRepository.updateState(connected, vendorId);
    }

    /**
     * Code 0 disconnects the repository through completeVisit; any other code reports the visit as
     * ended by the provider.
     */
    private void updateStopStateSafely(VisitPollResult response) {
        if (checkResponse(response, "end visit error")) {
            logInfo("end visit ok");
            completeVisit();
        } else {
            getConferenceController().reportEndedByProvider();
        }
    }

    /**
     * A finished visit disables the remote view and goes straight to end-reason handling, skipping
     * the timer and alerts. Otherwise the provider participant, when known, becomes the required
     * participant and the timer restarts from the remaining milliseconds.
     */
    private void handleVisitUpdate(VisitImpl visit) {
        if (visit.isFinished()) {
            conferenceUiState.setRemoteViewEnabled(false);
            handleEndReason(visit.getEndReason());
            return;
        }

        ConferenceParticipant providerParticipant = null;

        if (visit.getConference() != null) {
            providerParticipant = visit.getConference().getProviderParticipant();
        }

        if (providerParticipant != null) {
            // A null vendor id falls back to a fixed placeholder, so the required participant is
            // never set to null.
            String providerId = providerParticipant.getLowerCaseVendorId() != null ? providerParticipant.getLowerCaseVendorId() : "unknownProviderId";
            conferenceUiState.setRequiredParticipant(providerId);
            startTimer(visit.getTimeRemainingMilliseconds());
        } else {
            logInfo("conference provider participant not set");
        }

        // Time alerts run on every unfinished update, even when no provider participant is set.
        checkTimeAlerts();
    }

    /**
     * The paid-extension alert takes precedence; the minute warning is only considered when no
     * extension can be offered.
     */
    private void checkTimeAlerts() {
        if (canOfferPaidExtension()) {
            logInfo("paid extension is offered, show alert");
            extensionAlert.setValue(new VisitCostInfo(getVisit()));
        } else if (isLessThanOneMinuteLeft()) {
            logInfo("less than 1 minute remaining, show alert");
            conferenceControls.showMinuteWarning();
        }
    }

    /**
     * Groups end reasons into four outcomes. Completed or expired reasons send metrics, then
     * report completed when the toolbar is visible and ended-complete otherwise. Member cancels or
     * disconnects report abort or join failure, declines report left, and any unlisted string
     * reports ended.
     */
    private void handleEndReason(String endReason) {
        logDebug("Finish Visit Called. EndReason: " + endReason);
        switch (endReason) {
            case "ENGAGEMENT_EXPIRED":
            case "MEMBER_END":
            case "PROVIDER_END":
            case "MEMBER_DISCONNECT_POST_THRESHOLD":
                logInfo("consumer or provider ended or expired - go to wrap up");

                sendVisitMetrics();

                if (toolbarVisible.get()) {
                    getConferenceController().reportCompleted();
                } else {
                    getConferenceController().reportEndedComplete();
                }
                break;
            case "MEMBER_CANCEL":
            case "MEMBER_FORCED_DISCONNECT":
            case "MEMBER_DISCONNECT_PRE_THRESHOLD":
                logInfo("consumer canceled or disconnected");

                // permissionsDenied is set by onPermissionsDenied, so a cancel that follows a
                // denial is reported as abandoned by the user rather than as a failed join.
                if (permissionsDenied) {
                    getConferenceController().reportAbort();
                } else {
                    getConferenceController().reportJoinFailed();
                }
                break;
            case "ASSISTANT_DECLINE":
            case "PROVIDER_DECLINE":
                logInfo("provider or assistant declined");
                getConferenceController().reportLeft();
                break;
            default:
                logInfo("provider gone (catch-all)");
                getConferenceController().reportEnded();
        }
    }

    /**
     * Marks the provider as timed out and sets playingState to false, then picks the message by
     * history. A provider that ever connected is shown as dropped; otherwise it is shown as never
     * having joined.
     */
    @Override
    public void onProviderTimeout() {
        logError("on provider conference timeout");
        providerTimedOut = true;

        playingState.set(false);

        if (metrics.hasRequiredParticipantsEverConnected()) {
            visitViewState.showProviderDropped(getProviderNameValue());
        } else {
            visitViewState.showNoProvider(getProviderNameValue());
        }
    }

    /**
     * Forces videoEnabled true and hides the reconnect indicator. A user who had connected gets
     * the consumer-timeout flow; one who never connected gets the unable-to-connect state.
     */
    @Override
    public void onUserConferenceTimeout() {
        logError("on user conference timeout");

        videoEnabled = true;
        showReconnect.set(false);

        if (metrics.hasUserEverConnected()) {
            handleConsumerTimeout();
        } else {
            visitViewState.showUnableToConnect();
        }
    }

    @Override
    public void onBackgroundTimeout() {
        // Logs remotely before resetting the repository state.
        logError("on background time out - handling.");
        sendRemoteLog("background time out - ending visit");
        stopConference();
    }

    @Override
    public void onPermissionsDenied() {
        // The flag is set before stopConference, so a cancel end reason that follows is reported
        // as abort.
        permissionsDenied = true;
        sendRemoteLog("permissions denied - ending visit");
        stopConference();
    }

    /**
     * End visit is always enabled. When IVR is enabled, cancel is also enabled and the IVR variant
     * of the dropped message is shown.
     */
    private void handleConsumerTimeout() {
        visitViewState.setEndVisitEnabled(true);
        if (ivrCallbackEnabled) {
            visitViewState.setCancelEnabled(true);
            runCallback(this::showNextStep);
        } else {
            runCallback(this::disconnectUser);
        }
    }

    /**
     * Resets the repository state; used by the background-timeout, permission-denial and user-end
     * paths.
     */
    private void stopConference() {
        visitRepository.resetState();
    }

    /**
     * On confirmation, shows the ending state, resets the repository, hides the remote view and
     * marks the conference inactive before sending metrics, so the final metrics see an inactive
     * conference.
     */
    @Override
    public void onEndVisitDialogResult(boolean endVisit) {
        super.onEndVisitDialogResult(endVisit);
        if (endVisit) {
            logInfo("user ended visit");
            runCallback(this::cancelWrapUp);
            stopConference();
            conferenceUiState.setRemoteViewEnabled(false);
            metrics.setConferenceActive(false);
            sendVisitMetrics();
        } else {
            logInfo("visit not ended");
        }
    }

    @Override
    public void onVideoTapped(View view) {
        logInfo("onInviteGuestTapped");
        // The video tap starts the invite flow by pausing the visit.
        inviteGuests();
    }

    @Override
    public void onVideoPaused(View view) {
        buttonTapped.setValue(Boolean.TRUE);
    }

    @Override
    public void onSwitchVideoTapped(View view) {
        logInfo("onCallMeBackTapped");
        // Disables cancel, then asks the repository to end the visit.
        visitViewState.setCancelEnabled(false);
        visitRepository.endVisit();
    }

    public LiveData<Boolean> getConnected() {
        return connected;
    }

    /**
     * Code 0 means success. Any other code logs the response error under the given message and
     * returns false.
     */
    private boolean checkResponse(VisitPollResult response, String message) {
        if (response.getCode() == 0) {
            return true;
        }
        logException(message, response.getError());
        return false;
    }

    @Override
    public void onConferenceStarted(String vendorId, ConferencePlayerMetrics metrics) {
        super.onConferenceStarted(vendorId, metrics);
        sendConnected(true, vendorId);
        sendVisitMetrics();
        resetState();
        cameraState.setSession(getProviderNameValue(), getProviderSpecialty());

        VisitImpl visit = visitRepository.getVisit();
        if (visit != null) {
            errorState.setTimerVisible(!visit.isHidePatientTimer());
        }
    }

    @Override
    public void onConferenceAllRequiredParticipantsJoined(ConferencePlayerMetrics metrics) {
        super.onConferenceAllRequiredParticipantsJoined(metrics);
        sendVisitMetrics();
        resetState();
        resetVisitState();
    }

    @Override
    public void onJoinedConference(String conferenceId, ConferencePlayerMetrics metrics) {
        super.onJoinedConference(conferenceId, metrics);
        sendVisitMetrics();
    }

    @Override
    public void onConferenceDisconnected(ConferencePlayerMetrics metrics) {
        super.onConferenceDisconnected(metrics);
        sendVisitMetrics();
    }

    @Override
    public void onConferenceRequiredParticipantLeft(ConferencePlayerMetrics metrics) {
        super.onConferenceRequiredParticipantLeft(metrics);

        runCallback(this::reconnectToProvider);
        sendVisitMetrics();
        playingState.set(true);
    }

    @Override
    public void onConferenceSpeakerChanged(String vendorId, String name) {
        super.onConferenceSpeakerChanged(vendorId, name);

        if (vendorId != null) {
            VisitImpl visit = visitRepository.getVisit();
            if (visit != null) {
                ConferenceParticipant providerParticipant = null;

                if (visit.getConference() != null) {
                    providerParticipant = visit.getConference().getProviderParticipant();
                }

                // With no provider participant, the comparison is against null, so every speaker
                // takes the else branch and is shown by the given name with no specialty.
                if (vendorId.equals(providerParticipant != null ? providerParticipant.getLowerCaseVendorId() : null)) {
                    cameraState.setSession(getProviderNameValue(), getProviderSpecialty());
                } else {
                    cameraState.setSession(name, null);
                }
            }
        }
    }

    public boolean isConnectedToDevice() {
        return conferenceController.isPaired();
    }

    private void setQrCode(Bitmap bitmap) {
        qrCode.setValue(bitmap);
    }

    private void setPairingStatus(String status) {
        pairingStatus.setValue(status);
    }

    /**
     * Maps pairing outcomes to navigation targets; any other state, such as PAIRING_SUCCEED,
     * triggers no navigation.
     */
    public void handlePairingState(String state) {
        switch (state) {
            case "PAIRING_FAILED":
                navigateTo("QR_CODE");
                break;
            case "NETWORK_ERROR":
                navigateTo("POP_BACK_STACK");
                break;
            case "TIMEOUT_REACHED": {
                navigateTo("NETWORK_INPUT");
                break;
            }
            case "RECURRING_NETWORK_ERROR": {
                // Through navigateTo, this target also clears the paired flag.
                navigateTo("CLEAR_BACK_STACK");
                break;
            }
        }
    }

    private void setPaired(boolean paired) {
        this.paired.setValue(paired);
    }

    private void setConnected(boolean connected) {
        this.connected.setValue(connected);
    }

    public LiveData getPaired() {
        return paired;
    }

    public boolean isAlertDismissed() {
        return alertDismissed;
    }

    public void setAlertDismissed(boolean alertDismissed) {
        this.alertDismissed = alertDismissed;
    }

    public LiveData getExtensionAlert() {
        return extensionAlert;
    }

    public boolean isExtensionOffered() {
        return extensionAlert.isExtensionVisible();
    }

    public void setExtensionAlertShown(boolean extensionAlertShown) {
        extensionAlert.setExtensionVisible(extensionAlertShown);
    }

    /**
     * Returns the resource id of the end-button label string.
     */
    @Override
    public int getLayoutStateCount() {
        return R.string.awsdk_button_bar_end;
    }

    /**
     * Hides the alert and passes the user's choice to the repository's setRecording.
     */
    public void dismissExtensionAlert(boolean confirm) {
        extensionAlert.setExtensionVisible(false);
        visitRepository.setRecording(confirm);
    }

    public boolean isProviderTimedOut() {
        return providerTimedOut;
    }

    public InviteList getInviteManager() {
        return inviteManager;
    }

    public LiveData getGuestInvites() {
        return guestInvites;
    }

    public LiveData getNavigation() {
        return navigation;
    }

    public LiveData getGuestInviteResult() {
        return guestInviteResult;
    }

    @Override
    public String getLogTag() {
        return CLASS_NAME;
    }

    /**
     * Returns an empty string while no visit is loaded; otherwise reads the assigned provider's
     * specialty name.
     */
    public String getProviderSpecialty() {
        VisitImpl visit = visitRepository.getVisit();
        return visit != null ? visit.getAssignedProvider().getSpecialty().getName() : "";
    }

    /**
     * Falls back to the inherited providerName when no visit exists yet.
     */
    @Override
    public String getProviderNameValue() {
        VisitImpl visit = visitRepository.getVisit();
        return visit != null ? visit.getAssignedProvider().getFullName() : providerName;
    }

    /**
     * Retry is enabled only when the user backs out. If the provider and the user have both ever
     * connected, the choice goes through onEndVisitDialogResult. Otherwise the layout is disabled
     * on end, and metrics are sent and reported without the full end-visit sequence.
     */
    public void confirmCancelVisit(boolean endVisit) {
        logWarning(endVisit ? "clicked 'end' from cancel visit dialog - canceling" : "clicked 'cancel' from cancel visit dialog - not canceling");
        visitViewState.setRetryEnabled(!endVisit);
        if (metrics.hasRequiredParticipantsEverConnected() && metrics.hasUserEverConnected()) {
            onEndVisitDialogResult(endVisit);
        } else {
            videoLayoutState.setEnabled(!endVisit);
            if (endVisit) {
                sendVisitMetrics();
                visitRepository.reportMetrics(metrics);
            }
        }
    }

    @Override
    public ProviderVisitResultReporter getConferenceController() {
        // A new reporter is created on every call.
        return ProviderVisitResultReporter.create(this);
    }

    public void setLoading(boolean value) {
        loading.setValue(value);
    }

    public LiveData getLoading() {
        return loading;
    }

    /**
     * The session id is stored as the controller's device type, and getSessionId reads it back
     * from there.
     */
    public void setSessionId(String sessionId) {
        conferenceController.setDeviceType(sessionId);
    }

    public String getSessionId() {
        return conferenceController.getDeviceType();
    }

    /**
     * Shows loading until a callback arrives. A PAIRED status marks the device connected and any
     * other status marks it not connected. With no status, paired is published as true only for
     * the live-stream network error reason, and onFailure publishes true.
     */
    public void checkPairingConnection() {
        setLoading(true);
        conferenceController.pairDevice(getVisit(), new SDKCallback<DevicePairingResponse, SDKError>() {
            @Override
            public void onResponse(DevicePairingResponse response, SDKError error) {
                if (response != null && response.getDevicePairingStatus() != null) {
                    if ("PAIRED".equals(response.getDevicePairingStatus())) {
                        conferenceController.setConnectionStatus("connected");
                        setConnected(true);
                    } else {
                        conferenceController.setConnectionStatus("not Connected");
                        setConnected(false);
                    }
                } else {
                    conferenceController.setConnectionStatus("not Connected");
                    // For example, a null error publishes false.
                    setPaired(error != null && "DEVICE_LIVE_STREAM_NETWORK_ERROR".equals(error.getSDKErrorReason()));
                }
                setLoading(false);
            }

            @Override
            public void onFailure(Throwable t) {
                setPaired(true);
                setLoading(false);
            }
        });
    }

    /**
     * An offline device always fails, and an online one succeeds only with status PAIRED. Without
     * a response, paired reflects whether the error is the network-error reason; onFailure
     * publishes false.
     */
    public void pairDevice() {
        setLoading(true);

        conferenceController.pairDevice(getVisit(), new SDKCallback<DevicePairingResponse, SDKError>() {
            @Override
            public void onResponse(DevicePairingResponse response, SDKError error) {
                if (response != null) {
                    if (!response.isDeviceOnline()) {
                        setPairingStatus("PAIRING_FAILED");
                    } else {
                        setPairingStatus("PAIRED".equals(response.getDevicePairingStatus()) ? "PAIRING_SUCCEED" : "PAIRING_FAILED");
                    }
                } else {
                    setPaired(error != null && "DEVICE_LIVE_STREAM_NETWORK_ERROR".equals(error.getSDKErrorReason()));
                }

                setLoading(false);
            }

            @Override
            public void onFailure(Throwable t) {
                setPaired(false);
                setLoading(false);
            }
        });
    }

    /**
     * Requests a pairing code through unpairDevice, then builds a QR payload from the controller's
     * device name and id, a UTC time from APIUtil and a device token carrying the pairing code and
     * server URL.
     */
    public void generateQrCode() {
        setLoading(true);
        conferenceController.unpairDevice(getVisit(), new SDKCallback<DevicePairingResponse, SDKError>() {
            @Override
            public void onResponse(DevicePairingResponse response, SDKError error) {
                if (response != null && response.getPairingCode() != null && response.getApplicationServerUrl() != null) {
                    // Wraps the pairing code and server URL in a two-field JSON string that
                    // becomes the device token.
                    String devicePairingString = "{\"pairingCode\":\"" + response.getPairingCode() + "\",\"applicationServerUrl\":\"" + response.getApplicationServerUrl() + "\"}";
                    APIUtil apiUtil = new APIUtil();
                    QrPayloadFormatter qrPayloadFormatter = new QrPayloadFormatter();
                    QRRequestData qrRequestData = new QRRequestData();
                    qrRequestData.setNetworkPassword(conferenceController.getDeviceName());
                    qrRequestData.setNetworkSsid(conferenceController.getDeviceId());
                    qrRequestData.setNetworkAuthType(apiUtil.getUtcTime());
                    qrRequestData.setDeviceName(apiUtil.encodeBitCode(conferenceController.getDeviceId()));
                    qrRequestData.setDeviceToken(devicePairingString);
                    String qrRequestDataString = qrPayloadFormatter.format(qrRequestData);
                    // A WriterException from QR encoding publishes null, so observers still
                    // receive a result.
                    try {
                        setQrCode(apiUtil.generateQRImage(qrRequestDataString));
                    } catch (WriterException e) {
                        setQrCode(null);
                    }
                } else {
                    setPaired(error != null && "DEVICE_LIVE_STREAM_NETWORK_ERROR".equals(error.getSDKErrorReason()));
                }

                // Loading is cleared on every response path, whichever branch ran.
                setLoading(false);
            }

            @Override
            public void onFailure(Throwable t) {
                setPaired(false);
                setLoading(false);
            }
        });
    }

    public LiveData<Bitmap> getQrCode() {
        return qrCode;
    }

    public LiveData<String> getPairingStatus() {
        return pairingStatus;
    }

    public void enableDeviceLive() {
        conferenceController.setPaired(true);
    }

    /**
     * CLEAR_BACK_STACK also clears the paired flag before the navigation event is published.
     */
    public void navigateTo(String value) {
        if ("CLEAR_BACK_STACK".equals(value)) {
            conferenceController.setPaired(false);
        }
        navigation.setValue(value);
    }

    public void switchToNetworkInput() {
        // Clears the paired flag before navigating to network input.
        conferenceController.setPaired(false);
        navigateTo("NETWORK_INPUT");
    }

    public void setDeviceCredentials(String deviceName, String deviceId) {
        conferenceController.setDeviceName(deviceName);
        conferenceController.setDeviceId(deviceId);
    }

    public void notifyStateChanged() {
        // Publishes the inherited conferenceStarted value as a one-shot event.
        notifyState.setValue(conferenceStarted);
    }

    public LiveData getNotifyState() {
        return notifyState;
    }

    public LiveData getButtonTapped() {
        return buttonTapped;
    }

    /**
     * Lets ViewModelProvider build this view model with the stored application and video config;
     * create ignores the requested class.
     */
    public static class VisitViewModelFactory implements ViewModelProvider.Factory {
        private Application app;
        private VideoConfig videoConfig;

        public VisitViewModelFactory(Application app, VideoConfig videoConfig) {
            this.app = app;
            this.videoConfig = videoConfig;
        }

        @Override
        public ConferenceVisitViewModel create(Class modelClass) {
            return new ConferenceVisitViewModel(app, videoConfig);
        }
    }

    @Override
    public UserEndedState getVisitController() {
        return UserEndedState.create(this);
    }
}
