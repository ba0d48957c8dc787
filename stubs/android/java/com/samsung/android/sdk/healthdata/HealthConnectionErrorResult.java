// Stand-in for the Samsung Health SDK's connection error, which no registry serves: an error code and what resolves it.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Codes: 1 connection failure, 2 platform not installed, 3 old
 * SDK, 4 old platform, 5 time-out, 6 platform disabled, 7 password needed, 8 signature failure, 9 user agreement
 * needed. The user can resolve 2, 4, 5, 6, 7 and 9: resolve() opens the store page to install or upgrade the
 * health app (2, 4), otherwise its settings page.
 */
public final class HealthConnectionErrorResult {
    static final String PLATFORM_PACKAGE = "com.sec.android.app.shealth";

    private final int errorCode;

    HealthConnectionErrorResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return errorCode == 2 || (errorCode >= 4 && errorCode <= 7) || errorCode == 9;
    }

    public void resolve(Activity activity) {
        Intent intent = errorCode == 2 || errorCode == 4
                ? new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PLATFORM_PACKAGE))
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + PLATFORM_PACKAGE));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // nothing on this device can resolve it
        }
    }
}
