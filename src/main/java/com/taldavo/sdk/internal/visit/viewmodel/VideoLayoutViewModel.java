/*
 * Publishes a Toggle for the video layout. Each method starts from the current Toggle, or a new
 * one when none is set, changes it and calls setValue.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.visitconsole.options.Toggle;

public class VideoLayoutViewModel extends MutableLiveData<Toggle> {

    public void setLayoutMode(int mode) {
        Toggle toggle = getLayoutState();
        // setState is applied in place and the same Toggle is published; the methods below publish
        // whatever setEnabled or toggle return.
        toggle.setState(mode);
        setValue(toggle);
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        setValue(getLayoutState().setEnabled(previewEnabled));
    }

    public void toggleMode() {
        setValue(getLayoutState().toggle());
    }

    public Toggle getLayoutState() {
        Toggle toggle = getValue();
        return toggle == null ? new Toggle() : toggle;
    }
}
