/*
 * Toolbar options whose display mode is stored through setCount; getState falls back to new
 * CountOptions, not stored, when no value is set.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import com.taldavo.sdk.internal.visitconsole.options.CountOptions;

public class ToolbarViewModel extends StateViewModel<CountOptions> {

    public void setDisplayMode(int mode) {
        setValue(getState().setCount(mode));
    }

    @Override
    public CountOptions getState() {
        CountOptions toolbarData = getValue();
        return toolbarData == null ? new CountOptions() : toolbarData;
    }
}
