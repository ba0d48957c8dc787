/*
 * Holds the banner options and writes the status mode into them through setValue. getState
 * supplies new ValueOptions, which are not stored, when no value has been set.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import com.taldavo.sdk.internal.visitconsole.options.ValueOptions;

public class BannerViewModel extends StateViewModel<ValueOptions> {

    public void setStatusMode(int mode) {
        setValue(getState().setValue(mode));
    }

    @Override
    public ValueOptions getState() {
        ValueOptions bannerData = getValue();
        return bannerData == null ? new ValueOptions() : bannerData;
    }
}
