/*
 * Guest variant of the video console. makeIntent packs a GuestVideoConfig built from the
 * participant and the SDK, and setupConfig binds the console layout to a VideoVisitPresenter made
 * by its factory from that config. The getters give the base VideoConsoleActivity the guest's
 * leave-confirmation and permission texts. The presenter field stays null until setupConfig runs.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.taldavo.sdk.R;
import com.taldavo.sdk.databinding.VideoConsoleBinding;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.conference.viewmodel.VideoVisitPresenter;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.visitconsole.config.GuestVideoConfig;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;

/**
 * Activity for guest consumer.
 */
public class GuestVideoActivity extends VideoConsoleActivity<VideoVisitPresenter> {

    private static final String TAG = GuestVideoActivity.class.getName();

    /**
     * Null until setupConfig runs; getViewModel returns it as it is, even if it is still null.
     */
    private VideoVisitPresenter viewModel = null;

    @NonNull
    public static Intent makeIntent(@NonNull final Context context,
                                    @NonNull final VideoParticipantImpl videoVisitGuest,
                                    @NonNull final AWSDKImpl awsdk,
                                    @Nullable final Intent visitFinishedIntent) {
        SdkLog.debug("VISIT", TAG, "makeIntent");
        Intent intent = new Intent(context, GuestVideoActivity.class);
        VideoConsoleActivity.putVisitFinishedIntent(intent, visitFinishedIntent);
        GuestVideoConfig config = new GuestVideoConfig(awsdk, videoVisitGuest);
        // Stored under the same extra key that ConsumerVideoActivity uses for its own config.
        intent.putExtra("awsdkVideoVisitConfig", config);
        return intent;
    }

    @Override
    public void setupConfig(final VideoConfig config) {
        VideoConsoleBinding viewDataBinding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.awsdk_visit_console);
        VideoVisitPresenter.Factory factory = new VideoVisitPresenter.Factory(getApplication(), config);
        // Scoped to this activity, so a configuration change returns the existing presenter, and
        // the factory's config applies only when it is first created.
        viewModel = new ViewModelProvider(this, factory).get(VideoVisitPresenter.class);
        viewDataBinding.setViewModel(viewModel);
        viewDataBinding.setLifecycleOwner(this); // Ties the LiveData to this activity
    }

    @Override
    public int getConfirmEndMessage() {
        SdkLog.debug("VISIT", TAG, "getConfirmEndMessage");
        // Guests get leave wording in the confirmation, in place of the consumer's end-visit text.
        return R.string.awsdk_video_conference_leave_confirm;
    }

    @Override
    public int getConfirmEndNegButtonMessage() {
        SdkLog.debug("VISIT", TAG, "getConfirmEndNegButtonMessage");
        return R.string.awsdk_console_cancel;
    }

    @Override
    public int getConfirmEndPosButtonMessage() {
        SdkLog.debug("VISIT", TAG, "getConfirmEndPosButtonMessage");
        return R.string.awsdk_video_conference_leave;
    }

    @Override
    public int getPermissionsMessageResource() {
        SdkLog.debug("PERMISSIONS", TAG, "getPermissionsMessageResource");
        return R.string.awsdk_ending_visit_permissions_guest;
    }

    @Override
    public VideoVisitPresenter getViewModel() {
        return this.viewModel;
    }
}
