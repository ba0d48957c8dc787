/*
 * Exposes extension cost info. confirmExtension marks it complete and setExtensionVisible sets its
 * confirmed flag; both edit it in place without calling setValue, so observers are not notified.
 * With no value, both setters log a warning and both getters return false.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.visit.status.VisitCostInfo;

public class ExtensionViewModel extends MutableLiveData<VisitCostInfo> {

    private static final String TAG = "com.taldavo.sdk.internal.d.i.h";

    public void confirmExtension() {
        VisitCostInfo data = getValue();

        if (data != null) {
            data.markComplete();
        } else {
            SdkLog.warn("VISIT", TAG, "null date: can not confirm extension");
        }
    }

    public void setExtensionVisible(boolean extensionVisible) {
        VisitCostInfo data = getValue();

        if (data != null) {
            data.setConfirmed(extensionVisible);
        } else {
            SdkLog.warn("VISIT", TAG, "null data: can not set extension visible");
        }
    }

    public boolean isExtensionEnabled() {
        // Reads the complete flag that confirmExtension sets.
        return getValue() == null ? false : getValue().isComplete();
    }

    public boolean isExtensionVisible() {
        return getValue() == null ? false : getValue().isConfirmed();
    }
}
