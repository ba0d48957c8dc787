/*
 * Enables or disables a camera control view and sets its accessibility description from a camera
 * code: 1 is front, 2 is rear, 3 is other, and anything else has no description.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.view.View;

import com.taldavo.sdk.R;

public class CameraDescriptionHelper {
    private static final String LOG_TAG = "com.taldavo.sdk.internal.visitconsole.view.g";

    public static void applyCameraState(View view, int cameraCode, boolean enabled) {
        int descriptionId;
        view.setEnabled(enabled);
        if (cameraCode == 1) {
            descriptionId = R.string.awsdk_visit_front_camera_activated_wcag;
        } else if (cameraCode == 2) {
            descriptionId = R.string.awsdk_visit_rear_camera_activated_wcag;
        } else if (cameraCode == 3) {
            descriptionId = R.string.awsdk_visit_other_camera_activated_wcag;
        } else {
            descriptionId = 0;
        }
        // isEnabled is read after setEnabled, so a disabled view or an unknown code clears the
        // description; for example, code 2 with enabled false ends with null, not the rear-camera
        // text.
        if (descriptionId == 0 || !view.isEnabled()) {
            view.setContentDescription(null);
        } else {
            view.setContentDescription(view.getContext().getString(descriptionId));
        }
        String.valueOf(view.getContentDescription());
    }
}
