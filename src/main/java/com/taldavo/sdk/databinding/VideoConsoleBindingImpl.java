/*
 * Finds the console's views by id in thirteen slots, with slot 0 being the root, and wraps the
 * control bar and drawer views in bindings of their own. On each bind it fills the views from a
 * ConferenceViewModel. setViewModel, setLifecycleOwner and invalidateAll pass through to both
 * nested bindings, and hasPendingBindings counts theirs too, so the three bindings move together.
 * bind registers four LiveData slots on the view model and then reads their current values. While
 * a lifecycle owner is set, a change in any slot brings a new bind.
 */
package com.taldavo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.taldavo.sdk.BR;
import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.conference.viewmodel.ConferenceViewModel;
import com.taldavo.sdk.internal.visit.state.VideoViewState;
import com.taldavo.sdk.internal.visit.status.TimerData;
import com.taldavo.sdk.internal.visitconsole.options.ConnectingData;
import com.taldavo.sdk.internal.visitconsole.options.ValueOptions;
import com.taldavo.sdk.internal.visitconsole.view.ConferenceView;
import com.taldavo.sdk.internal.visitconsole.view.FadeOutCoordinatorLayout;

/**
 * Binds ConferenceViewModel to the video visit console layout (awsdk_visit_console). The control bar and
 * the bottom drawer are included layouts with bindings of their own, which get the same view model.
 */
public class VideoConsoleBindingImpl extends VideoConsoleBinding {

    /**
     * Maps each view id to its slot in the array mapBindings returns. The slot numbers must match
     * the casts in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is the root. Every other view is found by its id.
        sViewsWithIds.put(R.id.awsdk_button_end, 1);
        sViewsWithIds.put(R.id.awsdk_consumer_video_console, 2);
        sViewsWithIds.put(R.id.awsdk_visit_console_control_bar, 3);
        sViewsWithIds.put(R.id.awsdk_video_console_drawer, 4);
        sViewsWithIds.put(R.id.awsdk_visit_console_left_divider, 5);
        sViewsWithIds.put(R.id.awsdk_visit_console_right_divider, 6);
        sViewsWithIds.put(R.id.awsdk_visit_console_button_row, 7);
        sViewsWithIds.put(R.id.awsdk_visit_console_title, 8);
        sViewsWithIds.put(R.id.awsdk_visit_console_subtitle, 9);
        sViewsWithIds.put(R.id.awsdk_visit_console_video_frame, 10);
        sViewsWithIds.put(R.id.awsdk_visit_console_duration, 11);
        sViewsWithIds.put(R.id.awsdk_visit_console_status, 12);
    }

    public VideoConsoleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 is the array size: the root in slot 0 plus the twelve id slots 1 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private VideoConsoleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // Four observed fields: 0 participants, 1 end button, 2 timer, 3 connecting state.
        super(bindingComponent, root, 4, (AppCompatButton) objects[1], (FadeOutCoordinatorLayout) objects[2],
              (ConstraintLayout) objects[0], new VisitConsoleControlBarBinding(bindingComponent, (View) objects[3]),
              new VisitConsoleDrawerBinding(bindingComponent, (View) objects[4]), (View) objects[5], (View) objects[6],
              (LinearLayout) objects[7], (TextView) objects[8], (TextView) objects[9], (ConferenceView) objects[10],
              (TextView) objects[11], (TextView) objects[12]);
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(root);
        // This call works only because the super constructor has already set controlsPanel and
        // bottomPanel, which the invalidateAll override touches.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ConferenceViewModel viewModel) {
        this.mViewModel = viewModel;
        // Both nested bindings get the same model, and a null model is passed on to them as well.
        controlsPanel.setViewModel(viewModel);
        bottomPanel.setViewModel(viewModel);
        variableChanged(BR.viewModel);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // LiveData slots are observed only while a lifecycle owner is set, so each nested binding
        // is given the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        controlsPanel.setLifecycleOwner(lifecycleOwner);
        bottomPanel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        // Only BR.viewModel is handled, and any other id returns false with nothing changed. An
        // object that is not a ConferenceViewModel throws ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((ConferenceViewModel) object);
            return true;
        }
        return false;
    }

    /**
     * The video frame gets the participant state, the title the provider's name, the status and subtitle
     * the connecting state's texts, the duration the visit timer, and the end button its text, its flags
     * and the view model's end action.
     */
    @Override
    protected void bind() {
        final ConferenceViewModel viewModel = mViewModel;
        // With no model, the views keep whatever they last showed, and no slot is registered or
        // changed.
        if (viewModel == null) {
            return;
        }
        // Slot indexes must stay below the 4 passed to the super constructor. Each registration
        // replaces whatever that slot watched before.
        updateLiveDataRegistration(0, viewModel.getConferenceUiState());
        updateLiveDataRegistration(1, viewModel.getVideoLayoutState());
        updateLiveDataRegistration(2, viewModel.getErrorState());
        updateLiveDataRegistration(3, viewModel.getConferenceState());
        // The participant state is read straight from getConferenceUiState and cast to
        // VideoViewState.
        conferenceView.setVideoViewState((VideoViewState) viewModel.getConferenceUiState().getValue());
        titleText.setText(viewModel.getProviderNameValue());
        final ConnectingData connecting = viewModel.getConferenceState().getValue();
        final boolean connectingVisible = connecting != null && connecting.isVisible();
        // A resource id of 0 means no text. For example, visible connecting data with primary text
        // 0 sets statusText to null instead of looking up a resource.
        statusText.setText(connectingVisible && connecting.getPrimaryText() != 0 ? getRoot().getResources().getString(connecting.getPrimaryText()) : null);
        // The subtitle needs all three conditions: the connecting data is visible, its subtext is
        // flagged visible, and the subtext id is nonzero.
        subtitleText.setText(connectingVisible && connecting.isSubTextVisible() && connecting.getSubText() != 0
                ? getRoot().getResources().getString(connecting.getSubText()) : null);
        // The timer comes from getErrorState and is read as TimerData.
        final TimerData timer = (TimerData) viewModel.getErrorState().getValue();
        durationText.setVisibility(timer != null && timer.isVisible() ? View.VISIBLE : View.GONE);
        // The text is set even while the view is hidden, and becomes null when there is no timer.
        durationText.setText(timer != null ? timer.getTimeRemaining() : null);
        final ValueOptions endButton = (ValueOptions) viewModel.getVideoLayoutState().getValue();
        actionButton.setVisibility(endButton != null && endButton.isVisible() ? View.VISIBLE : View.GONE);
        actionButton.setEnabled(endButton != null && endButton.isEnabled());
        // A zero text id leaves the button's text as it was. A nonzero id is loaded as a string
        // resource.
        if (endButton != null && endButton.getValue() != 0) {
            actionButton.setText(endButton.getValue());
        }
        // The listener is set again on every bind with a model, so it follows the model that was
        // bound last.
        actionButton.setOnClickListener(viewModel::onEndVisitTapped);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in either nested binding counts, so the console is not reported as settled
        // while one of them still has to rebind.
        return super.hasPendingBindings() || controlsPanel.hasPendingBindings() || bottomPanel.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        // The nested bindings are invalidated first, then this binding's own state.
        controlsPanel.invalidateAll();
        bottomPanel.invalidateAll();
        super.invalidateAll();
    }
}
