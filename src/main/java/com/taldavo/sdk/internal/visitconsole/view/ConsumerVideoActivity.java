/*
 * Runs the consumer side of a video visit on top of VideoConsoleActivity. setupConfig binds the
 * console layout to a ConferenceVisitViewModel, and observeViewModel registers a
 * ConsumerVideoObserver for each of eight LiveData streams; the public static call helpers let
 * code outside this class reach the private handlers. Those handlers manage the device status
 * fragment stack over android.R.id.content, loading and network-error hints on it, guest invite
 * dialogs and toasts, and the extension offer dialog. Confirm dialogs carry numeric ids, and their
 * button results come back through onDialogResult, which turns each result into a view model call.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.sdk.R;
import com.taldavo.sdk.databinding.VideoConsoleBinding;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.device.ui.BaseDeviceFragment;
import com.taldavo.sdk.internal.device.ui.DeviceStatusFragment;
import com.taldavo.sdk.internal.ui.dialog.ConfirmDialogs;
import com.taldavo.sdk.internal.ui.dialog.InviteGuestDialog;
import com.taldavo.sdk.internal.visitconsole.options.InviteList;
import com.taldavo.sdk.internal.conference.viewmodel.ConferenceVisitViewModel;
import com.taldavo.sdk.internal.visit.status.VisitCostInfo;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.visitconsole.config.ConsumerVideoConfig;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * The activity for the consumer's video visit console.
 */
public class ConsumerVideoActivity extends VideoConsoleActivity<ConferenceVisitViewModel>
    implements InviteGuestDialog.InviteGuestCallback {

    /**
     * Tag passed to every SdkLog call in this class; it is the fully qualified class name.
     */
    private static final String logTag = ConsumerVideoActivity.class.getName();

    /**
     * Null until setupConfig runs; onCreate, the dialog handlers and observeViewModel all
     * dereference it, so none of them may run before it is set.
     */
    private ConferenceVisitViewModel viewModel = null;

    /**
     * Currency formatter for the device's default locale, used for the extension cost in the offer
     * dialog; for example, a cost of 25 formats as $25.00 in a US locale.
     */
    protected NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();

    @NonNull
    public static Intent makeIntent(@NonNull final Context context, @NonNull VisitImpl visit,
                                    @NonNull final AWSDKImpl sdk,
                                    @Nullable final Intent visitFinishedIntent) {
        // Packs the optional visit-finished intent and a ConsumerVideoConfig built from the SDK
        // and visit into the launch intent; the config goes under the same extra key
        // GuestVideoActivity uses for its config.
        Intent intent = new Intent(context, ConsumerVideoActivity.class);
        VideoConsoleActivity.putVisitFinishedIntent(intent, visitFinishedIntent);
        intent.putExtra("awsdkVideoVisitConfig", new ConsumerVideoConfig(sdk, visit));
        return intent;
    }

    @Override
    public void setupConfig(final VideoConfig config) {
        // Sets the console layout as the content view through data binding; the returned binding
        // is what the view model and lifecycle owner are attached to below.
        VideoConsoleBinding viewDataBinding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.awsdk_visit_console);
        ConferenceVisitViewModel.VisitViewModelFactory factory =
            new ConferenceVisitViewModel.VisitViewModelFactory(getApplication(), config);
        // A ViewModelProvider scoped to this activity returns the existing
        // ConferenceVisitViewModel after a configuration change, so the factory and its config
        // only matter when none exists yet.
        viewModel = new ViewModelProvider(this, factory).get(ConferenceVisitViewModel.class);
        // Without a lifecycle owner, the binding would not observe LiveData expressions in the
        // layout, and bound views would not update.
        viewDataBinding.setLifecycleOwner(this);
        viewDataBinding.setViewModel(viewModel);
    }

    @Override
    public ConferenceVisitViewModel getViewModel() {
        // Returns null if called before setupConfig.
        return this.viewModel;
    }

    @Override
    public int getPermissionsMessageResource() {
        SdkLog.debug("PERMISSIONS", logTag, "getPermissionsMessageResource");
        return R.string.awsdk_ending_visit_permissions_consumer;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires that setupConfig has already run during super.onCreate; otherwise viewModel is
        // still null at this point.
        viewModel.notifyStateChanged();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getConfirmEndMessage() {
        SdkLog.debug("VISIT", logTag, "getConfirmEndMessage");
        return R.string.awsdk_console_end_visit_message;
    }

    @Override
    public int getConfirmEndNegButtonMessage() {
        SdkLog.debug("VISIT", logTag, "getConfirmEndNegButtonMessage");
        return R.string.awsdk_console_cancel;
    }

    @Override
    public int getConfirmEndPosButtonMessage() {
        SdkLog.debug("VISIT", logTag, "getConfirmEndPosButtonMessage");
        return R.string.awsdk_console_end;
    }

    public void showVisitNearEndDialog() {
        SdkLog.debug("VISIT", logTag, "show end near");

        // The tag lookup keeps a second near-end dialog from opening over one already shown; when
        // one exists nothing happens, including the view model flag.
        if (getSupportFragmentManager().findFragmentByTag("awsdkVisitNearEndFragment") == null) {
            new ConfirmDialogs.ConfirmDialogBuilder(550)
                .setMessage(getString(R.string.awsdk_console_the_end_is_near_message))
                .setNeutralButton(getString(R.string.awsdk_console_the_end_is_near_neutral_button))
                .setCancelable(false)
                .build()
                .show(getSupportFragmentManager(), "awsdkVisitNearEndFragment");
            // Marks the alert as handled in the view model as soon as the dialog is shown, not
            // when the user taps its button.
            viewModel.setAlertDismissed(true);
        }
    }

    public void setExtensionOffered(VisitCostInfo extensionOffered) {
        SdkLog.debug("VISIT", logTag, "setExtensionOffered");

        // A null offer is ignored, and so is an offer that arrives while the extension dialog is
        // already showing.
        if (null != extensionOffered &&
            null == getSupportFragmentManager().findFragmentByTag("awsdkVisitExtensionFragment")) {

            ConfirmDialogs.ConfirmDialogBuilder builder = new ConfirmDialogs.ConfirmDialogBuilder(555);
            // The message receives the provider name, the formatted cost and the extension count
            // as format arguments, in that order; the user's choice comes back in onDialogResult
            // under id 555.
            builder.setMessage(getString(R.string.awsdk_console_extension_message, extensionOffered.getProviderName(),
                    currencyFormat.format(extensionOffered.getExtensionCost()), extensionOffered.getExtensionCount()))
                .setPositiveButton(getString(R.string.awsdk_console_extension_positive))
                .setNegativeButton(getString(R.string.awsdk_console_extension_negative))
                .setCancelable(false)
                .build()
                .show(getSupportFragmentManager(), "awsdkVisitExtensionFragment");
            // Records in the view model that the offer dialog is on screen, so the flag is set
            // only when a dialog was actually shown.
            viewModel.setExtensionAlertShown(true);
        }
    }

    public void inviteGuest(@NonNull InviteList results) {
        SdkLog.debug("VISIT", logTag, "inviteGuest");
        // The invitee collection is copied into a new ArrayList for the dialog, so later changes
        // to the collection returned by the InviteList do not reach the dialog.
        DialogFragment fragment = InviteGuestDialog.newInstance(viewModel.getVisit().getId().getEncryptedId(), results.getMaxInvites(),
            new ArrayList<>(results.getInvitees()));
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = InviteGuestDialog.TAG;
        // An earlier invite dialog under the same tag is found here so that it is replaced rather
        // than shown twice.
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        if (prev != null) {
            // Removes the previous invite dialog right away, without adding to the back stack
            fragmentManager.beginTransaction().remove(prev).commitNow();
        }
        // showNow commits synchronously, so the new dialog is attached under the tag before this
        // method returns, just as the removal above completed immediately.
        fragment.showNow(fragmentManager, tag);
    }

    @Override
    public void onSendInviteClicked(DialogFragment dialog, ArrayList<String> guests) {
        SdkLog.debug("VISIT", logTag, "onSendInviteClicked");
        // Sends the chosen guest list through the view model, then dismisses the dialog that
        // supplied it.
        viewModel.sendGuestInvites(guests);
        dialog.dismiss();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDialogResult(final int dialogId, final int result) {
        // Dialog ids 554 to 557 are handled here; any other id goes to the base class.
        switch (dialogId) { // NOSONAR
            case 555:
                // Only a result of -1 counts as accepting; for example, result -1 gives
                // dismissExtensionAlert(true), and any other value gives false.
                boolean extensionSelected = -1 == result;
                SdkLog.info("VISIT", logTag,
                    "clicked " + (extensionSelected ? "YES" : "NO") + " to confirm visit extension");
                getViewModel().dismissExtensionAlert(extensionSelected);
                break;

            case 556:
                // Both 556 and 557 clear the status back stack, but on different results: 556 on
                // -1 and 557 on -2. Any other result leaves the stack alone.
                boolean callCancelled = result == -1;
                if (callCancelled) {
                    viewModel.navigateTo("CLEAR_BACK_STACK");
                }
                break;

            case 557:
                boolean okPressed = result == -2;
                if (okPressed) {
                    viewModel.navigateTo("CLEAR_BACK_STACK");
                }
                break;

            case 554:
                // Id 554 is the confirm-end dialog opened by handleAction case 7; the view model
                // is called for either answer and told whether the result was -1.
                boolean userConfirmedEnd = result == -1;
                ConferenceVisitViewModel viewModel = getViewModel();
                viewModel.confirmCancelVisit(userConfirmedEnd);
                break;

            default:
                super.onDialogResult(dialogId, result);
                break;
        }
    }

    public void showExtensionError() {
        SdkLog.debug("VISIT", logTag, "show extension error");
        // The toast uses the application context rather than this activity, with the long
        // duration.
        Toast.makeText(getApplicationContext(), R.string.awsdk_visit_error_confirmextend, Toast.LENGTH_LONG).show();
    }

    public void showInitiateIvrError() {
        SdkLog.debug("VISIT", logTag, "show initiate IVR error");
        // Shown with a null tag, so unlike the near-end dialog there is no tag lookup before
        // showing; its only button is the neutral OK.
        new ConfirmDialogs.ConfirmDialogBuilder(550)
            .setNeutralButton(getString(R.string.awsdk_video_error_ok))
            .setCancelable(false)
            .setMessage(getString(R.string.awsdk_call_back_error))
            .build()
            .show(getSupportFragmentManager(), null);
    }

    /**
     * Like this one, each static call helper below forwards one value to a private handler and
     * adds no logic of its own.
     */
    public static void callUpdateTytoVisibility(ConsumerVideoActivity activity, Boolean value) {
        activity.updateTytoVisibility(value);
    }

    public static void callHandleBackStackRequest(ConsumerVideoActivity activity, String value) {
        activity.handleBackStackRequest(value);
    }

    public static void callResumeStatusFragment(ConsumerVideoActivity activity) {
        activity.resumeStatusFragment();
    }

    public static void callShowStatusIfTrue(ConsumerVideoActivity activity, Boolean value) {
        activity.showStatusIfTrue(value);
    }

    public static void callShowFragmentNetworkError(ConsumerVideoActivity activity, Boolean value) {
        activity.showFragmentNetworkError(value);
    }

    public static void callSetFragmentLoadingVisible(ConsumerVideoActivity activity, Boolean value) {
        activity.setFragmentLoadingVisible(value);
    }

    public static void callHandleInviteResponse(ConsumerVideoActivity activity, Integer value) {
        activity.handleInviteResponse(value);
    }

    public static void callHandleInvite(ConsumerVideoActivity activity, InviteList value) {
        activity.handleInvite(value);
    }

    /**
     * Takes Object and relies on the cast in handleExtensionOffer, so any non-null value that is
     * not a VisitCostInfo throws ClassCastException there.
     */
    public static void callHandleExtensionOffer(ConsumerVideoActivity activity, Object value) {
        activity.handleExtensionOffer(value);
    }

    private void updateTytoVisibility(final Boolean tytoActive) {
        // Null leaves the view and the drawer unchanged. True shows and enables the view and
        // expands the drawer; false hides it as GONE and collapses the drawer.
        if (null != tytoActive) {
            View tytoView = findViewById(R.id.awsdk_tyto);
            tytoView.setVisibility(tytoActive ? View.VISIBLE : View.GONE);
            tytoView.setEnabled(tytoActive);
            setBottomDrawerExpanded(tytoActive);
        }
    }

    private void resumeStatusFragment() {
        // Only the fragment currently in android.R.id.content is resumed, and only if it is a
        // BaseDeviceFragment; observeViewModel makes this run on each back stack change.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof BaseDeviceFragment) {
            fragment.onResume();
        }
    }

    private void showStatusFragment() {
        Fragment newFragment = DeviceStatusFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        String tag = "STATUS";
        // Adds the status fragment over the content container rather than replacing what is there.
        ft.add(android.R.id.content, newFragment, tag);
        // Adds the transaction to the back stack under the status tag before committing
        ft.addToBackStack(tag);
        // commit is asynchronous, so the fragment is attached on a later main-thread pass, not by
        // the time this method returns.
        ft.commit();
    }

    private void handleBackStackRequest(@Nullable final String navigation) {
        // CLEAR_BACK_STACK pops everything down to and including the STATUS entry added by
        // showStatusFragment; POP_BACK_STACK pops only the top entry.
        if ("CLEAR_BACK_STACK".equals(navigation)) {
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStack("STATUS", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if ("POP_BACK_STACK".equals(navigation)) {
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStack();
        } else if (navigation != null) {
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStack(navigation, 0);
        }
    }

    private void showStatusIfTrue(final Boolean showNotifyStatus) {
        // Null and false both do nothing; each true value adds another status fragment.
        if (null != showNotifyStatus && showNotifyStatus) {
            showStatusFragment();
        }
    }

    private void showFragmentNetworkError(final Boolean needsReconnect) {
        Fragment progressFragment =
            getSupportFragmentManager().findFragmentById(android.R.id.content);
        // When the top content fragment is not a BaseDeviceFragment, the network error is dropped
        // rather than kept for later.
        if (progressFragment instanceof BaseDeviceFragment) {
            ((BaseDeviceFragment) progressFragment).showNetworkError(needsReconnect);
        }
    }

    private void setFragmentLoadingVisible(final Boolean loading) {
        Fragment progressFragment =
            getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Uses the same lookup as the network error handler; the loading state reaches only a
        // BaseDeviceFragment that is on top.
        if (progressFragment instanceof BaseDeviceFragment) {
            ((BaseDeviceFragment) progressFragment).setLoadingVisible(loading);
        }
    }

    private void handleInviteResponse(final Integer result) {
        // Only codes 0, 1 and 2 produce toasts: 0 reports invites sent, 1 and 2 share the not-sent
        // message, and any other code is logged as an error.
        switch (result) {
            case 0:
                showToast(getString(R.string.awsdk_custom_toast_invites_sent));
                break;

            case 1:
            case 2:
                showToast(getString(R.string.awsdk_custom_toast_invites_not_sent));
                break;

            default:
                SdkLog.error("DEFAULT", logTag, "Unhandled invite guest response.");
        }
    }

    private void showToast(final String message) {
        LayoutInflater inflater = getLayoutInflater();
        // The parent passed to inflate is the toast root looked up by id in this activity's
        // hierarchy.
        View layout = inflater.inflate(R.layout.awsdk_custom_toast_layout,
            (ViewGroup) findViewById(R.id.toast_layout_root)); // NOSONAR reassigning parent ok here

        TextView text = layout.findViewById(R.id.text);
        text.setText(message);

        // The toast is built by hand so it can carry the custom view: centered vertically,
        // stretched to the full width, with the short duration.
        Toast toast = new Toast(getBaseContext());
        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    private void handleInvite(@Nullable final InviteList invites) {
        // A null invite list is ignored, so only a present list opens the invite dialog.
        if (null != invites) {
            inviteGuest(invites);
        }
    }

    private void handleExtensionOffer(@Nullable final Object extensionOffer) {
        // A null value passes the cast and is then ignored by setExtensionOffered.
        VisitCostInfo info = (VisitCostInfo) extensionOffer;
        setExtensionOffered(info);
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();

        // Each stream gets its own ConsumerVideoObserver, told apart by an index from 0 to 7;
        // passing this activity as the lifecycle owner stops delivery once it is destroyed.
        viewModel.getNotifyState().observe(this, new ConsumerVideoObserver(this, 0));
        viewModel.getNavigation().observe(this, new ConsumerVideoObserver(this, 1));
        viewModel.getButtonTapped().observe(this, new ConsumerVideoObserver(this, 2));
        viewModel.getPaired().observe(this, new ConsumerVideoObserver(this, 3));
        viewModel.getLoading().observe(this, new ConsumerVideoObserver(this, 4));
        viewModel.getGuestInviteResult().observe(this, new ConsumerVideoObserver(this, 5));
        viewModel.getGuestInvites().observe(this, new ConsumerVideoObserver(this, 6));
        viewModel.getExtensionAlert().observe(this, new ConsumerVideoObserver(this, 7));

        // Registers the back stack listener, creating the listener list on first use
        FragmentManager fragmentManager = getSupportFragmentManager();
        // On every back stack change, the fragment that is now on top of the content container
        // gets onResume again if it is a BaseDeviceFragment.
        fragmentManager.addOnBackStackChangedListener(() -> callResumeStatusFragment(this));
    }

    @Override
    public void handleAction(final Integer action) {
        // Actions 4 to 8 are handled here, and any other action goes to the base class; action 7
        // opens the confirm-end dialog, whose answer returns to onDialogResult as id 554.
        switch (action) {
            case 4:
                showExtensionError();
                break;
            case 5:
                showVisitNearEndDialog();
                break;
            case 6:
                showInitiateIvrError();
                break;
            case 7:
                showConfirmEndDialog(554);
                break;
            case 8:
                showToast(getString(R.string.awsdk_custom_toast_get_guest_invites_error));
                break;
            default:
                super.handleAction(action);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Fragment frag = getSupportFragmentManager().findFragmentById(android.R.id.content);

        // Back pops one fragment only when the top content fragment is a tagged, visible
        // BaseDeviceFragment that shows a toolbar; otherwise the activity's normal back handling
        // runs.
        if (frag instanceof BaseDeviceFragment && null != frag.getTag() && ((BaseDeviceFragment) frag).showsToolbar() && frag.isVisible()) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    public void setBottomDrawerExpanded(boolean x) {
        // Edits a clone of the drawer's current constraints and then applies it, so constraints on
        // other views are kept.
        ConstraintLayout bottomDrawer = (ConstraintLayout) findViewById(R.id.awsdk_bottom_drawer_container);

        androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
        constraintSet.clone(bottomDrawer);

        // Anchor sides: 3 top, 4 bottom, 6 start, 7 end
        constraintSet.clear(R.id.awsdk_tyto, 6);
        constraintSet.clear(R.id.awsdk_tyto, 3);

        // After the tyto view loses its start and top anchors, the speaker toggle is first set to
        // its collapsed place: its start follows the reload button's end, and its top is level
        // with the invite guest button's top.
        constraintSet.connect(R.id.awsdk_button_toggle_speaker, 6, R.id.awsdk_bottom_sheet_reload, 7);
        constraintSet.connect(R.id.awsdk_button_toggle_speaker, 3, R.id.awsdk_bottom_sheet_invite_guest, 3);
        // Expanded places the speaker toggle below the invite guest button, with its start aligned
        // to that button's start; collapsed puts it back after the reload button, on the invite
        // button's row. Each branch clears the anchors it then sets.
        if (x) {
            constraintSet.clear(R.id.awsdk_button_toggle_speaker, 6);
            constraintSet.clear(R.id.awsdk_button_toggle_speaker, 3);

            constraintSet.connect(R.id.awsdk_button_toggle_speaker, 6, R.id.awsdk_bottom_sheet_invite_guest, 6);
            constraintSet.connect(R.id.awsdk_button_toggle_speaker, 3, R.id.awsdk_bottom_sheet_invite_guest, 4);
        } else {
            constraintSet.clear(R.id.awsdk_button_toggle_speaker, 6);
            constraintSet.clear(R.id.awsdk_button_toggle_speaker, 3);

            constraintSet.connect(R.id.awsdk_button_toggle_speaker, 6, R.id.awsdk_bottom_sheet_reload, 7);
            constraintSet.connect(R.id.awsdk_button_toggle_speaker, 3, R.id.awsdk_bottom_sheet_invite_guest, 3);
        }
        // applyTo writes the constraints onto the drawer's children, and requestLayout then lays
        // the drawer out again with them.
        constraintSet.applyTo(bottomDrawer);
        bottomDrawer.setConstraintSet(null);
        bottomDrawer.requestLayout();
    }
}
