/*
 * Publishes a FlagHolder whose enabled flag tracks the preview; getPreviewState falls back to a
 * new FlagHolder, not stored, when no value has been set.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.visitconsole.options.FlagHolder;

public class SelfViewViewModel extends MutableLiveData<FlagHolder> {

    public void setPreviewEnabled(boolean previewEnabled) {
        setValue(getPreviewState().setEnabled(previewEnabled));
    }

    public FlagHolder getPreviewState() {
        FlagHolder flagHolder = getValue();
        return flagHolder == null ? new FlagHolder() : flagHolder;
    }
}
