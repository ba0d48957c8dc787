package com.taldavo.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.internal.conference.viewmodel.ConferenceViewModel;

/**
 * Binding of the video console's control bar (awsdk_visit_console_control_bar): the camera, microphone,
 * camera switch, reload and callback buttons.
 */
public abstract class ConferenceControlsBinding extends ConsoleBinding {

    @Nullable
    protected ConferenceViewModel mViewModel;

    protected ConferenceControlsBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable ConferenceViewModel viewModel);
}
