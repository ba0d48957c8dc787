/*
 * Drives a video conference screen: it owns the LiveData states the layout binds to, turns
 * conference player events into state changes, and sends remote logs about the conference. The
 * constructor picks multi-way video from the config, seeds the connecting and video states,
 * registers a NetworkMonitor, starts an AudioHelper with this class as its controller, resolves
 * the provider name and then runs an action through postAction. Mic and speaker taps toggle
 * ParticipantViewModel and push the new value to AudioHelper, and mute callbacks update the
 * per-control feature states. The remote view is enabled only once both a poll result of type 0
 * and a permission grant have arrived. onCleared ends the session and stops the helpers.
 */
package com.taldavo.sdk.internal.conference.viewmodel;

import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.visitconsole.state.VisitConsoleState;
import com.taldavo.sdk.internal.conference.controller.BaseVisitController;
import com.taldavo.sdk.internal.visit.AudioHelper;
import com.taldavo.sdk.internal.visit.NetworkMonitor;
import com.taldavo.sdk.internal.visit.TimeoutManager;
import com.taldavo.sdk.internal.visitconsole.options.ConnectingData;
import com.taldavo.sdk.internal.conference.result.ConferenceResultReporter;
import com.taldavo.sdk.internal.visit.state.VideoViewState;
import com.taldavo.sdk.internal.visit.status.PollResult;
import com.taldavo.sdk.internal.visit.status.TimerData;
import com.taldavo.sdk.internal.visit.viewmodel.BannerViewModel;
import com.taldavo.sdk.internal.visit.viewmodel.ConnectingViewModel;
import com.taldavo.sdk.internal.visit.viewmodel.EmptyViewModel;
import com.taldavo.sdk.internal.visit.viewmodel.FeatureStateViewModel;
import com.taldavo.sdk.internal.visit.viewmodel.ParticipantViewModel;
import com.taldavo.sdk.internal.visit.viewmodel.SelfViewViewModel;
import com.taldavo.sdk.internal.visit.viewmodel.SessionViewModel;
import com.taldavo.sdk.internal.visit.viewmodel.TimerViewModel;
import com.taldavo.sdk.internal.visit.viewmodel.ToolbarViewModel;
import com.taldavo.sdk.internal.visit.viewmodel.VideoLayoutViewModel;
import com.taldavo.sdk.internal.visit.viewmodel.VisitControlsViewModel;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceError;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceEvents;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;
import com.taldavo.sdk.internal.visitconsole.visit.PollStatus;
import com.taldavo.sdk.internal.visitconsole.visit.VisitContainer;

import io.reactivex.internal.functions.ObjectHelper;

/**
 * Base class for ConferenceViewModels.
 */
public abstract class ConferenceViewModel<VR extends BaseVisitController<?, V>, V extends AbsIdEntity>
    extends AndroidViewModel
    implements TimeoutManager.TimeoutListener, NetworkMonitor.NetworkListener, ConferenceEvents, AudioHelper.AudioController {

    /**
     * Replaced by each conference callback that carries metrics; startConnection reads
     * hasUserEverConnected from the latest copy.
     */
    protected ConferencePlayerMetrics metrics = new ConferencePlayerMetrics();

    protected NetworkMonitor sessionManager;
    protected TimeoutManager connectionMonitor;
    /**
     * Created and started in initComponents with this view model as its controller; the mic and
     * speaker tap handlers push mute changes to it, and onCleared stops it.
     */
    protected AudioHelper conferenceManager;
    private CountDownTimer countdownTimer;
    /**
     * Not assigned in this class; getVisit, getVisitContainer, sendRemoteLog and onCleared
     * dereference it, so a subclass must set it before they run.
     */
    protected VR visitRepository;

    /**
     * Holds the mic, camera and speaker toggles and the remote-view switch; the tap handlers
     * toggle a value here, then read it back through getValue.
     */
    protected ParticipantViewModel conferenceUiState = new ParticipantViewModel();
    protected SessionViewModel cameraState = new SessionViewModel();
    /**
     * Starts in layout mode 4, is toggled by the drawer button and set directly by setLayoutState;
     * postAction turns its preview off and resetState turns it back on.
     */
    protected VideoLayoutViewModel bottomSheetState = new VideoLayoutViewModel();
    protected VisitControlsViewModel conferenceControls = new VisitControlsViewModel();
    protected EmptyViewModel bundleState = new EmptyViewModel();
    /**
     * Connecting overlay state: startConnecting shows it with the provider name, setConnected
     * marks joining, and hideConnecting and reset clear it.
     */
    protected ConnectingViewModel visitViewState = new ConnectingViewModel();
    protected BannerViewModel videoLayoutState = new BannerViewModel();
    protected SelfViewViewModel connectionState = new SelfViewViewModel();
    protected FeatureStateViewModel cameraControlState = new FeatureStateViewModel();
    /**
     * Receives the camera switch display mode and camera-mute flags, and is deactivated when the
     * device reports exactly one camera.
     */
    protected ToolbarViewModel endVisitState = new ToolbarViewModel();
    protected FeatureStateViewModel microphoneState = new FeatureStateViewModel();

    /**
     * Set true only when the config's visit container exists and has multi-way video enabled.
     */
    protected boolean videoEnabled = false;
    protected FeatureStateViewModel reconnectState = new FeatureStateViewModel();
    protected FeatureStateViewModel joinedState = new FeatureStateViewModel();
    protected FeatureStateViewModel speakerState = new FeatureStateViewModel();
    protected FeatureStateViewModel loadingState = new FeatureStateViewModel();

    protected String providerName;

    /**
     * Countdown model written by startTimer and its CountDownTimer.
     */
    protected final TimerViewModel errorState = new TimerViewModel();

    protected final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    protected ObservableBoolean toolbarVisible = new ObservableBoolean(true);
    /**
     * True between onDisconnected and the next onConnected; sendRemoteLog refuses to send while it
     * is set, and it is passed to startConnecting.
     */
    private ObservableBoolean networkLost = new ObservableBoolean(false);
    protected ObservableBoolean showReconnect = new ObservableBoolean(false);
    /**
     * Set by startConnection, cleared by resetVisitState when the conference starts, and exposed
     * through getProviderLiveData.
     */
    protected ObservableBoolean playingState = new ObservableBoolean(false);

    protected boolean conferenceStarted = false;
    private boolean endRequested = false;
    /**
     * Set when a poll result of type 0 arrives; together with permissionGranted it gates the
     * remote view in checkConferenceActive.
     */
    protected boolean hasPolled = false;

    protected boolean permissionGranted = false;

    /**
     * Constructor to initialize the view model and start the session.
     */
    public ConferenceViewModel(Application application, VideoConfig config) {
        super(application);
        // Example: a container with multi-way video gives true; a null container or one without it
        // leaves the default false.
        if (config.getVisitContainer() != null && config.getVisitContainer().isMultiwayVideoEnabled()) {
            videoEnabled = true;
        }

        // Both init methods run inside this constructor, and initVideoState calls the abstract
        // getLayoutStateCount before a subclass's own fields are initialized, so implementations
        // must not rely on them.
        initConferenceState(config);
        initVideoState(config);
        initComponents(application.getApplicationContext());

        VisitContainer visitContainer = config.getVisitContainer();
        // Without a visit container the name falls back to a string resource, so
        // getProviderNameValue always returns a name taken from one of the two.
        providerName = (visitContainer != null) ? visitContainer.getProviderName() : application.getApplicationContext().getString(R.string.awsdk_visit_provider_name);

        // postAction runs its action at once on this thread, so any state the action reads must
        // already be set; providerName is assigned just above.
        postAction(new IndexedRunnable(this, 1));
    }

    /**
     * Invoked by {@link IndexedRunnable}; rethrows any checked exception unchecked.
     */
    public static void runStartStateUpdate(ConferenceViewModel viewModel) {
        try {
            // Because updateStartState declares a checked exception, sneakyThrow lets it escape
            // unchanged from this method, which declares none; the throw keyword only tells the
            // compiler this path ends.
            viewModel.updateStartState();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Invoked by {@link IndexedRunnable}; rethrows any checked exception unchecked.
     */
    public static void runStopStateUpdate(ConferenceViewModel viewModel) {
        try {
            // Same pattern as runStartStateUpdate, for hiding the connecting overlay.
            viewModel.updateStopState();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public abstract ConferenceResultReporter getConferenceController();

    public abstract VisitConsoleState getVisitController();

    public LiveData getCameraState() {
        return cameraState;
    }

    public ConferencePlayerMetrics getMetrics() {
        return metrics;
    }

    public LiveData getConferenceUiState() {
        return conferenceUiState;
    }

    public ConnectingViewModel getConferenceState() {
        return visitViewState;
    }

    public LiveData getVideoLayoutState() {
        return videoLayoutState;
    }

    public LiveData getConnectionState() {
        return connectionState;
    }

    public LiveData getBottomSheetState() {
        return bottomSheetState;
    }

    public LiveData getEndVisitState() {
        return endVisitState;
    }

    public LiveData getJoinedState() {
        return joinedState;
    }

    public LiveData getSpeakerState() {
        return speakerState;
    }

    public void initVideoState(VideoConfig config) {
        VideoViewState videoViewState = new VideoViewState();
        // A fresh VideoViewState gives the participant state its initial mute and remote-view
        // values before any observer reads it.
        conferenceUiState.setValue(videoViewState);
        videoLayoutState.setActive(true);
        videoLayoutState.setStatusMode(getLayoutStateCount());

        bottomSheetState.setLayoutMode(4);

        cameraControlState.setFlags(true, true);
        microphoneState.setFlags(true, true);
        endVisitState.setFlags(true, false);
        reconnectState.setFlags(true, false);
        joinedState.setFlags(true, false);
        speakerState.setFlags(true, true);
        loadingState.setActive(false);
        // Loading starts inactive with both flags off, unlike the other controls, which start
        // enabled.
        loadingState.setFlags(false, false);
    }

    public void initConferenceState(VideoConfig config) {
        errorState.setValue(new TimerData(false));
        // errorState starts with a TimerData built from false, and the connecting overlay starts
        // with its default data.
        visitViewState.setValue(ConnectingData.createDefault());
    }

    public abstract int getLayoutStateCount();

    /**
     * @return true if the device reports exactly one camera.
     */
    public boolean hasSingleCamera() {
        // A null manager, when the system gives no camera service, falls through to false.
        final CameraManager manager = (CameraManager) getApplication().getSystemService(Context.CAMERA_SERVICE);
        if (manager != null) {
            try {
                logInfo("Number of cameras=" + manager.getCameraIdList().length);
                // Example: two camera ids give false; if listing fails with CameraAccessException,
                // it is logged and the method returns false.
                return manager.getCameraIdList().length == 1;
            } catch (CameraAccessException e) {
                logException("Unable to access camera list", e);
            }
        }
        return false;
    }

    private void checkConferenceActive() {
        logInfo("check set conference active - has polled: " + hasPolled + ", permission granted: " + permissionGranted);
        // Whichever of the poll result and permission grant arrives second turns the remote view
        // on; the first arrival alone only logs.
        if (hasPolled && permissionGranted) {
            conferenceUiState.setRemoteViewEnabled(true);
        }
    }

    public void handleTimeout() {
        getConferenceController().reportTimeout();
    }

    public void onTimerStopped() {
    }

    public void onTimerStarted() {
    }

    public LiveData getSavedState() {
        return bundleState;
    }

    public LiveData getConferenceControls() {
        return conferenceControls;
    }

    public LiveData getErrorState() {
        return errorState;
    }

    public boolean isEndRequested() {
        return endRequested;
    }

    public V getVisit() {
        return visitRepository.getVisit();
    }

    public LiveData getLoadingState() {
        return loadingState;
    }

    public PollStatus getVisitContainer() {
        return visitRepository.getVisitState();
    }

    public void resetVisitState() {
        // Called when the conference starts, so the reconnect prompt and the playing flag set by
        // startConnection are both cleared.
        showReconnect.set(false);
        playingState.set(false);
    }

    public void reconnect() {
        getConferenceController().reconnect();
    }

    public void onSwitchVideoTapped(View view) {
    }

    /**
     * Called when the user taps the drawer toggle button.
     *
     * @param view the button that was tapped.
     */
    public void onDrawerToggleTapped(View view) {
        logInfo("onDrawerToggleTapped, reverse the state of the bottom sheet");
        bottomSheetState.toggleMode();
    }

    /**
     * Called when the user taps the microphone control.
     *
     * @param view the button that was tapped.
     */
    public void onMicrophoneControlTapped(View view) {
        logInfo("onMicrophoneControlTapped");
        microphoneState.setActive(false);
        // The toggle runs before the read, so AudioHelper gets the new value: an unmuted mic
        // becomes muted and setMicrophoneMuted(true) is sent.
        conferenceUiState.toggleMicMuted();
        conferenceManager.setMicrophoneMuted(conferenceUiState.getValue().isMicMuted());
    }

    public void onCameraControlTapped(View view) {
        logInfo("onCameraControlTapped");
        cameraControlState.setActive(false);
        // Only the UI state changes here; unlike the mic and speaker handlers, nothing is pushed
        // to AudioHelper.
        conferenceUiState.toggleCameraMuted();
    }

    public void onSpeakerControlTapped(View view) {
        logInfo("onSpeakerControlTapped");
        speakerState.setActive(false);
        conferenceUiState.toggleSpeaker();
        // Same toggle-then-read order as the microphone handler, applied to the speaker.
        conferenceManager.setAudioMuted(conferenceUiState.getValue().isSpeakerMuted());
    }

    public void onVideoTapped(View view) {
    }

    /**
     * Called when the user taps the 'reload' button on the video stage.
     *
     * @param view the button that was tapped.
     */
    public void onReloadButtonTapped(View view) {
        logInfo("onReloadButtonTapped");
        // Reload and refresh share startConnection, so both restart the connecting flow the same
        // way.
        startConnection();
    }

    public void onRefreshVideoTapped(View view) {
        logInfo("onRefreshVideoTapped");
        startConnection();
    }

    public void onSwitchCameraTapped(View view) {
        logInfo("onSwitchCameraTapped");
        conferenceControls.requestSwitchCamera();
    }

    public void onPermissionGranted() {
        permissionGranted = true;
        // Permission and the first poll may arrive in either order, so both paths call
        // checkConferenceActive.
        checkConferenceActive();
    }

    public void onVideoPaused(View view) {
    }

    /**
     * Called when the user requests to end the video visit
     */
    public void onVisitCancelOrEndTapped(View view) {
        logInfo("onVisitCancelOrEndTapped");
        // Both end paths deactivate the video layout and connecting state before the prompt;
        // onEndVisitDialogResult activates the layout again on cancel.
        resetConferenceState();
        conferenceControls.requestCancelOrEndVisit();
    }

    /**
     * Called when the user requests to end the visit
     */
    public void onEndVisitTapped(View view) {
        logInfo("onEndVisitTapped");
        resetConferenceState();
        conferenceControls.requestEndVisit();
    }

    /**
     * Called when the user taps 'end' or 'cancel' from the end visit alert.
     *
     * @param end if true, end the visit.
     */
    public void onEndVisitDialogResult(boolean end) {
        logWarning(end ? "clicked 'end' from endvisit dialog - ending" : "clicked 'cancel' from endvisit dialog - not ending");
        // Example: end = true leaves the layout inactive and endRequested true; end = false
        // activates it again and resets endRequested to false.
        videoLayoutState.setActive(!end);
        endRequested = end;
    }

    /**
     * Sends a remote log message unless the network is unavailable.
     */
    public void sendRemoteLog(String message) {
        if (!networkLost.get()) {
            visitRepository.sendRemoteLog(message);
        } else {
            // The message is not queued for later; it is only written to the local log at warn
            // level.
            logError("network unavailable, could not send remote log \"" + message + "\"");
        }
    }

    @Override
    public ObservableBoolean getProviderLiveData() {
        // Listener getters that hand the timeout side the observable flags this class sets:
        // playing, toolbar visibility, reconnect prompt and network loss.
        return playingState;
    }

    @Override
    public ObservableBoolean getBackgroundLiveData() {
        return toolbarVisible;
    }

    @Override
    public ObservableBoolean getUserConferenceLiveData() {
        return showReconnect;
    }

    @Override
    public ObservableBoolean getNetworkLiveData() {
        return networkLost;
    }

    /**
     * Performs any initialization required by the view model.
     */
    public void initComponents(Context context) {
        sessionManager = new NetworkMonitor(this);
        sessionManager.register(context);

        conferenceManager = new AudioHelper(this, false, false);
        // AudioHelper is started here, during construction, and is stopped with the application
        // context in onCleared.
        conferenceManager.start();
    }

    public void logDebug(final String message) {
        SdkLog.verbose("VISIT", getLogTag(), message);
    }

    /**
     * @return the log tag for use by the app log instrumentation.
     */
    public abstract String getLogTag();

    public void logError(String message) {
        SdkLog.warn("VISIT", getLogTag(), message);
    }

    /**
     * Starts the countdown for the given duration.
     */
    public void startTimer(final long timeoutMillis) {
        // The full duration is published before the timer starts, and any earlier timer is
        // cancelled so only one writes to errorState.
        errorState.setTime(timeoutMillis);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = createCountdownTimer(timeoutMillis);
        countdownTimer.start();
    }

    @Override
    public void onBandwidthChanged(boolean limitedBandwidth) {
        logInfo("is limited bandwidth: " + limitedBandwidth);
    }

    public void logWarning(String message) {
        SdkLog.info("VISIT", getLogTag(), message);
    }

    public void setSavedState(final Bundle state) {
        bundleState.setValue(state);
    }

    public void onRemoteLogResponse(final PollResult result) {
        switch (result.getType()) {
            case 9:
                if (result.getCode() == 0) {
                    logInfo("remote log ok");
                } else {
                    logException("remote log error", result.getError());
                }
                break;

            case 0:
                // The flag is set before the check so this poll result can be the event that
                // enables the remote view; type 9 results only log.
                hasPolled = true;
                checkConferenceActive();
                logInfo(getVisitController().describe().toString());
                break;
        }
    }

    public void logException(final String message, final Throwable exception) {
        SdkLog.error("VISIT", getLogTag(), message, exception);
    }

    private CountDownTimer createCountdownTimer(final long timeoutMillis) {
        // Ticks roughly once a second; for 3000 ms, onTick publishes about 3000, 2000 and 1000 ms
        // remaining, then onFinish hides the timer.
        return new CountDownTimer(timeoutMillis, TimerData.ONE_SECOND_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                errorState.setTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                errorState.setTimerVisible(false);
            }
        };
    }

    public void logInfo(String message) {
        SdkLog.debug("VISIT", getLogTag(), message);
    }

    @Override
    public void onConnected() {
        logInfo("handle network connected");
        // The old value is read before clearing, and clearing happens before sendRemoteLog, which
        // would refuse while the flag is set.
        boolean previouslyDown = networkLost.get();
        networkLost.set(false);
        if (previouslyDown) {
            // we reconnected
            sendRemoteLog("network reconnected during video conference");
        }
    }

    @Override
    public void onDisconnected() {
        logInfo("handle network disconnected");
        networkLost.set(true);
    }

    @Override
    public void onNetworkTimeout() {
        logError("on network connection time out - handling.");
        getConferenceController().reportFailure();
    }

    @Override
    public void onBackgroundTimeout() {
        logError("on background time out - handling.");
        getConferenceController().reportAbort();
    }

    public void postAction(io.reactivex.functions.Action action) {
        // A null action fails at once with a NullPointerException saying "run is null".
        ObjectHelper.requireNonNull(action, "run is null");
        // Without a scheduler the Completable runs the action synchronously on the calling thread;
        // an error from it is not thrown back here but goes to RxJavaPlugins' global error
        // handler.
        io.reactivex.Completable.fromAction(action).subscribe();

        // Each posted action leaves both previews disabled until resetState turns them back on.
        connectionState.setPreviewEnabled(false);
        bottomSheetState.setPreviewEnabled(false);
    }

    private void resetConferenceState() {
        videoLayoutState.setActive(false);
        visitViewState.setActive(false);
    }

    private void updateStartState() throws Exception {
        // Passes false for the ever-connected flag, whereas startConnection passes the value from
        // the latest metrics.
        visitViewState.startConnecting(getProviderNameValue(), networkLost, false);
    }

    private void startConnection() {
        // After a reload, the overlay can tell a user who has connected before from a first
        // attempt, using the metrics kept from earlier callbacks.
        visitViewState.startConnecting(getProviderNameValue(), networkLost, metrics.hasUserEverConnected());
        playingState.set(true);
        visitViewState.setConnected(false);
        // Joined is cleared so that a disconnect arriving before the next conference start does
        // not show the reconnect prompt.
        joinedState.setActive(false);

        // The reload request goes out only after the local state has been reset for a new
        // connection.
        conferenceControls.requestReload();
    }

    public void setLayoutState(int state) {
        bottomSheetState.setLayoutMode(state);
    }

    private void updateStopState() throws Exception {
        visitViewState.hideConnecting();
    }

    public void resetState() {
        // Resets the overlay and restores both previews that postAction disabled.
        visitViewState.reset();
        connectionState.setPreviewEnabled(true);
        bottomSheetState.setPreviewEnabled(true);
    }

    public boolean isConferenceStarted() {
        return conferenceStarted;
    }

    public LiveData getReconnectState() {
        return reconnectState;
    }

    public LiveData getCameraControlState() {
        return cameraControlState;
    }

    public LiveData getMicrophoneState() {
        return microphoneState;
    }

    public void setVideoVisible(boolean toggle) {
        toolbarVisible.set(toggle);
        // AudioHelper is refreshed after the visibility change so it acts on the new value.
        conferenceManager.refresh();
    }

    @Override
    public void onCleared() {
        // The session ends and the remote view is switched off first; then subscriptions, network
        // monitoring, audio and the countdown are stopped in turn.
        visitRepository.endSession();
        conferenceUiState.setRemoteViewEnabled(false);
        disposables.dispose();
        sessionManager.unregister(getApplication().getApplicationContext());
        conferenceManager.stop(getApplication().getApplicationContext());
        // Clears every pending timeout (startAllTimeouts resets all slots).
        connectionMonitor.startAllTimeouts();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void onConferenceAudioMuted(boolean isMuted) {
        logWarning("on conference audio " + (isMuted ? "muted" : "unmuted"));
        // The second flag is the inverse of the mute state: muted audio gives setFlags(true,
        // false).
        speakerState.setFlags(true, !isMuted);
        conferenceUiState.setSpeakerMuted(isMuted);
    }

    @Override
    public void onConferenceCameraMuted(boolean isMuted) {
        logWarning("on conference camera " + (isMuted ? "muted" : "unmuted"));
        cameraControlState.setFlags(true, !isMuted);
        conferenceUiState.setCameraMuted(isMuted);
        // Both flags follow the camera: a muted camera gives postFlags(false, false), an unmuted
        // one postFlags(true, true).
        endVisitState.postFlags(!isMuted, !isMuted);
    }

    @Override
    public void onConferenceCameraSwitched(int cameraId, String cameraName) {
        logWarning("on conference camera switched: " + cameraId);
        endVisitState.setDisplayMode(cameraId);
        conferenceUiState.setCameraName(cameraName);
    }

    @Override
    public void onConferenceDisconnected(ConferencePlayerMetrics metrics) {
        logWarning("on conference disconnected");
        this.metrics = metrics;
        sendRemoteLog("video conference disconnected");
        // joinedState is active only between onConferenceStarted and the next startConnection, so
        // the reconnect prompt appears only for a conference that had started.
        if (joinedState.isActive()) {
            postAction(new IndexedRunnable(this, 0));
            showReconnect.set(true);
        }
    }

    @Override
    public void onConferenceError(ConferenceError conferenceError) {
        logError(conferenceError.getErrorMessage());
        sendRemoteLog("video conference error: \"" + conferenceError.getErrorMessage() + "\"");
    }

    @Override
    public void onConferenceMicrophoneMuted(boolean isMuted) {
        logWarning("on conference microphone " + (isMuted ? "muted" : "unmuted"));
        microphoneState.setFlags(true, !isMuted);
        conferenceUiState.setMicMuted(isMuted);
    }

    @Override
    public void onConferenceRequiredParticipantLeft(ConferencePlayerMetrics metrics) {
        logWarning("on required participants left conference");
        this.metrics = metrics;
        sendRemoteLog("video conference participants disconnected");
    }

    @Override
    public void onConferenceAllRequiredParticipantsJoined(ConferencePlayerMetrics metrics) {
        logWarning("on conference required participants joined");
        this.metrics = metrics;
        sendRemoteLog("video conference participants reconnected");
    }

    @Override
    public void onConferenceStarted(String conferenceId, ConferencePlayerMetrics metrics) {
        logWarning("on conference started");

        // Clears the reconnect prompt and playing flag before marking the conference joined and
        // connected.
        resetVisitState();
        this.metrics = metrics;
        this.joinedState.setActive(true);
        this.visitViewState.setConnected(true);
        // With exactly one camera the camera-switch state is deactivated; if the camera check
        // fails it returns false and the state stays as it was.
        if (hasSingleCamera()) {
            endVisitState.setActive(false);
        }
        sendRemoteLog("video conference started");
    }

    @Override
    public void onJoinedConference(String conferenceId, ConferencePlayerMetrics metrics) {
        logWarning("on joined conference");
        this.metrics = metrics;
        sendRemoteLog("video conference joined");
    }

    @Override
    public void setSpeakerMuted(boolean isMuted) {
        logInfo("on audio mute, is muted: " + isMuted);
        // Speaker flags follow the same inverse rule as onConferenceAudioMuted, here through
        // postFlags.
        speakerState.postFlags(true, !isMuted);
        conferenceUiState.setSpeakerMuted(isMuted);
    }

    @Override
    public void setMicrophoneMuted(boolean isMuted) {
        logInfo("on microphone mute, is muted: " + isMuted);
        microphoneState.postFlags(true, !isMuted);
        conferenceUiState.setMicMuted(isMuted);
    }

    @Override
    public void onConferenceSpeakerChanged(String participantId, String participantName) {
        logWarning("on conference speaker changed");
    }

    public boolean isPermissionGranted() {
        return permissionGranted;
    }

    /**
     * The console's camera or microphone permission was refused.
     */
    public void onPermissionsDenied() {
        logWarning("permissions denied");
    }

    public String getProviderNameValue() {
        return providerName;
    }

    /**
     * Generic cast trick: T is inferred as RuntimeException at the call site, so the compiler
     * accepts a checked Throwable, and the unchecked cast is erased at runtime, so the original
     * exception is thrown unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
