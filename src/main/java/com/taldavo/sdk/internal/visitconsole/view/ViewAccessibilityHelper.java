package com.taldavo.sdk.internal.visitconsole.view;

import android.text.TextUtils;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import com.taldavo.sdk.internal.util.SdkLog;

public class ViewAccessibilityHelper {
    private static final String LOG_TAG = "com.taldavo.sdk.internal.visitconsole.view.b";

    /**
     * A null activated leaves the view's state unchanged. A null or empty description installs no
     * delegate and keeps any existing one.
     */
    public static void bindActivationAndDescription(final View view, final String description, Boolean activated) {
        AccessibilityDelegateCompat delegate;
        SdkLog.debug("VISIT", LOG_TAG, "activated" + activated);
        SdkLog.debug("VISIT", LOG_TAG, "action description" + description);
        if (activated != null) {
            view.setActivated(activated.booleanValue());
        }
        if (!TextUtils.isEmpty(description)) {
            delegate = new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, androidx.core.view.accessibility.AccessibilityNodeInfoCompat nodeInfo) {
                    super.onInitializeAccessibilityNodeInfo(host, nodeInfo);
                    // Use the description as the label of the click action
                    nodeInfo.addAction(new androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat(androidx.core.view.accessibility.AccessibilityNodeInfoCompat.ACTION_CLICK, description));
                }
            };
            // Replaces any delegate already set on the view.
            ViewCompat.setAccessibilityDelegate(view, delegate);
        }
    }
}
