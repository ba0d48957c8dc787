/*
 * Drives the connecting screen as live data. startConnecting schedules four timed screens on a
 * computation-thread timer and delivers each one on the main thread. The show methods publish
 * freshly built screen data, while the setters edit the current data in place. All timers share
 * one CompositeDisposable, so hide, stop and startConnecting each cancel whatever is still
 * waiting. The last timed step chooses among three outcome screens.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.visitconsole.options.ConnectingData;


import java.util.concurrent.TimeUnit;


/**
 * Holds the connecting-screen data. The timed steps from startConnecting are added to disposables,
 * which hide, stop and startConnecting clear.
 */
public class ConnectingViewModel extends MutableLiveData<ConnectingData> {

    private static final String TAG = "com.taldavo.sdk.internal.d.i.g";

    /**
     * clear() disposes the held timers but leaves the composite usable, so later startConnecting
     * calls can add new ones; after dispose() the composite would instead dispose anything added
     * to it.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Shows setup at 0 s, establish connection at 10 s and provider connecting at 20 s, then the
     * outcome at 30 s. registryFailed is fixed when this is called, but loadMemberRegistry.get() is
     * read only when the last step fires.
     */
    public void startConnecting(String provider, androidx.databinding.ObservableBoolean loadMemberRegistry, boolean registryFailed) {
        // Cancels timers left from an earlier call so that two runs never interleave. For example,
        // a second call at 15 s would otherwise let the first run's 20 s and 30 s steps fire as
        // well.
        disposables.clear();
        // each step is shown 10 seconds after the previous one
        io.reactivex.functions.Action[] steps = {
                () -> showSetupOn(this),
                () -> showEstablishConnectionOn(this),
                () -> showProviderConnectingOn(this, provider),
                () -> runStartConnecting(provider, loadMemberRegistry, registryFailed)};
        // Step index i fires at i * 10 seconds, giving delays of 0, 10, 20 and 30, so the outcome
        // screen appears 30 s after the call.
        int delaySeconds = 0;
        // The bound of 4 must match the length of steps: a smaller bound skips steps, and a larger
        // one throws ArrayIndexOutOfBoundsException.
        for (int index = 0; index < 4; index++) {
            // The timer waits on the computation scheduler and then switches to the main thread,
            // because every step ends in LiveData.setValue, which must run on the main thread.
            TimeUnit unit = TimeUnit.SECONDS;
            // Registering each timer in disposables lets the clear() call at the top of this method
            // or in hide reach it.
            disposables.add(io.reactivex.Completable.timer(delaySeconds, unit, io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(steps[index]));
            delaySeconds += 10;
        }
    }

    /**
     * Shows the reconnect-failed text with the provider name and an end-visit cancel label; no
     * refresh or call-me option is set.
     */
    public void showProviderDropped(String provider) {
        SdkLog.debug(TAG, "Connecting Screen - Show Provider Dropped.");

        // A new builder is used on every call, so fields set by an earlier screen do not carry
        // over.
        ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
                .withPrimaryText(R.string.awsdk_video_provider_reconnect_failed_info)
                .withProviderName(provider)
                .withSubText(R.string.awsdk_video_error_wait_or_end)
                .withCancelText(R.string.awsdk_video_error_end_visit)
                .build();
        setValue(data);
    }

    /**
     * Built like showProviderDropped, but with the short reconnect text and no cancel label.
     */
    public void showReconnecting(String provider) {
        SdkLog.debug(TAG, "Connecting Screen - Show Reconnecting.");

        ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
                .withPrimaryText(R.string.awsdk_video_provider_reconnect_short)
                .withProviderName(provider)
                .withSubText(R.string.awsdk_video_provider_reconnect_subtext)
                .build();

        setValue(data);
    }

    /**
     * The show* methods leave the steps scheduled by startConnecting in place, so a step that
     * fires later replaces the screen they set. Only hide, stop and startConnecting clear them.
     */
    public void hide() {
        SdkLog.debug(TAG, "Connecting Screen - Hide.");
        // Clearing before setValue keeps a step that is already waiting from replacing the hidden
        // screen immediately afterwards.
        disposables.clear();
        // The builder gets false here and true in every show method; hideConnecting and reset
        // produce this same state.
        ConnectingData data = new ConnectingData.ConnectingDataBuilder(false)
                .build();
        setValue(data);
    }

    /** Hides the screen once the conference stops. */
    public void hideConnecting() {
        hide();
    }

    /** Back to the default hidden screen, as before a conference starts. */
    public void reset() {
        hide();
    }

    /**
     * Ends the steps that startConnecting scheduled; the screen stays as it is.
     */
    public void stop() {
        disposables.clear();
    }

    /**
     * Shows or hides the screen as it stands.
     */
    public void setActive(boolean active) {
        // When no value exists yet, a new ConnectingData is built with the same flag. Otherwise
        // the current instance keeps its texts and buttons, and only its visibility changes.
        ConnectingData data = getConnectingState(active);
        ConnectingData.setVisible(data, active);
        // LiveData notifies observers on every setValue, even when the same instance is passed
        // again.
        setValue(data);
    }

    /**
     * A connected conference ends the connecting steps and hides the screen; one not connected
     * shows it.
     */
    public void setConnected(boolean connected) {
        // For example, setConnected(true) cancels pending steps and then calls setActive(false),
        // while setConnected(false) leaves the timers running and calls setActive(true).
        if (connected) {
            stop();
        }
        setActive(!connected);
    }

    /**
     * Under the loading-member text, refresh and cancel are both visible and enabled; no provider
     * name is shown.
     */
    public void showUnableToConnect() {
        SdkLog.debug(TAG, "Connecting Screen - Show Unable To Connect.");

        ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
                .withPrimaryText(R.string.awsdk_visit_loading_member)
                .withSubText(R.string.awsdk_video_reconnecting_cancel)
                .withRefreshVisible(true)
                .withRefreshEnabled(true)
                .withCancelVisible(true)
                .withCancelText(R.string.awsdk_video_error_cancel_visit)
                .withCancelEnabled(true)
                .build();

        setValue(data);
    }

    /**
     * Identical to showConsumerStillDropped, except that the call-me option is also visible and
     * enabled.
     */
    public void showConsumerStillDroppedWithIvr() {
        SdkLog.debug(TAG, "Connecting Screen - Show Consumer Still Dropped with IVR.");

        ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
                .withPrimaryText(R.string.awsdk_visit_trouble_reconnecting)
                .withSubText(R.string.awsdk_visit_can_end_visit)
                .withRefreshVisible(true)
                .withRefreshEnabled(true)
                .withCancelVisible(true)
                .withCallMeVisible(true)
                .withCallMeEnabled(true)
                .withCancelText(R.string.awsdk_video_error_end_visit)
                .build();

        setValue(data);
    }

    /**
     * Refresh is visible and enabled, and cancel is visible with the end-visit label; unlike
     * showUnableToConnect, this does not set cancel's enabled flag.
     */
    public void showConsumerStillDropped() {
        SdkLog.debug(TAG, "Connecting Screen - Show Consumer Still Dropped.");

        ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
                .withPrimaryText(R.string.awsdk_visit_trouble_reconnecting)
                .withSubText(R.string.awsdk_visit_can_end_visit)
                .withRefreshVisible(true)
                .withRefreshEnabled(true)
                .withCancelVisible(true)
                .withCancelText(R.string.awsdk_video_error_end_visit)
                .build();

        setValue(data);
    }

    /**
     * Names the provider and enables cancel with the cancel-visit label; the last timed step picks
     * this when loadMemberRegistry is false.
     */
    public void showNoProvider(String provider) {
        SdkLog.debug(TAG, "Connecting Screen - Show No Provider.");

        ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
                .withPrimaryText(R.string.awsdk_video_provider_connect_failed_info)
                .withProviderName(provider)
                .withSubText(R.string.awsdk_video_error_wait_or_cancel)
                .withCancelText(R.string.awsdk_video_error_cancel_visit)
                .withCancelEnabled(true)
                .build();
        setValue(data);
    }

    /**
     * Edits the current screen in place; with no value yet it builds a default one with flag false
     * and publishes that.
     */
    public void setRetryEnabled(boolean retryEnabled) {
        ConnectingData data = getConnectingState(false);
        data.setRefreshEnabled(retryEnabled);
        setValue(data);
    }

    public void setEndVisitEnabled(boolean endVisitEnabled) {
        ConnectingData data = getConnectingState(false);
        // Controls the cancel button's visibility through the static helper; setCancelEnabled is
        // the method that changes whether it is enabled.
        ConnectingData.setCancelVisible(data, endVisitEnabled);
        setValue(data);
    }

    public void setCancelEnabled(boolean cancelEnabled) {
        ConnectingData data = getConnectingState(false);
        data.setCancelEnabled(cancelEnabled);
        setValue(data);
    }

    /**
     * Shows the member-disconnected text and the trying-to-reconnect subtext, with no buttons set.
     */
    public void showConsumerDropped() {
        SdkLog.debug(TAG, "Connecting Screen - Show Consumer Dropped.");

        ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
                .withPrimaryText(R.string.awsdk_visit_disconnected_member)
                .withSubText(R.string.awsdk_refresh_trying_to_reconnect)
                .build();
        setValue(data);
    }

    /**
     * Reuses the connecting primary text, paired with a wrapping-up subtext.
     */
    public void showEnding() {
        SdkLog.debug(TAG, "Connecting Screen - Show Ending.");

        ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
                .withPrimaryText(R.string.awsdk_visit_connecting)
                .withSubText(R.string.awsdk_visit_wrapping_up)
                .build();
        setValue(data);
    }

    /**
     * Lets the fourth step be written like the other three; the body throws nothing checked.
     */
    private void runStartConnecting(String provider, androidx.databinding.ObservableBoolean loadMemberRegistry, boolean registryFailed) throws Exception {
        showConnectionOutcome(provider, loadMemberRegistry, registryFailed);
    }

    /**
     * If loadMemberRegistry.get() is false the result is showNoProvider and registryFailed is ignored.
     * If it is true, registryFailed picks still-dropped over unable-to-connect.
     */
    private void showConnectionOutcome(String provider, androidx.databinding.ObservableBoolean loadMemberRegistry, boolean registryFailed) {
        if (loadMemberRegistry.get()) {
            if (registryFailed) {
                showConsumerStillDropped();
            } else {
                showUnableToConnect();
            }
        } else {
            showNoProvider(provider);
        }
    }

    /**
     * This is the third timed screen, shown at 20 s; it adds the provider name to the
     * icon-and-colour layout of the second.
     */
    private void showProviderConnecting(String provider) {
        SdkLog.debug(TAG, "Connecting Screen - Show Provider Connecting.");
        ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
                .withPrimaryText(R.string.awsdk_visit_provider_connecting)
                .withSubText(R.string.awsdk_visit_provider_may_call)
                .withProviderName(provider)
                .withIcon(R.drawable.aw_ic_join)
                .withColor(R.color.awsdk_video_visit_connecting_animation_3_deprecated)
                .build();
        setValue(data);
    }

    /**
     * This is the second timed screen, shown at 10 s.
     */
    private void showEstablishConnection() {
        SdkLog.debug(TAG, "Connecting Screen - Show Establish Connection.");

        ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
                .withPrimaryText(R.string.awsdk_visit_establish_connection)
                .withSubText(R.string.awsdk_visit_provider_may_call)
                .withIcon(R.drawable.aw_ic_connect)
                .withColor(R.color.awsdk_video_visit_connecting_animation_2_deprecated)
                .build();
        setValue(data);
    }

    /**
     * This is the first timed screen, shown at once at 0 s; only the primary text is set.
     */
    private void showSetup() {
        SdkLog.debug(TAG, "Connecting Screen - Show Setup.");

        ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
                .withPrimaryText(R.string.awsdk_visit_setting_up_video)
                .build();
        setValue(data);
    }

    /**
     * Returns the live instance rather than a copy, so a caller's setter calls change the
     * published object even before setValue runs. isEnabled is used only when nothing has been
     * set.
     */
    private ConnectingData getConnectingState(boolean isEnabled) {
        ConnectingData toolbarData = getValue();
        return toolbarData == null ? new ConnectingData.ConnectingDataBuilder(isEnabled).build() : toolbarData;
    }

    /**
     * Shows the Setup state
     *
     */
    public static void showSetupOn(ConnectingViewModel viewModel) {
        // The first timer step calls this; it forwards to the private showSetup.
        viewModel.showSetup();
    }

    /**
     * Shows the Establish Connection state
     *
     */
    public static void showEstablishConnectionOn(ConnectingViewModel viewModel) {
        // The second timer step calls this.
        viewModel.showEstablishConnection();
    }

    /**
     * Shows the Provider Connecting state
     *
     */
    public static void showProviderConnectingOn(ConnectingViewModel viewModel, String provider) {
        // The third timer step calls this and passes the provider through.
        viewModel.showProviderConnecting(provider);
    }
}
