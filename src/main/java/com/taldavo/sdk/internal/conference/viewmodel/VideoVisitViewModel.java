/*
 * Runs the patient side of a video visit and exposes header info, chat items, chat input and an
 * extension offer as LiveData for the UI. startSession must run first: it creates the chat
 * LiveData and subscribes to the visit manager's session stream. Each emitted item goes through
 * handleResponse into onRequestResult, which dispatches on the result's numeric type. Visit
 * updates restart the countdown, report the patient as connected once, fill in provider details,
 * filter chat until the provider enters and offer an extension or a last-minute warning. Finished
 * visits are mapped by end reason to the matching call on the result reporter.
 */
package com.taldavo.sdk.internal.conference.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.visit.ChatItem;
import com.taldavo.sdk.entity.visit.ChatReport;
import com.taldavo.sdk.internal.conference.controller.VisitController;
import com.taldavo.sdk.internal.conference.result.PatientVisitResultReporter;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.visit.state.VisitHeaderInfo;
import com.taldavo.sdk.internal.visit.status.VisitCostInfo;
import com.taldavo.sdk.internal.visit.status.VisitPollResult;
import com.taldavo.sdk.internal.visit.TimeoutManager;
import com.taldavo.sdk.internal.visit.viewmodel.ExtensionViewModel;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.visit.PollStatus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The base class is parameterised with the controller that drives the session and the visit entity
 * type it delivers.
 */
public class VideoVisitViewModel extends BaseVisitViewModel<VisitController, VisitImpl> {

    private static final String TAG = "com.taldavo.sdk.internal.d.p.c";
    /**
     * Header shown above the video; its visit type is set on construction and in startSession, and
     * provider details are added on the first unfinished visit update.
     */
    private MutableLiveData<VisitHeaderInfo> visitInfo;
    /**
     * Null until startSession runs, so getChatItems returns null before that.
     */
    private MutableLiveData<List<ChatItem>> chatItemsLiveData;
    private ExtensionViewModel extensionAlert = new ExtensionViewModel();
    /**
     * Set once the connected state has been sent or confirmed; it stops onVisitUpdate from
     * reporting connected and rebuilding the provider header again.
     */
    private boolean sendConnected = false;
    /**
     * Changed only through setMinuteWarningShown; until a caller sets it, every qualifying update
     * shows the minute warning again.
     */
    private boolean minuteWarningShown = false;
    /**
     * Nothing in this class sets it back to false, so once the provider-enter chat item is seen,
     * later chat reports pass through unfiltered.
     */
    private boolean providerEntered = false;


    /**
     * startSession swaps in a new instance holding an empty string, so anything bound to the
     * earlier instance must read the field again.
     */
    public MutableLiveData<String> chatInput = new MutableLiveData<>();

    public VideoVisitViewModel(Application application, VideoConfig config) {
        super(application, config);
        visitInfo = new MutableLiveData<>();
        // A freshly created MutableLiveData holds null, so this takes the branch that builds a new
        // VisitHeaderInfo.
        VisitHeaderInfo v = visitInfo.getValue();
        if (v == null) {
            v = new VisitHeaderInfo();
        }
        v.setVisitType(config.getVisitSettings().getVisitType());
        visitInfo.setValue(v);
    }

    @Override
    public void startSession(final VideoConfig config) {
        super.startSession(config);

        // Chat state starts empty for each session.
        this.chatItemsLiveData = new MutableLiveData<>();
        this.chatItemsLiveData.setValue(null);
        this.chatInput = new MutableLiveData<>();
        this.chatInput.setValue("");

        // Keeps any header already built, so only its visit type is refreshed.
        if (visitInfo == null) {
            visitInfo = new MutableLiveData<>();
        }

        VisitHeaderInfo v = visitInfo.getValue();
        if (v == null) {
            v = new VisitHeaderInfo();
        }
        v.setVisitType(config.getVisitSettings().getVisitType());
        visitInfo.setValue(v);

        // The subscription goes into the inherited disposables collection so it can be disposed
        // along with the others.
        Disposable d = visitManager.startSession(config).subscribe(this::handleResponse);
        disposables.add(d);
    }

    @Override
    public int getLayoutStateCount() {
        return R.string.awsdk_button_bar_end;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void initComponents(final Context context) {
        super.initComponents(context);
        // initialize connection timeout manager
        connectionMonitor = new TimeoutManager(context, true);
        connectionMonitor.setListener(this);
    }

    public void setMinuteWarningShown(final boolean minuteWarningShown) {
        this.minuteWarningShown = minuteWarningShown;
    }

    @Override
    public void onEndVisitDialogResult(boolean endVisit) {
        super.onEndVisitDialogResult(endVisit);
        // Confirming the dialog resets the manager's state through leaveVisit; declining only
        // logs.
        if (endVisit) {
            logInfo("user ended visit");
            leaveVisit();
        } else {
            logInfo("visit not ended");
        }
    }

    private void handleResponse(Object result) throws Exception {
        // Every item emitted by startSession must be a VisitPollResult, or this cast throws.
        VisitPollResult response = (VisitPollResult) result;
        onRequestResult(response);
    }

    /**
     * On success, the last poll time advances to the report's last ordinal, so the next
     * sendChatMessage uses it as its offset, and the whole chat list is replaced with the report's
     * items.
     */
    private void onChatMessageResponse(VisitPollResult response) {
        if (checkResponse(response, "add chat message error")) {
            logInfo("add chat message ok");
            ChatReport chatReport = (ChatReport) response.getData();
            if (chatReport != null) {
                PollStatus pollStatus = getVisitContainer();
                pollStatus.setLastPollTime(chatReport.getLastOrdinal());
                chatItemsLiveData.postValue(chatReport.getChatItems());
            }
        }
    }

    private void onConnectResponse(VisitPollResult response) {
        if (checkResponse(response, "send connected error")) {
            logInfo("send connected ok");
            sendConnected = true;
        }
    }

    private void onVisitUpdate(VisitImpl visit) {
        if (visit.isFinished()) {
            // if the visit has ended - end it
            finishVisit(visit.getEndReason());
        } else {
            // The timer is restarted with the remaining milliseconds on every unfinished update.
            long delta = visit.getTimeRemainingMilliseconds();
            startTimer(delta);

            if (!sendConnected) {
                // if consumer not connected - report them connected
                sendConnected(true);
                sendConnected = true;
                // add provider details to the header

                VisitHeaderInfo v = visitInfo.getValue();
                if (v == null) {
                    v = new VisitHeaderInfo();
                }
                v.setProviderName(getProviderName());
                v.setProviderSpecialty(getProviderSpecialty());

                visitInfo.setValue(v);
                // show the patient countdown unless the visit hides the timer
                countdownState.setTimerVisible(!visit.isHidePatientTimer());

            }
            if (visit.getChatReport() != null) {
                PollStatus pollStatus = getVisitContainer();

                // The stored ordinal only moves forward, and only while the app is not in the
                // background; for example, stored 5 and reported 8 gives 8, but stored 8 and
                // reported 5 keeps 8.
                if (visit.getChatReport().getLastOrdinal() > pollStatus.getLastPollTime() && !getBackgroundLiveData().get()) {
                    pollStatus.setLastPollTime(visit.getChatReport().getLastOrdinal());
                }

                List<ChatItem> updatedList;


                // The provider-enter item itself is kept because the flag is set before the add
                // check; for example, [A, ProviderEnter, B] becomes [ProviderEnter, B], and a
                // report with no such item yields an empty list.
                if (providerEntered) {
                    updatedList = visit.getChatReport().getChatItems();
                } else {
                    // skip chat items posted before the provider entered
                    List<ChatItem> filteredList = new ArrayList<>();

                    for (ChatItem chatItem : visit.getChatReport().getChatItems()) {
                        // The message type is read only for ADMIN items, and it must be non-null
                        // there or equals throws.
                        if ("ADMIN".equals(chatItem.getUserType()) && chatItem.getMessageType().equals("ProviderEnter")) {
                            providerEntered = true;
                        }

                        if (providerEntered) {
                            filteredList.add(chatItem);
                        }
                    }
                    updatedList = filteredList;
                }
                // postValue delivers the list on the main thread later, replacing what observers
                // hold.
                chatItemsLiveData.postValue(updatedList);
            }
            // show extension offer alert
            showExtensionAlertIfNeeded();
        }
    }

    private void onRequestResult(VisitPollResult response) {
        super.onRemoteLogResponse(response);
        // Types 0, 1, 2, 4, 10 and 12 have handlers; any other type is only logged as an error.
        switch (response.getType()) {
            case 0:
                onVisitUpdate(response.getVisit());
                break;
            case 1:
                onEndVisitResponse(response);
                break;
            case 2:
                onConnectResponse(response);
                break;
            case 4:
                onConfirmExtensionResponse(response);
                break;
            case 10:
                onWrapUpResponse(response);
                break;
            case 12:
                onChatMessageResponse(response);
                break;
            default:
                logError("onDataChanged - unknown request type");
                break;
        }
    }

    private void sendConnected(boolean connected) {
        logInfo("send connected: " + connected);
        visitManager.updateState(connected, null);
    }

    /**
     * An extension offer takes priority; the minute warning is considered only when no extension
     * can be offered.
     */
    private void showExtensionAlertIfNeeded() {
        if (canOfferExtension()) {
            logInfo("paid extension is offered, show alert");
            VisitCostInfo alert = new VisitCostInfo(getVisit());
            extensionAlert.setValue(alert);
        } else if (isLessThanOneMinuteRemaining()) {
            logInfo("less than 1 minute remaining, show alert");
            dialogState.showMinuteWarning();
        }
    }

    public void setExtensionAccepted(boolean accepted) {
        extensionAlert.setExtensionVisible(accepted);
    }

    /**
     * The alert is hidden first, and then the flag is passed on to the manager's setRecording.
     */
    public void setExtensionOffered(boolean offered) {
        // hide extension alert
        extensionAlert.setExtensionVisible(false);

        visitManager.setRecording(offered);
    }

    /**
     * A failed confirmation shows the extension error dialog instead of confirming in the alert.
     */
    private void onConfirmExtensionResponse(VisitPollResult response) {
        if (checkResponse(response, "confirm extension error")) {
            logInfo("confirm extension ok");
            extensionAlert.confirmExtension();
        } else {
            dialogState.showExtensionError();
        }
    }

    private boolean isLessThanOneMinuteRemaining() {
        // True when the remaining time is 1 or less, the warning has not been flagged as shown and
        // the visit has not finished.
        return getVisit().getTimeRemaining() <= 1 && !minuteWarningShown && !getVisit().isFinished();
    }

    private boolean canOfferExtension() {
        // Offered only when the alert has no extension enabled yet and the visit flags a paid
        // extension.
        return !extensionAlert.isExtensionEnabled() && getVisit().isPaidExtensionOffered();
    }

    /**
     * endReason must not be null, since a switch on a null String throws NullPointerException.
     */
    private void finishVisit(String endReason) {
        logDebug("Finish Visit Called. EndReason: " + endReason);
        switch (endReason) {
            case "PROVIDER_END":
            case "ENGAGEMENT_EXPIRED":
            case "MEMBER_END":
            case "MEMBER_DISCONNECT_POST_THRESHOLD":
                logInfo("consumer or provider ended or expired - go to wrap up");
                // The same end reasons report either completion or an ended-complete result,
                // depending on whether video was enabled.
                if (videoEnabled.get()) {
                    getVisitController().reportCompleted();
                } else {
                    getVisitController().reportEndedComplete();
                }


                break;
            case "MEMBER_CANCEL":
            case "MEMBER_FORCED_DISCONNECT":
            case "MEMBER_DISCONNECT_PRE_THRESHOLD":
                logInfo("consumer canceled or disconnected");
                getVisitController().reportJoinFailed();
                break;
            case "ASSISTANT_DECLINE":
            case "PROVIDER_DECLINE":
                logInfo("provider or assistant declined");

                getVisitController().reportLeft();
                break;
            // Any reason not listed, including unknown ones, reports a plain end.
            default:
                logInfo("provider gone (catch-all)");
                getVisitController().reportEnded();
        }
    }

    private void endVisit() {
        visitManager.disconnect();
    }

    private void leaveVisit() {
        visitManager.resetState();
    }

    /**
     * A failed end request still ends the visit, through reportEndedByProvider.
     */
    private void onEndVisitResponse(VisitPollResult response) {
        if (checkResponse(response, "end visit error")) {
            logInfo("end visit ok");
            endVisit();
        } else {
            // forcibly finish the visit
            getVisitController().reportEndedByProvider();
        }
    }

    /**
     * On success, the end reason comes from the visit attached to the wrap-up result, following
     * the same mapping as a finished update.
     */
    private void onWrapUpResponse(VisitPollResult response) {
        if (checkResponse(response, "wrap up error")) {
            logInfo("wrap up ok");
            finishVisit(response.getVisit().getEndReason());
        } else {
            // forcibly end the visit
            getVisitController().reportEndedByProvider();
        }
    }

    public LiveData<VisitHeaderInfo> getVisitInfo() {
        return visitInfo;
    }

    /**
     * Returns an empty string when there is no visit; otherwise the visit must have an assigned
     * provider.
     */
    public String getProviderName() {
        VisitImpl visit = visitManager.getVisit();
        return visit != null ? visit.getAssignedProvider().getFullName() : "";
    }

    public String getProviderSpecialty() {
        VisitImpl visit = visitManager.getVisit();
        // Besides the assigned provider, the provider's specialty must also be non-null when a
        // visit exists.
        return visit != null ? visit.getAssignedProvider().getSpecialty().getName() : "";
    }

    public LiveData getExtensionAlert() {
        return extensionAlert;
    }

    /**
     * Each call builds a new reporter for this view model, so no reporter state carries over
     * between calls.
     */
    @Override
    public PatientVisitResultReporter getVisitController() {
        return PatientVisitResultReporter.create(this);
    }

    /**
     * Null or empty input is ignored; otherwise the message is sent with the last poll time as its
     * offset and the input is cleared through postValue.
     */
    public void sendChatMessage() {
        String msg = chatInput.getValue();
        if (!TextUtils.isEmpty(msg)) {
            long timeOffset = getVisitContainer().getLastPollTime();
            visitManager.addEvent(timeOffset, msg);
            chatInput.postValue("");
        }
    }

    public LiveData<List<ChatItem>> getChatItems() {
        return chatItemsLiveData;
    }

    /**
     * Only code 0 counts as success; any other code logs the error with the given message and
     * returns false.
     */
    private boolean checkResponse(VisitPollResult response, String msg) {
        if (response.getCode() == 0) {
            return true;
        }
        logException(msg, response.getError());
        return false;
    }

    @Override
    public void resetCountdown() {
        super.resetCountdown();
        // After the base reset, a fresh controller replaces the visit manager, so later calls in
        // this class use the new instance.
        visitManager = VisitController.create();
    }

    /**
     * Passes the stored application and config to the view model's constructor when the
     * ViewModelProvider asks for an instance.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private Application application;
        private VideoConfig config;

        public Factory(Application application,  VideoConfig config) {
            this.application = application;
            this.config = config;
        }

        @Override
        public VideoVisitViewModel create(Class modelClass) {
            return new VideoVisitViewModel(application, config);
        }
    }
}
