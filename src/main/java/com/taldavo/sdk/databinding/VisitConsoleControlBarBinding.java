package com.taldavo.sdk.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.taldavo.sdk.BR;
import com.taldavo.sdk.internal.conference.viewmodel.ConferenceViewModel;

/**
 * Binding of awsdk_visit_console_control_bar, also the control bar included in awsdk_visit_console.
 */
public class VisitConsoleControlBarBinding extends ConferenceControlsBinding {

    private long mDirtyFlags = -1;

    public VisitConsoleControlBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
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
        synchronized (this) {
            // The views of this layout are driven by the console activity, so there is nothing to
            // evaluate here.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
