/*
 * Wires the bottom drawer's four buttons to ConferenceViewModel actions. The speaker button shows
 * its state through the toggle rule it shares with the control bar. Only the speaker state is
 * observed, in slot 0. The other three buttons only get click listeners, so they change only when
 * the model is replaced.
 */
package com.taldavo.sdk.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.taldavo.sdk.BR;
import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.conference.viewmodel.ConferenceViewModel;
import com.taldavo.sdk.internal.visitconsole.options.OptionsBase;

/**
 * Binding of awsdk_visit_console_drawer, also the bottom drawer included in awsdk_visit_console: the invite,
 * reload, speaker and device buttons call their view model actions; the speaker follows its state.
 */
public class VisitConsoleDrawerBinding extends VisitTimerBinding {

    /**
     * These views are looked up once by id in the constructor. findViewById gives null if the
     * drawer layout lacks an id.
     */
    private final View inviteButton;
    private final View reloadButton;
    private final View speakerButton;
    private final View deviceButton;

    public VisitConsoleDrawerBinding(DataBindingComponent bindingComponent, View root) {
        // One observed field: 0 speaker.
        super(bindingComponent, root, 1);
        inviteButton = root.findViewById(R.id.awsdk_bottom_sheet_invite_guest);
        reloadButton = root.findViewById(R.id.awsdk_bottom_sheet_reload);
        speakerButton = root.findViewById(R.id.awsdk_button_toggle_speaker);
        deviceButton = root.findViewById(R.id.awsdk_tyto);
        setRootTag(root);
        // bind returns early until a model is set, so this first invalidation leaves the buttons
        // untouched.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ConferenceViewModel viewModel) {
        this.mViewModel = viewModel;
        variableChanged(BR.viewModel);
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        if (BR.viewModel == variableId) {
            setViewModel((ConferenceViewModel) object);
            return true;
        }
        return false;
    }

    @Override
    protected void bind() {
        final ConferenceViewModel viewModel = mViewModel;
        // Without a model, no listener is set and the speaker slot is not registered.
        if (viewModel == null) {
            return;
        }
        updateLiveDataRegistration(0, viewModel.getSpeakerState());
        inviteButton.setOnClickListener(viewModel::onVideoTapped);
        reloadButton.setOnClickListener(viewModel::onReloadButtonTapped);
        deviceButton.setOnClickListener(viewModel::onVideoPaused);
        // bindToggle enables the button from isEnabled and activates it when the state is not
        // visible. A null state leaves the button both disabled and not activated.
        VisitConsoleControlBarBinding.bindToggle(speakerButton, (OptionsBase<?>) viewModel.getSpeakerState().getValue(), viewModel::onSpeakerControlTapped);
    }
}
