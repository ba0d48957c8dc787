package com.taldavo.sdk.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.taldavo.sdk.BR;
import com.taldavo.sdk.internal.conference.viewmodel.ConferenceViewModel;

/**
 * Binding of awsdk_visit_console_spinner: the progress spinner shown while the video loads.
 */
public class VisitConsoleSpinnerBinding extends ConsoleBinding {

    @Nullable
    protected ConferenceViewModel mViewModel;

    public VisitConsoleSpinnerBinding(DataBindingComponent bindingComponent, View root) {
        // One observed field: 0 the provider flag.
        super(bindingComponent, root, 1);
        setRootTag(root);
        invalidateAll();
    }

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

    /** Shown while the view model's provider flag is set; each change of the flag rebinds. */
    @Override
    protected void bind() {
        final ConferenceViewModel viewModel = mViewModel;
        updateRegistration(0, viewModel != null ? viewModel.getProviderLiveData() : null);
        getRoot().setVisibility(viewModel != null && viewModel.getProviderLiveData().get() ? View.VISIBLE : View.GONE);
    }
}
