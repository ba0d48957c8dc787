/*
 * Hosts a video visit console. onCreate reads a VideoConfig from the launching intent, applies its
 * locale and lets the subclass build the UI through setupConfig. It then wires up the view model
 * observers, the bottom sheet, the permission helper and the ConferenceView, and restyles the
 * console when high contrast is requested. User actions, permission statuses and dialog results
 * arrive as integer codes and go either to the ConferenceView or to the subclass's view model;
 * dialog code 553 re-requests permissions, 552 reports a denial and 551 carries the end-visit
 * answer. Lifecycle callbacks pause, resume and release the ConferenceView, and finishVisit ends
 * the activity by starting a follow-up intent or returning a result.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.ui.dialog.ConfirmDialogs;
import com.taldavo.sdk.internal.visit.PermissionHelper;
import com.taldavo.sdk.internal.conference.viewmodel.ConferenceViewModel;
import com.taldavo.sdk.internal.logging.RemoteLogger;
import com.taldavo.sdk.internal.util.AccessibilityUtils;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The video consumer console activity. This displays video from the supplied config object. Subclasses supply the view model
 * and the dialog strings.
 *
 * @param <VM> the kind of {@link ConferenceViewModel} to use.
 */
public abstract class VideoConsoleActivity<VM extends ConferenceViewModel> extends androidx.appcompat.app.AppCompatActivity implements ConfirmDialogs.ConfirmDialogListener {
    private static final String LOG_TAG = "com.taldavo.sdk.internal.visitconsole.view.a";
    /**
     * Null until onCreate finds the video frame, and null again after onDestroy; reload, flip,
     * pause and resume each check for null first.
     */
    protected ConferenceView conferenceView;
    /**
     * Assigned in onCreate from the drawer view, whose state callback forwards every change to the
     * view model.
     */
    BottomSheetBehavior bottomSheet;
    /**
     * Created in onCreate; onResume, handlePermissionStatus and dialog code 553 use it without a
     * check, so they need onCreate to have run first.
     */
    private PermissionHelper permissionHelper;
    /**
     * Set only in onCreate, and only to true, when the config requests high contrast.
     */
    private boolean highContrast;
    /**
     * Looked up in onCreate; onResume checks it for null before use.
     */
    private FadeOutCoordinatorLayout fadeOutLayout;

    /**
     * Finishes the visit of the given console, passing the given bundle on as the visit finished extras.
     *
     * @param activity the console activity
     * @param bundle the visit finished extras
     */
    public static void finishVisitFrom(final VideoConsoleActivity activity, final Bundle bundle) {
        // Gives code outside the class access to the private finishVisit.
        activity.finishVisit(bundle);
    }

    /**
     * Adds the intent to start once the visit is finished to the given console intent, if there is one.
     */
    public static void putVisitFinishedIntent(final Intent intent, final Intent visitFinishedIntent) {
        // A null visitFinishedIntent leaves the intent unchanged, so finishVisit falls back to
        // returning a result or simply finishing.
        if (visitFinishedIntent != null) {
            intent.putExtra("awsdkVisitFinishedIntent", visitFinishedIntent);
        }
    }

    /**
     * Gives code outside the class access to the private handlePermissionStatus.
     */
    public static void handlePermissionStatusFrom(final VideoConsoleActivity videoConsoleActivity, final Bundle bundle) {
        videoConsoleActivity.handlePermissionStatus(bundle);
    }

    private void handlePermissionStatus(final Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Missing keys read as 0, which reaches the default branch and only logs a warning.
        final int status = bundle.getInt("permission_status");
        final int alertStringId = bundle.getInt("permission_alert_string");
        switch (status) {
            case 100: {
                // Status 100 does nothing while any permission is still missing; the next onResume
                // checks permissions again.
                if (this.permissionHelper.allGranted()) {
                    this.onPermissionsGranted();
                    break;
                }
                break;
            }
            case 101: {
                // This dialog uses code 552, whose result reports the denial to the view model.
                this.showPermissionDeniedDialog(alertStringId);
                break;
            }
            case 102: {
                // This dialog uses code 553, so dismissing it asks for permissions again.
                this.showErrorDialog(alertStringId);
                break;
            }
            default: {
                SdkLog.warn("VISIT", VideoConsoleActivity.LOG_TAG, "Unknown permission status reported");
                break;
            }
        }
    }

    /**
     * Uses the shared OK label under code 553; onDialogResult ignores which button produced the
     * result for this code.
     */
    public void showErrorDialog(final int messageId) {
        final String message = this.getString(messageId).trim();
        new ConfirmDialogs.ConfirmDialogBuilder(553).setMessage(message).setPositiveButton(this.getString(R.string.awsdk_video_error_ok)).build().show(this.getSupportFragmentManager(), null);
    }

    /**
     * action must be non-null because the switch unboxes it. Code 1 flips the camera, 2 reloads
     * the conference and 3 asks for confirmation to end under code 551.
     */
    public void handleAction(final Integer action) {
        switch (action) {
            case 2: {
                this.reloadConference();
                break;
            }
            case 3: {
                this.showConfirmEndDialog(551);
                break;
            }
            case 1: {
                this.flipCamera();
                break;
            }
            default: {
                SdkLog.warn("VISIT", VideoConsoleActivity.LOG_TAG, "Unknown action change reported");
                break;
            }
        }
    }

    /**
     * Does nothing when the activity is already finishing, so repeated finish reports start the
     * follow-up screen or set the result only once.
     */
    private void finishVisit(final Bundle bundle) {
        SdkLog.info("VISIT", VideoConsoleActivity.LOG_TAG, "visitFinished");
        if (!this.isFinishing()) {
            SdkLog.info("VISIT", VideoConsoleActivity.LOG_TAG, "start visitFinished");
            // Extras are present here, since onCreate needs the config extra from the same intent.
            final Bundle extras = this.getIntent().getExtras();
            final Intent intent = extras.getParcelable("awsdkVisitFinishedIntent");
            // A stored finish intent takes priority: it receives the bundle as its extras and is
            // started, and no result is set.
            if (intent != null) {
                SdkLog.debug("VISIT", VideoConsoleActivity.LOG_TAG, "Found a 'visit finished intent' - adding extras and starting it");
                intent.putExtra("awsdkVisitFinishedExtras", bundle);
                this.startActivity(intent);
            }
            else if (this.getCallingActivity() != null) {
                SdkLog.debug("VISIT", VideoConsoleActivity.LOG_TAG, "No 'visit finished intent' found. Returning result code.");
                // Only a caller that is waiting for a result gets one, so bundle must be non-null
                // on this path; its result code, or 0 if the key is absent, becomes the activity
                // result.
                final int resultCode = bundle.getInt("awsdkVisitResultCode");
                final Intent resultIntent = new Intent();
                resultIntent.putExtra("awsdkVisitFinishedExtras", bundle);
                this.setResult(resultCode, resultIntent);
            }
            // Reached in all three cases, including when there is neither a finish intent nor a
            // waiting caller.
            this.finish();
            SdkLog.info("VISIT", VideoConsoleActivity.LOG_TAG, "end visitFinished");
        }
    }

    /**
     * Java matches cases wherever default sits, so only codes outside 550 to 553 log the warning,
     * and 550 is accepted silently.
     */
    @Override
    public void onDialogResult(final int requestCode, final int resultCode) {
        switch (requestCode) {
            default: {
                SdkLog.warn("DEFAULT", VideoConsoleActivity.LOG_TAG, "Unhandled dialog result.");
                break;
            }
            case 550: {
                break;
            }
            case 553: {
                SdkLog.info("PERMISSIONS", VideoConsoleActivity.LOG_TAG, "Ask Permission");
                this.permissionHelper.checkPermissions(this);
                break;
            }
            case 552: {
                SdkLog.info("VISIT", VideoConsoleActivity.LOG_TAG, "clicked deny permissions - ending");
                this.getViewModel().onPermissionsDenied();
                break;
            }
            case 551: {
                // Only the positive button confirms the end; any other value is passed as false.
                final boolean confirmed = resultCode == DialogInterface.BUTTON_POSITIVE;
                this.getViewModel().onEndVisitDialogResult(confirmed);
                break;
            }
        }
    }

    /**
     * The permissions message resource is a format string with one argument, filled with the text
     * of alertStringId; for example, "Allow %s" with "camera" shows "Allow camera".
     */
    public void showPermissionDeniedDialog(final int alertStringId) {
        final String string = this.getString(this.getPermissionsMessageResource());
        final String format = String.format(string, new Object[] { this.getString(alertStringId) }).trim();
        // Built non-cancelable with only a positive button under code 552, and that result is
        // reported as a denial whatever its resultCode.
        new ConfirmDialogs.ConfirmDialogBuilder(552).setPositiveButton(this.getString(R.string.awsdk_permissions_denied_button)).setCancelable(false).setMessage(format).build().show(this.getSupportFragmentManager(), null);
    }

    /**
     * The subclass supplies the message and both button labels; the answer returns to
     * onDialogResult under dialogId, which handleAction sets to 551.
     */
    public void showConfirmEndDialog(final int dialogId) {
        SdkLog.debug("VISIT", VideoConsoleActivity.LOG_TAG, "confirmEnd");
        new ConfirmDialogs.ConfirmDialogBuilder(dialogId).setMessage(this.getString(this.getConfirmEndMessage())).setPositiveButton(this.getString(this.getConfirmEndPosButtonMessage())).setNegativeButton(this.getString(this.getConfirmEndNegButtonMessage())).setCancelable(false).build().show(this.getSupportFragmentManager(), null);
    }

    private void resumeVisitIfNeeded(final Bundle bundle) {
        final Bundle extras = this.getIntent().getExtras();
        boolean resumedNotification = false;
        if (extras != null) {
            resumedNotification = extras.getBoolean("extraVisitResumedNotification");
        }
        // Reconnects when the activity is recreated from saved state or launched with the
        // resumed-notification flag; a fresh launch without the flag leaves the visit untouched.
        if (bundle != null || resumedNotification) {
            this.getViewModel().reconnect();
        }
    }

    /**
     * Get the string resource ID of the message for the consumer end video dialog.
     *
     * @return the RES_ID for a string message for the consumer end video dialog.
     */
    public abstract int getConfirmEndMessage();

    /**
     * locale must be non-null, because getDisplayName is called on it for the log message.
     */
    private void applyLocale(final Locale locale) {
        final StringBuilder sb = new StringBuilder();
        sb.append("Locale found. Attaching ");
        sb.append(locale.getDisplayName());
        sb.append(" to res config.");
        SdkLog.debug("DEFAULT", VideoConsoleActivity.LOG_TAG, sb.toString());
        final Configuration configuration = this.getResources().getConfiguration();
        final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Updating the activity's resources changes the locale that later getString calls and
        // layout inflation resolve against.
        configuration.setLocale(locale);
        this.getResources().updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Called in onCreate after the locale is applied; it must leave a content view in place,
     * because onCreate then looks up the drawer, the video frame and the root layout by id.
     */
    public abstract void setupConfig(final VideoConfig config);

    private void onPermissionsGranted() {
        SdkLog.debug("VISIT", VideoConsoleActivity.LOG_TAG, "onPermissionsGranted");
        this.getViewModel().onPermissionGranted();
    }

    private void reloadConference() {
        SdkLog.debug("VISIT", VideoConsoleActivity.LOG_TAG, "reloadConference");
        // Copies the field to a local before the null check, so the call is a no-op before
        // onCreate or after onDestroy.
        final ConferenceView conferenceView = this.conferenceView;
        if (conferenceView != null) {
            conferenceView.reload();
        }
    }

    /**
     * Runs after setupConfig in onCreate. Every id must exist in the layout.
     */
    private void applyHighContrastStyle() {
        this.findViewById(R.id.awsdk_visit_console_conference_label_gradient).setVisibility(View.GONE);
        this.findViewById(R.id.awsdk_visit_console_conference_label_layout).setBackgroundResource(R.drawable.awsdk_bg_visit_console_label);
        ((AppCompatButton)this.findViewById(R.id.awsdk_button_end)).setBackgroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(this, R.color.awsdk_visit_high_contrast_button_end)));
        this.findViewById(R.id.awsdk_bottom_sheet_invite_guest).setBackgroundResource(R.drawable.awsdk_high_contrast_invite_guest);
        this.findViewById(R.id.awsdk_bottom_sheet_reload).setBackgroundResource(R.drawable.awsdk_high_contrast_reload);
        this.findViewById(R.id.awsdk_button_switch_camera).setBackgroundResource(R.drawable.awsdk_high_contrast_switch_camera);
        this.findViewById(R.id.awsdk_button_toggle_camera).setBackgroundResource(R.drawable.awsdk_high_contrast_camera);
        this.findViewById(R.id.awsdk_button_toggle_mic).setBackgroundResource(R.drawable.awsdk_high_contrast_mic);
        this.findViewById(R.id.awsdk_button_toggle_speaker).setBackgroundResource(R.drawable.awsdk_high_contrast_speaker);
        // The same tint is shared by the refresh-video and call-back buttons.
        final ColorStateList valueOf = ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(this, R.color.awsdk_video_visit_high_contrast_connecting_button));
        this.findViewById(R.id.awsdk_button_refresh_video).setBackgroundTintList(valueOf);
        this.findViewById(R.id.awsdk_button_call_back).setBackgroundTintList(valueOf);
    }

    /**
     * Must run before the first onResume, which calls checkPermissions on the helper; results are
     * observed through a ConsumerSessionObserver built with 2.
     */
    private void initPermissionHelper() {
        (this.permissionHelper = new PermissionHelper()).observe(this, new ConsumerSessionObserver(this, 2));
    }

    private void flipCamera() {
        SdkLog.debug("VISIT", VideoConsoleActivity.LOG_TAG, "flipCamera");
        // Like reloadConference, this is a no-op when the view is absent.
        final ConferenceView conferenceView = this.conferenceView;
        if (conferenceView != null) {
            conferenceView.flipCamera();
        }
    }

    /**
     * Get the {@link ConferenceViewModel} to use.
     */
    public abstract VM getViewModel();

    /**
     * Get the permission rationale resource ID to use.
     */
    public abstract int getPermissionsMessageResource();

    /**
     * Get the button string resource ID to use for cancel button.
     */
    public abstract int getConfirmEndNegButtonMessage();

    /**
     * Get the button string resource ID to use for confirm button.
     */
    public abstract int getConfirmEndPosButtonMessage();

    /**
     * Return whether this {@link VideoConsoleActivity} is configured to be displayed with high contrast.
     *
     * @return true if the console is displayed with high contrast, otherwise false.
     */
    public boolean isHighContrast() {
        return this.highContrast;
    }

    /**
     * Registers ConsumerSessionObservers built with 0 and 1 on the conference controls and the
     * saved state, with this activity as the lifecycle owner; onCreate calls this before any
     * reconnect.
     */
    public void observeViewModel() {
        this.getViewModel().getConferenceControls().observe(this, new ConsumerSessionObserver(this, 0));
        this.getViewModel().getSavedState().observe(this, new ConsumerSessionObserver(this, 1));
    }

    /**
     * Because super is not called, the back key neither finishes nor navigates; this class calls
     * finish only from finishVisit.
     */
    public void onBackPressed() {
    }

    /**
     * Re-reads the end button's margin after a configuration change so that a qualifier-specific
     * dimension applies, and passes the same params back to setLayoutParams to request a new
     * layout.
     */
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        final Button button = (Button)this.findViewById(R.id.awsdk_button_end);
        ((ConstraintLayout.LayoutParams)button.getLayoutParams()).setMarginEnd(this.getResources().getDimensionPixelSize(R.dimen.awsdk_visit_button_bar_margin_end));
        button.setLayoutParams(button.getLayoutParams());
    }

    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        SdkLog.debug("VISIT", VideoConsoleActivity.LOG_TAG, "onCreate");
        this.setTitle(R.string.awsdk_console_title);
        // Being started for a result while also carrying a finish intent is rejected, because
        // finishVisit would start that intent and never set a result.
        if (this.getCallingActivity() != null && this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("awsdkVisitFinishedIntent")) {
            throw new IllegalArgumentException("video console cannot be called for result and also contain VISIT_FINISHED_INTENT");
        }
        // The config extra is required; without it videoConfig is null and the call to initialize
        // throws.
        final VideoConfig videoConfig = (VideoConfig)this.getIntent().getParcelableExtra("awsdkVideoVisitConfig");
        videoConfig.initialize(this.getApplicationContext());
        // The locale is applied before setupConfig, so strings and layouts the subclass loads use
        // it.
        this.applyLocale(videoConfig.getPreferredLocale());
        this.setupConfig(videoConfig);
        this.observeViewModel();
        // Runs after observeViewModel, so the observers are attached before any reconnect; bundle
        // is non-null only when the activity is recreated from saved state.
        this.resumeVisitIfNeeded(bundle);
        final View viewById = this.findViewById(R.id.awsdk_video_console_drawer);
        // BottomSheetBehavior.from throws if the drawer view's layout params carry no
        // BottomSheetBehavior.
        final BottomSheetBehavior behavior = this.bottomSheet = BottomSheetBehavior.from(viewById);
        final BottomSheetBehavior.BottomSheetCallback stateCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(final View view, final float slideOffset) {
            }

            @Override
            public void onStateChanged(final View view, final int newState) {
                // Every state change, including dragging and settling, reaches the view model.
                VideoConsoleActivity.this.getViewModel().setLayoutState(newState);
            }
        };
        // Replace any registered bottom sheet callbacks with this one
        behavior.setBottomSheetCallback(stateCallback);
        this.initPermissionHelper();
        (this.conferenceView = (ConferenceView)this.findViewById(R.id.awsdk_visit_console_video_frame)).setConfig(videoConfig);
        // Log messages from the conference view are handed to the view model to be sent remotely.
        this.conferenceView.setRemoteLogger(new RemoteLogger() {
            @Override
            public void log(final String message) {
                VideoConsoleActivity.this.getViewModel().sendRemoteLog(message);
            }
        });
        // Restyling happens after setupConfig, because applyHighContrastStyle needs the layout's
        // views.
        if (videoConfig.isHighContrast()) {
            this.highContrast = true;
            this.applyHighContrastStyle();
        }
        this.fadeOutLayout = (FadeOutCoordinatorLayout)this.findViewById(R.id.awsdk_consumer_video_console);
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.conferenceView != null) {
            // Dropping the reference after release turns later reload, flip, pause or resume calls
            // into no-ops.
            this.conferenceView.release();
            this.conferenceView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SdkLog.debug("VISIT", VideoConsoleActivity.LOG_TAG, "onPause");
        if (this.conferenceView != null) {
            SdkLog.debug("VISIT", VideoConsoleActivity.LOG_TAG, "pausing conference view");
            this.conferenceView.pause();
        }
    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        SdkLog.debug("PERMISSIONS", VideoConsoleActivity.LOG_TAG, "onRequestPermissionsResult");
        // Request code 10 goes to permissionHelper, and any other code goes to the superclass.
        if (10 == requestCode) {
            this.permissionHelper.onRequestResult(permissions, grantResults);
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onResume() {
        super.onResume();
        SdkLog.debug("VISIT", VideoConsoleActivity.LOG_TAG, "onResume");
        // Permissions are checked on every resume, not only the first.
        this.permissionHelper.checkPermissions(this);
        // Video visibility is set to false here and set to true in onTrimMemory when the UI is
        // hidden.
        this.getViewModel().setVideoVisible(false);
        if (this.conferenceView != null) {
            SdkLog.debug("VISIT", VideoConsoleActivity.LOG_TAG, "resuming conference view");
            this.conferenceView.resume();
        }
        // Fading is turned off while touch exploration is active, and this class never turns it
        // back on.
        if (this.fadeOutLayout != null && AccessibilityUtils.isTouchExplorationActive(this)) {
            this.fadeOutLayout.setFadeOut(false);
        }
    }

    /**
     * All other trim levels are ignored.
     */
    public void onTrimMemory(final int level) {
        // TRIM_MEMORY_UI_HIDDEN is reported when the UI is no longer visible.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            this.getViewModel().setVideoVisible(true);
        }
    }
}
