/*
 * Holds the video console's views as public final fields, each handed in once by the constructor,
 * along with two nested bindings for the control bar and the bottom panel. A subclass supplies
 * setViewModel and the binding logic. The ConferenceViewModel it receives is kept in mViewModel
 * for that logic to read.
 */
package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldavo.sdk.internal.conference.viewmodel.ConferenceViewModel;
import com.taldavo.sdk.internal.visitconsole.view.ConferenceView;
import com.taldavo.sdk.internal.visitconsole.view.FadeOutCoordinatorLayout;

public abstract class VideoConsoleBinding extends ConsoleBinding {

    /**
     * The subclass sets this button's visibility, enabled flag, text and click action from the
     * value of the view model's getVideoLayoutState.
     */
    @NonNull
    public final AppCompatButton actionButton;
    @NonNull
    public final FadeOutCoordinatorLayout fadeOutLayout;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * controlsPanel and bottomPanel are nested binding objects rather than plain views.
     */
    @NonNull
    public final ConferenceControlsBinding controlsPanel;
    /**
     * Like controlsPanel, this is a nested binding. The outer binding has to pass it the view
     * model and the lifecycle owner, as VideoConsoleBindingImpl's overrides do.
     */
    @NonNull
    public final VisitTimerBinding bottomPanel;
    @NonNull
    public final View leftDivider;
    @NonNull
    public final View rightDivider;
    @NonNull
    public final LinearLayout buttonRow;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    /**
     * Receives the VideoViewState on each bind.
     */
    @NonNull
    public final ConferenceView conferenceView;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final TextView statusText;
    // variables
    protected ConferenceViewModel mViewModel;

    /**
     * localFieldCount is passed straight to ViewDataBinding, which sizes its table of observed
     * fields from it.
     */
    public VideoConsoleBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull AppCompatButton actionButton
        , @NonNull FadeOutCoordinatorLayout fadeOutLayout
        , @NonNull ConstraintLayout rootLayout
        , @NonNull ConferenceControlsBinding controlsPanel
        , @NonNull VisitTimerBinding bottomPanel
        , @NonNull View leftDivider
        , @NonNull View rightDivider
        , @NonNull LinearLayout buttonRow
        , @NonNull TextView titleText
        , @NonNull TextView subtitleText
        , @NonNull ConferenceView conferenceView
        , @NonNull TextView durationText
        , @NonNull TextView statusText
        ) {
        // localFieldCount must cover every observation slot the subclass registers.
        // VideoConsoleBindingImpl passes 4 and uses slots 0 to 3.
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.fadeOutLayout = fadeOutLayout;
        this.rootLayout = rootLayout;
        this.controlsPanel = controlsPanel;
        this.bottomPanel = bottomPanel;
        this.leftDivider = leftDivider;
        this.rightDivider = rightDivider;
        this.buttonRow = buttonRow;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.conferenceView = conferenceView;
        this.durationText = durationText;
        this.statusText = statusText;
    }

    /**
     * In VideoConsoleBindingImpl, null is accepted, and bind then returns without touching the
     * views.
     */
    public abstract void setViewModel(@Nullable ConferenceViewModel viewModel);
}
