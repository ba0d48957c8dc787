/*
 * Runs the text chat console of a visit. A caller gets the launch intent from createIntent, and
 * onCreate reads the config back from it, applies the config's locale, inflates and binds the
 * layout, and subscribes to four view model streams. Those streams drive the screen. Dialog-state
 * codes open the end confirmation, the near-end alert or the extension error, and extension alerts
 * open a cost dialog. Chat item lists are appended to the adapter, and a saved-state bundle ends
 * the visit. Dialog answers return through onDialogResult by request code and are passed back to
 * the view model.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.ViewModelProvider;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.taldavo.sdk.R;
import com.taldavo.sdk.databinding.VisitConsoleBinding;
import com.taldavo.sdk.entity.visit.ChatItem;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.adapter.ChatAdapter;
import com.taldavo.sdk.internal.ui.dialog.ConfirmDialogs;
import com.taldavo.sdk.internal.visit.status.VisitCostInfo;
import com.taldavo.sdk.internal.conference.viewmodel.VideoVisitViewModel;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.visitconsole.config.ConsumerVideoConfig;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Implements the confirm-dialog listener so that every dialog built here reports its button press
 * to onDialogResult.
 */
public class ConsumerChatActivity extends AppCompatActivity implements ConfirmDialogs.ConfirmDialogListener {

    private static final String TAG = ConsumerChatActivity.class.getName();

    /**
     * Category strings passed as the first argument of each SdkLog call.
     */
    private static final String VISIT = "VISIT";
    private static final String DEFAULT = "DEFAULT";

    /**
     * Key under which createIntent stores the optional intent to start when the visit ends;
     * onCreate rejects it when the activity was started for result.
     */
    private static final String VISIT_FINISHED_INTENT = "awsdkVisitFinishedIntent";
    private static final String VIDEO_VISIT_CONFIG = "awsdkVideoVisitConfig";
    private static final String EXTRA_VISIT_COMPLETION_DATA = "awsdkVisitFinishedExtras";
    /**
     * Key read from the saved-state bundle in finishVisit to choose the result code.
     */
    private static final String EXTRA_RESULT_CODE = "awsdkVisitResultCode";
    /**
     * Boolean extra; when true, resumeIfNeeded reconnects even on a fresh start.
     */
    private static final String EXTRA_VISIT_RESUMED_NOTIFICATION = "extraVisitResumedNotification";
    /**
     * Fragment tags let the show methods find a dialog that is already on screen, so a second copy
     * is not added.
     */
    private static final String AWSDK_EXTENSION_DIALOG_TAG = "awsdkVisitExtensionFragment";
    private static final String AWSDK_END_VISIT_NEAR_DIALOG_TAG = "awsdkVisitNearEndFragment";

    /**
     * Request codes given to ConfirmDialogBuilder and matched again in onDialogResult.
     */
    private static final int END_VISIT_NEAR_DIALOG = 550;
    private static final int CONFIRM_END_DIALOG = 551;
    private static final int CONFIRM_EXTENSION_DIALOG = 555;

    /**
     * Action codes that arrive through the view model dialog state and are matched in
     * onActionChanged.
     */
    private static final int SHOW_ENDVISIT_CONFIRMATION = 3;
    private static final int SHOW_EXTENSION_ERROR = 4;
    private static final int SHOW_MINUTE_WARNING = 5;

    /**
     * Stays null until bindChatView runs, so observeViewModel and resumeIfNeeded must run after
     * it.
     */
    private VideoVisitViewModel viewModel;
    private ChatAdapter chatAdapter;
    /**
     * Created from the default locale when the activity is constructed; applyLocale later changes
     * only the resource configuration, not this format.
     */
    private NumberFormat currencyFormat;
    private RecyclerView chatList;
    /**
     * Set in onCreate when the config asks for high contrast.
     */
    private boolean highContrast;

    public ConsumerChatActivity() {
        viewModel = null;
        currencyFormat = NumberFormat.getCurrencyInstance();
    }

    /**
     * Builds the launch intent. The config is always stored, and the finished intent only when it
     * is non-null, so onCreate can detect it with containsKey.
     */
    public static Intent createIntent(final Context context,
                                      final VisitImpl visit,
                                      final AWSDKImpl awsdk,
                                      final Intent finishedIntent) {
        // create the configuration
        final ConsumerVideoConfig config = new ConsumerVideoConfig(awsdk, visit);
        final Intent intent = new Intent(context, ConsumerChatActivity.class);
        if (finishedIntent != null) {
            intent.putExtra(VISIT_FINISHED_INTENT, finishedIntent);
        }
        intent.putExtra(VIDEO_VISIT_CONFIG, config);
        return intent;
    }

    /**
     * Inflates the chat layout through data binding and gets the view model from a factory built
     * from the config. The binding takes this activity as lifecycle owner so its bound fields
     * follow the view model's live data.
     */
    public void bindChatView(final VideoConfig config) {
        VisitConsoleBinding binding = (VisitConsoleBinding) DataBindingUtil.setContentView(this, R.layout.awsdk_chat_visit_console);
        VideoVisitViewModel.Factory factory = new VideoVisitViewModel.Factory(this.getApplication(), config);
        this.viewModel = new ViewModelProvider(this, factory).get(VideoVisitViewModel.class);
        binding.setLifecycleOwner(this);
        binding.setModel(this.viewModel);

        this.chatAdapter = new ChatAdapter();
        this.chatList = binding.chatItemsList;
        this.chatList.setAdapter(this.chatAdapter);

        // keep the latest messages visible when the list shrinks
        this.chatList.addOnLayoutChangeListener(this::onChatLayoutChange);

        // apply the chat input filters
        binding.messageInput.setFilters(ChatInputFilters.createFilters());
    }

    /**
     * When the list's bottom edge moves up, for example from 1800 to 1200 as the keyboard opens,
     * it scrolls by the 600 pixels lost so the newest messages stay in view. Growth is ignored.
     */
    private void onChatLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom < oldBottom) {
            chatList.scrollBy(0, oldBottom - bottom);
        }
    }

    /**
     * Extension alerts arrive untyped; a value of another type throws ClassCastException, and null
     * passes through and is ignored by setExtensionOffered.
     */
    private void onExtensionOfferedObject(Object dialogContents) {
        this.setExtensionOffered((VisitCostInfo) dialogContents);
    }

    /**
     * The Integer is unboxed by the switch, so a null action throws NullPointerException. Unknown
     * codes are only logged.
     */
    public void onActionChanged(Integer action) {
        switch (action) {
            // show UX for minute warning
            case SHOW_MINUTE_WARNING:
                showVisitNearEnd();
                break;
            // show UX for extension error
            case SHOW_EXTENSION_ERROR:
                showExtensionError();
                break;
            case SHOW_ENDVISIT_CONFIRMATION:
                showConfirmEnd(CONFIRM_END_DIALOG);
                break;
            default:
                SdkLog.error(VISIT, TAG, "Unknown action change reported");
        }
    }

    /**
     * Returns the negative button text of the end visit confirmation.
     */
    public int getNegativeButtonMessage() {
        SdkLog.debug(VISIT, TAG, "getConfirmEndNegButtonMessage");
        return R.string.awsdk_console_cancel;
    }

    /**
     * Reacts to dialog events.
     *
     * @param requestCode The request code for which dialog generated the result.
     * @param resultCode  The result code of the dialog.
     */
    @Override
    public void onDialogResult(final int requestCode, final int resultCode) {
        // Only BUTTON_POSITIVE counts as yes; every other result code, including negative, is
        // passed on as no. The near-end alert has only a neutral button, so its result is ignored.
        switch (requestCode) {

            case CONFIRM_END_DIALOG:
                getViewModel().onEndVisitDialogResult(resultCode == DialogInterface.BUTTON_POSITIVE);
                break;
            case CONFIRM_EXTENSION_DIALOG:
                final boolean accepted = DialogInterface.BUTTON_POSITIVE == resultCode;
                SdkLog.info(VISIT, TAG, "clicked " + (accepted ? "YES" : "NO") + " to confirm visit extension");
                getViewModel().setExtensionOffered(accepted);
                break;
            case END_VISIT_NEAR_DIALOG:
                break;
            default:
                SdkLog.error(DEFAULT, TAG, "Unhandled dialog result.");
        }
    }

    /**
     * Returns the message of the end visit confirmation.
     */
    public int getConfirmEndMessage() {
        SdkLog.debug(VISIT, TAG, "getConfirmEndMessage");
        return R.string.awsdk_console_end_visit_message;
    }

    /**
     * Supplies the label of the positive button of the end confirmation.
     */
    public int getConfirmEndPositiveMessage() {
        SdkLog.debug(VISIT, TAG, "getConfirmEndPosButtonMessage");
        return R.string.awsdk_console_end;
    }

    /**
     * The dialog is shown with a null tag, so unlike the extension and near-end dialogs it is not
     * looked up first.
     */
    public void showConfirmEnd(final int dialogRequestCode) {
        SdkLog.debug(VISIT, TAG, "confirmEnd");
        final ConfirmDialogs.ConfirmDialogBuilder builder = new ConfirmDialogs.ConfirmDialogBuilder(dialogRequestCode);
        builder.setMessage(getString(getConfirmEndMessage()))
                .setPositiveButton(getString(getConfirmEndPositiveMessage()))
                .setNegativeButton(getString(getNegativeButtonMessage()))
                .setCancelable(false)
                .build()
                .show(getSupportFragmentManager(), null);
    }

    /**
     * Shows the Extension offered dialog allowing the user to extend the visit.
     *
     * @param costInfo The cost information associated with the visit.
     */
    public void setExtensionOffered(final VisitCostInfo costInfo) {
        SdkLog.debug(VISIT, TAG, "setExtensionOffered");
        // Does nothing for null cost info or while an extension dialog with this tag is already
        // attached.
        if ((costInfo != null)
                && (null == getSupportFragmentManager().findFragmentByTag(AWSDK_EXTENSION_DIALOG_TAG))) {

            final int extensionCount = costInfo.getExtensionCount();
            // Formats the cost in the default currency, so 25 becomes "$25.00" under a US default
            // locale.
            final String costString = this.currencyFormat.format(costInfo.getExtensionCost());
            final ConfirmDialogs.ConfirmDialogBuilder builder = new ConfirmDialogs.ConfirmDialogBuilder(CONFIRM_EXTENSION_DIALOG);
            // The message resource takes the provider name, the formatted cost and the extension
            // count in that order.
            builder.setMessage(getString(R.string.awsdk_console_extension_message,
                    costInfo.getProviderName(), costString, extensionCount))
                    .setPositiveButton(getString(R.string.awsdk_console_extension_positive))
                    .setNegativeButton(getString(R.string.awsdk_console_extension_negative))
                    .setCancelable(false)
                    .build()
                    .show(getSupportFragmentManager(), AWSDK_EXTENSION_DIALOG_TAG);
            viewModel.setExtensionAccepted(true);
        }
    }

    /**
     * Updates the list of chat items currently displayed.
     *
     * @param chatItems The chat items.
     */
    private void updateChatItems(final List<ChatItem> chatItems) {
        SdkLog.info(VISIT, TAG, "update chat items");
        // A null or empty list is ignored and the current items stay. The newer items of a non-empty
        // list are appended, and the last position (count 5 gives 4) is scrolled to.
        if (chatItems != null && !chatItems.isEmpty()) {
            chatAdapter.appendItems(chatItems);
            this.chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Shows the Visit Near End alert.
     */
    public void showVisitNearEnd() {
        SdkLog.debug(VISIT, TAG, "show end near");
        // Skips when the alert is already attached, so repeated minute warnings show one dialog.
        if (null == getSupportFragmentManager().findFragmentByTag(AWSDK_END_VISIT_NEAR_DIALOG_TAG)) {
            final ConfirmDialogs.ConfirmDialogBuilder builder = new ConfirmDialogs.ConfirmDialogBuilder(END_VISIT_NEAR_DIALOG);
            // The alert has only a neutral button and cannot be cancelled, so onDialogResult
            // ignores its result.
            builder.setMessage(getString(R.string.awsdk_console_the_end_is_near_message))
                    .setNeutralButton(getString(R.string.awsdk_console_the_end_is_near_neutral_button))
                    .setCancelable(false)
                    .build()
                    .show(getSupportFragmentManager(), AWSDK_END_VISIT_NEAR_DIALOG_TAG);
            viewModel.setMinuteWarningShown(true);
        }
    }

    /**
     * Shows an extension error to the user.
     */
    public void showExtensionError() {
        SdkLog.debug(VISIT, TAG, "show extension error");
        // Uses the application context so the long toast does not depend on this activity's
        // window.
        Toast.makeText(getApplicationContext(), R.string.awsdk_visit_error_confirmextend, Toast.LENGTH_LONG).show();
    }

    /**
     * Finishes the visit: fires the VISIT_FINISHED_INTENT if one was given, otherwise returns the
     * result code when called for result.
     */
    private void finishVisit(final Bundle b) {
        SdkLog.info(VISIT, TAG, "visitFinished");
        // The isFinishing check keeps a saved state emitted again after finish from starting the
        // finished intent a second time.
        if (!isFinishing()) {
            SdkLog.info(VISIT, TAG, "start visitFinished");
            final Bundle extras = getIntent().getExtras();
            // Assumes launch extras exist, which createIntent ensures by always adding the config.
            final Intent finishIntent = extras.getParcelable(VISIT_FINISHED_INTENT);
            if (finishIntent != null) {
                SdkLog.debug(VISIT, TAG, "Found a 'visit finished intent' - adding extras and starting it");
                // The completion bundle goes to the next activity under the completion-data key.
                finishIntent.putExtra(EXTRA_VISIT_COMPLETION_DATA, b);
                startActivity(finishIntent);
            } else if (getCallingActivity() != null) {
                SdkLog.debug(VISIT, TAG, "No 'visit finished intent' found. Returning result code.");
                final Intent intent = new Intent();
                intent.putExtra(EXTRA_VISIT_COMPLETION_DATA, b);
                // A bundle without the result-code key yields 0 from getInt, which equals
                // RESULT_CANCELED.
                setResult(b.getInt(EXTRA_RESULT_CODE), intent);
            }
            // Runs on every branch, so the console always closes once a visit finishes.
            finish();
            SdkLog.info(VISIT, TAG, "end visitFinished");
        }
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on the chat console
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // re-apply the end button margin
        Button endButton = findViewById(R.id.awsdk_button_end);
        // Assumes the end button's parent is a ConstraintLayout; any other parent fails this cast.
        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) endButton.getLayoutParams();
        // Reads the margin again so a dimension variant for the new configuration applies; setting
        // the params again requests a new layout.
        p.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.awsdk_visit_button_bar_margin_end));
        endButton.setLayoutParams(endButton.getLayoutParams());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkLog.debug(VISIT, TAG, "onCreate");
        setTitle(R.string.awsdk_visit_chat_console_title);

        // A caller waiting for a result and a finished intent cannot both be used, so the pair
        // fails fast here.
        if (getCallingActivity() != null
                && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey(VISIT_FINISHED_INTENT)) {
            throw new IllegalArgumentException("video console cannot be called for result and also contain VISIT_FINISHED_INTENT");
        }

        // read the config and apply its locale
        final VideoConfig config = getIntent().getParcelableExtra(VIDEO_VISIT_CONFIG);
        config.setContext(getApplicationContext());
        // Runs before bindChatView inflates the layout, so the inflated views resolve their
        // strings against the preferred locale.
        applyLocale(config.getPreferredLocale());

        bindChatView(config);
        observeViewModel();

        // Must follow bindChatView because reconnect goes through the view model.
        resumeIfNeeded(savedInstanceState);

        // Must follow bindChatView because tinting looks up the end button in the inflated layout.
        if (config.isHighContrast()) {
            this.highContrast = true;
            tintEndButton();
        }
    }

    public VideoVisitViewModel getViewModel() {
        return viewModel;
    }

    public void observeViewModel() {
        // Each observer is tied to this activity's lifecycle, so updates reach these handlers only
        // while it is started.
        this.getViewModel().getDialogState().observe(this, this::onActionChanged);
        this.getViewModel().getSavedState().observe(this, this::finishVisit);
        this.getViewModel().getChatItems().observe(this, this::updateChatItems);
        this.viewModel.getExtensionAlert().observe(this, this::onExtensionOfferedObject);
    }

    private void resumeIfNeeded(final Bundle savedInstanceState) {
        final Bundle extras = getIntent().getExtras();
        // A missing flag reads as false from getBoolean.
        final boolean resumedFromNotification = extras != null
                && extras.getBoolean(EXTRA_VISIT_RESUMED_NOTIFICATION);
        // A saved state means the activity is being recreated, so it reconnects just as it does
        // when reopened from the resume notification.
        if (savedInstanceState != null || resumedFromNotification) {
            getViewModel().reconnect();
        }
    }

    private void applyLocale(final Locale locale) {
        // The locale must be non-null, because getDisplayName is called on it for the log.
        SdkLog.debug(DEFAULT, TAG, "Locale found. Attaching " + locale.getDisplayName() + " to res config.");
        final Configuration config = getResources().getConfiguration();
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        config.setLocale(locale);
        getResources().updateConfiguration(config, dm);
    }

    @Override
    public void onResume() {
        super.onResume();
        SdkLog.debug(VISIT, TAG, "onResume");
        // Video is switched off each time the chat console comes to the front; onTrimMemory
        // switches it on again when the UI is hidden.
        this.getViewModel().setVideoEnabled(false);
    }

    @Override
    public void onTrimMemory(final int level) {
        // Only TRIM_MEMORY_UI_HIDDEN is handled; other trim levels change nothing.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            this.getViewModel().setVideoEnabled(true);
        }
    }

    private void tintEndButton() {
        // The high-contrast color is applied as a tint over the end button's background.
        final int color = ContextCompat.getColor(this, R.color.awsdk_visit_high_contrast_button_end);
        final AppCompatButton endButton = findViewById(R.id.awsdk_button_end);
        endButton.setBackgroundTintList(ColorStateList.valueOf(color));
    }
}
