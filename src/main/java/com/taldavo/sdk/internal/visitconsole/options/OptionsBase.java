/*
 * Shared visible, muted and enabled flags for console option types, which start visible, unmuted
 * and enabled. Each setter returns self(), which CountOptions, DefaultOptions and ValueOptions
 * implement as return this, so chained calls keep the subclass type.
 */
package com.taldavo.sdk.internal.visitconsole.options;

public abstract class OptionsBase<T extends OptionsBase> {
    boolean visible = true;
    boolean muted = false;
    boolean enabled = true;

    public abstract T self();

    public T setMuted(boolean muted) {
        this.muted = muted;
        return self();
    }


    public T setEnabled(boolean enabled) {
        this.enabled = enabled;
        return self();
    }

    public T setVisible(boolean visible) {
        this.visible = visible;
        return self();
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }
}
