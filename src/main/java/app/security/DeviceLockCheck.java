/*
 * Records whether the device has a secure lock screen and reports when it does not. initialize
 * runs checkDeviceSecure once, reading the KeyguardManager kept in a ValueHolder. storeLockState
 * separately saves a caller-supplied lock flag and reports when that flag is true. isTriggered
 * always returns false, so this check never counts as triggered by itself.
 */
package app.security;

import android.app.KeyguardManager;
import android.content.Context;

import com.aheaditec.talsec.security.SecurityFlags;
import com.aheaditec.talsec_security.security.runner.DefaultReporter;
import com.aheaditec.talsec_security.security.runner.Reporter;

import holders.ValueHolder;
import storage.PreferenceStore;
import strings.StringDecoder;
import util.HeaderUtil;

public final class DeviceLockCheck implements SecurityCheck {
    public final PreferenceStore prefs;
    public final Reporter reporter;
    public final ValueHolder keyguardService;

    static {
        HeaderUtil.preload("50A9370E6843060FC756BC66", "50B01C7CEC79E1D69929747CE96419C2");
    }

    public DeviceLockCheck(ValueHolder keyguardService, PreferenceStore prefs, DefaultReporter reporter) {
        this.prefs = prefs;
        this.reporter = reporter;
        this.keyguardService = keyguardService;
    }

    @Override
    public final void initialize(Context context) {
        checkDeviceSecure();
    }

    /**
     * The flag is written before any report, so the stored value is current even when no report
     * follows. This path reports code 0, while checkDeviceSecure reports code 1.
     */
    public final void storeLockState(boolean hasLock) {
        this.prefs.putBoolean(SecurityFlags.Key.LOCK_STATE, hasLock);
        if (hasLock) {
            DefaultReporter defaultReporter = (DefaultReporter) this.reporter;
            defaultReporter.report(StringDecoder.decode(StringDecoder.fromHex("50B01C7CEC79E1D69929747CE96419C2")), 0);
        }
    }

    @Override
    public final boolean isTriggered() {
        return false;
    }

    public final void checkDeviceSecure() {
        // The holder's value must be a KeyguardManager; anything else fails here with
        // ClassCastException before any state is written.
        boolean isDeviceSecure = ((KeyguardManager) keyguardService.value).isDeviceSecure();
        DefaultReporter defaultReporter = (DefaultReporter) this.reporter;
        // The result is stored whether or not it is secure. A report under a fixed label follows
        // only for an insecure device.
        this.prefs.putBoolean(SecurityFlags.Key.DEVICE_SECURE, isDeviceSecure);
        if (!isDeviceSecure) {
            defaultReporter.report(StringDecoder.decode(StringDecoder.fromHex("50A9370E6843060FC756BC66")), 1);
        }
    }
}
