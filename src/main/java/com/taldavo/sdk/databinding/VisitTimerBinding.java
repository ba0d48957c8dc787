package com.taldavo.sdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.internal.conference.viewmodel.ConferenceViewModel;

/**
 * Binding of the video console's bottom drawer (awsdk_visit_console_drawer): the speaker, reload, invite and
 * device buttons under the visit timer.
 */
public abstract class VisitTimerBinding extends ConsoleBinding {

    @Nullable
    protected ConferenceViewModel mViewModel;

    protected VisitTimerBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable ConferenceViewModel viewModel);
}
