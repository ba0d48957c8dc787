/*
 * Holds one mutable enabled flag, true by default; setEnabled returns this for chaining.
 */
package com.taldavo.sdk.internal.visitconsole.options;

public class FlagHolder {
    boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public FlagHolder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
