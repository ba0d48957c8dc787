package com.taldavo.sdk.internal.visitconsole.view;

import android.view.View;

import com.taldavo.sdk.R;

public class CameraDescriptionHelper {
    private static final String LOG_TAG = "com.taldavo.sdk.internal.visitconsole.view.g";

    /**
     * Codes 1, 2 and 3 pick the front, rear and other descriptions. Any other code, or a disabled
     * view, clears the description.
     */
    public static void applyCameraState(View view, int i, boolean z) {
        int i2;
        view.setEnabled(z);
        if (i == 1) {
            i2 = R.string.awsdk_visit_front_camera_activated_wcag;
        } else if (i == 2) {
            i2 = R.string.awsdk_visit_rear_camera_activated_wcag;
        } else if (i == 3) {
            i2 = R.string.awsdk_visit_other_camera_activated_wcag;
        } else {
            i2 = 0;
        }
        if (i2 == 0 || !view.isEnabled()) {
            view.setContentDescription(null);
        } else {
            view.setContentDescription(view.getContext().getString(i2));
        }
        String.valueOf(view.getContentDescription());
    }
}
