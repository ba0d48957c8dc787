package com.taldavo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.taldavo.sdk.BR;
import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.conference.viewmodel.ConferenceViewModel;
import com.taldavo.sdk.internal.visitconsole.view.ConferenceView;
import com.taldavo.sdk.internal.visitconsole.view.FadeOutCoordinatorLayout;

/**
 * Binds ConferenceViewModel to the video visit console layout (awsdk_visit_console). The control bar and
 * the bottom drawer are included layouts with bindings of their own, which get the same view model. The
 * texts and buttons of the console itself are driven by the console activity.
 */
public class VisitConsoleBinding3 extends VisitConsoleBinding2 {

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

    private long mDirtyFlags = -1;

    public VisitConsoleBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private VisitConsoleBinding3(DataBindingComponent bindingComponent, View root, Object[] objects) {
        super(bindingComponent, root, 0, (AppCompatButton) objects[1], (FadeOutCoordinatorLayout) objects[2],
              (ConstraintLayout) objects[0], new VisitConsoleControlBarBinding(bindingComponent, (View) objects[3]),
              new VisitConsoleDrawerBinding(bindingComponent, (View) objects[4]), (View) objects[5], (View) objects[6],
              (LinearLayout) objects[7], (TextView) objects[8], (TextView) objects[9], (ConferenceView) objects[10],
              (TextView) objects[11], (TextView) objects[12]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ConferenceViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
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
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        final ConferenceViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x3L) != 0) {
            controlsPanel.setViewModel(viewModel);
            bottomPanel.setViewModel(viewModel);
        }
        controlsPanel.executePendingBindings();
        bottomPanel.executePendingBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return controlsPanel.hasPendingBindings() || bottomPanel.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        controlsPanel.invalidateAll();
        bottomPanel.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
