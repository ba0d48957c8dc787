/*
 * Feature options that use the shared enable and visibility setters; getState returns new
 * DefaultOptions, not stored, when nothing is set.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import com.taldavo.sdk.internal.visitconsole.options.DefaultOptions;

public class FeatureStateViewModel extends StateViewModel<DefaultOptions> {

    @Override
    public DefaultOptions getState() {
        DefaultOptions toolbarData = getValue();
        return toolbarData == null ? new DefaultOptions() : toolbarData;
    }
}
