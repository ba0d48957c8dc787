/*
 * A check run against a Context whose outcome is read back as a boolean through isDetected.
 */
package app.security;

import android.content.Context;

public interface SecurityCheck {
    void check(Context context);

    boolean isDetected();
}
