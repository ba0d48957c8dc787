/*
 * Holds the shared UI state of a visit screen as LiveData and observable flags, and reacts to
 * network changes, timeouts and user taps. The constructor resets the countdown, activates the
 * banner state with the subclass's status mode, and registers a NetworkMonitor that calls back
 * into this class. One network-loss flag both blocks remote logging and is exposed to the timeout
 * listener, next to the flags the timeout callbacks clear. End-visit requests go out through
 * dialogState, and the user's answer is kept in endRequested. onCleared ends the visit session,
 * unregisters the monitor and cancels the countdown.
 */
package com.taldavo.sdk.internal.conference.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.conference.controller.BaseVisitController;
import com.taldavo.sdk.internal.visit.NetworkMonitor;
import com.taldavo.sdk.internal.visit.TimeoutManager;
import com.taldavo.sdk.internal.conference.result.BaseResultReporter;
import com.taldavo.sdk.internal.visit.status.PollResult;
import com.taldavo.sdk.internal.visit.status.TimerData;
import com.taldavo.sdk.internal.visit.viewmodel.BannerViewModel;
import com.taldavo.sdk.internal.visit.viewmodel.EmptyViewModel;
import com.taldavo.sdk.internal.visit.viewmodel.TimerViewModel;
import com.taldavo.sdk.internal.visit.viewmodel.VisitControlsViewModel;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.visit.PollStatus;

/**
 * Base class for visit view models.
 */
public abstract class BaseVisitViewModel<VR extends BaseVisitController<?, V>, V extends AbsIdEntity>
    extends AndroidViewModel
    implements TimeoutManager.TimeoutListener, NetworkMonitor.NetworkListener {

    /**
     * At most one countdown runs: startTimer cancels and replaces it, and onCleared cancels it.
     */
    private CountDownTimer timeoutTimer;

    /**
     * Created and registered in initComponents with this view model as its listener; onCleared
     * unregisters it with the same application context.
     */
    protected NetworkMonitor sessionManager;
    protected TimeoutManager connectionMonitor;
    protected final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Carries end-visit requests to the screen; onEndVisitTapped and both conference timeouts go
     * through requestEndVisit.
     */
    protected VisitControlsViewModel dialogState = new VisitControlsViewModel();
    protected EmptyViewModel savedState = new EmptyViewModel();
    protected BannerViewModel conferenceState = new BannerViewModel();
    /**
     * Not assigned in this class; getVisit, getVisitContainer, sendRemoteLog and onCleared all
     * dereference it, so a subclass must set it before they run.
     */
    protected VR visitManager;
    /**
     * Set true when a poll result of type 0 arrives; nothing in this class clears it.
     */
    protected boolean connected = false;
    /**
     * Starts true, is changed only by setVideoEnabled, and is exposed to the timeout listener
     * through getBackgroundLiveData.
     */
    protected ObservableBoolean videoEnabled = new ObservableBoolean(true);
    /**
     * True between onDisconnected and the next onConnected; sendRemoteLog refuses to send while it
     * is set, and onConnected reads it to detect a reconnection.
     */
    private ObservableBoolean networkDown = new ObservableBoolean(false);
    /**
     * Exposed through getUserConferenceLiveData and cleared by onUserConferenceTimeout.
     */
    protected ObservableBoolean reconnecting = new ObservableBoolean(false);
    /**
     * Exposed through getProviderLiveData and cleared by onProviderTimeout.
     */
    protected ObservableBoolean endCallEnabled = new ObservableBoolean(false);

    protected final TimerViewModel countdownState = new TimerViewModel();

    /**
     * Written only by onEndVisitDialogResult, so it holds the user's latest answer to the
     * end-visit prompt.
     */
    private boolean endRequested = false;

    /**
     * Constructor to initialize the view model and start the session.
     */
    public BaseVisitViewModel(Application application, VideoConfig config) {
        super(application);
        resetCountdown();
        // startSession calls the abstract getLayoutStateCount while this constructor runs, before
        // a subclass's own field initializers have run, so implementations must not depend on
        // subclass instance fields.
        startSession(config);
        // The application context is used here and again for unregistering in onCleared, so
        // registration and removal match and no activity is held.
        initComponents(application.getApplicationContext());
    }

    public void startSession(VideoConfig config) {
        conferenceState.setActive(true);
        // The status mode comes from the subclass, so each visit type picks its own banner layout.
        conferenceState.setStatusMode(getLayoutStateCount());
    }

    /**
     * @return the log tag for use by the app log instrumentation.
     */
    public abstract String getLogTag();

    public abstract int getLayoutStateCount();

    /**
     * @return The controller for reporting results.
     */
    public abstract BaseResultReporter getVisitController();

    /**
     * @return Visit controls state for the app.
     */
    public LiveData<Integer> getDialogState() {
        return dialogState;
    }

    public LiveData getConferenceState() {
        return conferenceState;
    }

    public LiveData getCountdownState() {
        return countdownState;
    }

    public boolean isEndRequested() {
        return endRequested;
    }

    public V getVisit() {
        return visitManager.getVisit();
    }

    public LiveData<Bundle> getSavedState() {
        return savedState;
    }

    public PollStatus getVisitContainer() {
        return visitManager.getVisitState();
    }

    public void reconnect() {
        getVisitController().reconnect();
    }

    /**
     * Called when the user requests to end the visit
     */
    public void onEndVisitTapped(View view) {
        logInfo("onEndVisitTapped");
        // The banner is deactivated before the prompt is requested; onEndVisitDialogResult
        // activates it again if the user cancels.
        resetSessionState();
        dialogState.requestEndVisit();
    }

    /**
     * Called when the user taps 'end' or 'cancel' from the end visit alert.
     *
     * @param end if true, end the visit.
     */
    public void onEndVisitDialogResult(boolean end) {
        logWarning(end ? "clicked 'end' from endvisit dialog - ending" : "clicked 'cancel' from endvisit dialog - not ending");
        // Example: end = true leaves the banner inactive and endRequested true; end = false
        // activates the banner again and resets endRequested to false.
        conferenceState.setActive(!end);
        endRequested = end;
    }

    /**
     * Sends a remote log message unless the network is unavailable.
     */
    public void sendRemoteLog(String message) {
        if (!networkDown.get()) {
            visitManager.sendRemoteLog(message);
        } else {
            // The message is not queued for later; it is only written to the local log at warn
            // level.
            logError("network unavailable, could not send remote log \"" + message + "\"");
        }
    }

    @Override
    public ObservableBoolean getProviderLiveData() {
        // Listener getter that hands the timeout side endCallEnabled, the same flag
        // onProviderTimeout clears.
        return endCallEnabled;
    }

    /**
     * Performs any initialization required by the view model.
     */
    public void initComponents(Context context) {
        sessionManager = new NetworkMonitor(this);
        sessionManager.register(context);
    }

    public void logDebug(final String message) {
        SdkLog.verbose("VISIT", getLogTag(), message);
    }

    public void logError(String message) {
        SdkLog.warn("VISIT", getLogTag(), message);
    }

    @Override
    public ObservableBoolean getBackgroundLiveData() {
        return videoEnabled;
    }

    /**
     * Starts the countdown for the given duration.
     */
    public void startTimer(final long timeoutMillis) {
        // The full duration is published first, so the display shows it before the first tick
        // arrives.
        countdownState.setTime(timeoutMillis);
        if (timeoutTimer != null) {
            // Cancelling the old timer keeps two timers from writing to countdownState at once.
            timeoutTimer.cancel();
        }
        timeoutTimer = createCountdownTimer(timeoutMillis);
        timeoutTimer.start();
    }

    @Override
    public void onBandwidthChanged(boolean limitedBandwidth) {
        logInfo("is limited bandwidth: " + limitedBandwidth);
    }

    public void setVideoEnabled(final boolean videoEnabled) {
        this.videoEnabled.set(videoEnabled);
    }

    /**
     * Logs to the INFO log level.
     */
    public void logWarning(String message) {
        SdkLog.info("VISIT", getLogTag(), message);
    }

    public void setSavedState(final Bundle state) {
        savedState.setValue(state);
    }

    public void onRemoteLogResponse(final PollResult result) {
        // Only types 9 and 0 are handled; any other type is ignored.
        switch (result.getType()) {
            case 9:
                if (result.getCode() == 0) {
                    logInfo("remote log ok");
                } else {
                    // Any non-zero code counts as a failure and is logged with the result's error.
                    logException("remote log error", result.getError());
                }
                break;

            case 0:
                connected = true;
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
                countdownState.setTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                countdownState.setTimerVisible(false);
            }
        };
    }

    public void resetCountdown() {
        countdownState.setValue(new TimerData(false));
    }

    public void logInfo(String message) {
        SdkLog.debug("VISIT", getLogTag(), message);
    }

    @Override
    public void onConnected() {
        logInfo("handle network connected");
        // The old value is read before clearing so the reconnect message is sent only on a
        // down-to-up change, not on every connect callback.
        boolean previouslyDown = networkDown.get();
        // This must be cleared before sendRemoteLog runs, because sendRemoteLog refuses to send
        // while the flag is set.
        networkDown.set(false);
        if (previouslyDown) {
            // we reconnected
            sendRemoteLog("network reconnected during video conference");
        }
    }

    @Override
    public void onDisconnected() {
        logInfo("handle network disconnected");
        networkDown.set(true);
    }

    @Override
    public void onNetworkTimeout() {
        logError("on network connection time out - handling.");
        // Network timeouts are reported as failures, while background timeouts below are reported
        // as aborts.
        getVisitController().reportFailure();
    }

    @Override
    public void onBackgroundTimeout() {
        logError("on background time out - handling.");
        getVisitController().reportAbort();
    }

    /**
     * The provider did not come in time: the flag that started the timeout clears and the user is
     * asked whether to end the visit.
     */
    @Override
    public void onProviderTimeout() {
        logError("on provider conference timeout");
        endCallEnabled.set(false);
        dialogState.requestEndVisit();
    }

    /**
     * The user did not come back in time: the flag that started the timeout clears and the user is
     * asked whether to end the visit.
     */
    @Override
    public void onUserConferenceTimeout() {
        logError("on user conference timeout");
        reconnecting.set(false);
        dialogState.requestEndVisit();
    }

    public void onTimerStopped() {
    }

    public void onTimerStarted() {
    }

    @Override
    public ObservableBoolean getUserConferenceLiveData() {
        return reconnecting;
    }

    @Override
    public ObservableBoolean getNetworkLiveData() {
        return networkDown;
    }

    public void resetSessionState() {
        // Deactivates only the banner; dialog and countdown state stay as they are.
        conferenceState.setActive(false);
    }

    @Override
    public void onCleared() {
        // The session is ended first, then the network listener is removed and the countdown
        // cancelled, so no later callbacks write to this cleared view model.
        visitManager.endSession();
        sessionManager.unregister(getApplication().getApplicationContext());
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // Clears every pending timeout (startAllTimeouts resets all slots).
        connectionMonitor.startAllTimeouts();
    }
}
