package com.taldavo.sdk.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.taldavo.sdk.BR;
import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.conference.viewmodel.ConferenceViewModel;
import com.taldavo.sdk.internal.visitconsole.options.ConnectingData;
import com.taldavo.sdk.internal.visitconsole.options.OptionsBase;

/**
 * Binding of awsdk_visit_console_control_bar, also the control bar included in awsdk_visit_console: each
 * button calls its view model action and follows its state (enabled; camera and microphone shown off while
 * muted; camera switch, reload and call-back shown while their state is visible).
 */
public class VisitConsoleControlBarBinding extends ConferenceControlsBinding {

    private final View cameraButton;
    private final View micButton;
    private final View switchCameraButton;
    private final View refreshButton;
    private final View callBackButton;

    public VisitConsoleControlBarBinding(DataBindingComponent bindingComponent, View root) {
        // Five observed fields: 0 camera, 1 microphone, 2 camera switch, 3 reload, 4 connecting state.
        super(bindingComponent, root, 5);
        cameraButton = root.findViewById(R.id.awsdk_button_toggle_camera);
        micButton = root.findViewById(R.id.awsdk_button_toggle_mic);
        switchCameraButton = root.findViewById(R.id.awsdk_button_switch_camera);
        refreshButton = root.findViewById(R.id.awsdk_button_refresh_video);
        callBackButton = root.findViewById(R.id.awsdk_button_call_back);
        setRootTag(root);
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
        if (viewModel == null) {
            return;
        }
        updateLiveDataRegistration(0, viewModel.getCameraControlState());
        updateLiveDataRegistration(1, viewModel.getMicrophoneState());
        updateLiveDataRegistration(2, viewModel.getEndVisitState());
        updateLiveDataRegistration(3, viewModel.getReconnectState());
        updateLiveDataRegistration(4, viewModel.getConferenceState());
        bindToggle(cameraButton, (OptionsBase<?>) viewModel.getCameraControlState().getValue(), viewModel::onCameraControlTapped);
        bindToggle(micButton, (OptionsBase<?>) viewModel.getMicrophoneState().getValue(), viewModel::onMicrophoneControlTapped);
        bindAction(switchCameraButton, (OptionsBase<?>) viewModel.getEndVisitState().getValue(), viewModel::onSwitchCameraTapped);
        bindAction(refreshButton, (OptionsBase<?>) viewModel.getReconnectState().getValue(), viewModel::onRefreshVideoTapped);
        final ConnectingData connecting = viewModel.getConferenceState().getValue();
        callBackButton.setVisibility(connecting != null && connecting.isCallMeVisible() ? View.VISIBLE : View.GONE);
        callBackButton.setEnabled(connecting != null && connecting.isCallMeEnabled());
        callBackButton.setOnClickListener(viewModel::onSwitchVideoTapped);
    }

    /** A toggle stays shown: enabled as its state says, activated (drawn as off) while its state is not active. */
    static void bindToggle(View button, OptionsBase<?> state, View.OnClickListener action) {
        button.setEnabled(state != null && state.isEnabled());
        button.setActivated(state != null && !state.isVisible());
        button.setOnClickListener(action);
    }

    /** An action is shown while its state is active, and enabled as its state says. */
    static void bindAction(View button, OptionsBase<?> state, View.OnClickListener action) {
        button.setVisibility(state != null && state.isVisible() ? View.VISIBLE : View.GONE);
        button.setEnabled(state != null && state.isEnabled());
        button.setOnClickListener(action);
    }
}
