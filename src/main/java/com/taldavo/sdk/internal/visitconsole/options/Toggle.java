package com.taldavo.sdk.internal.visitconsole.options;

/**
 * Models a toggle on the video console.
 */
public class Toggle {

    /**
     * Starts in state 4; toggle swaps 4 and 3 only.
     */
    int state = 4;

    boolean enabled = true;

    public Toggle setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Checks to see if the toggle is in its "alternate" state.
     *
     * @return true if the toggle is in the "alternate"; otherwise, false.
     */
    public boolean isAlternate() {
        return state == 3;
    }

    /**
     * Checks to see if the features attached to this toggle are enabled.
     *
     * @return true if the attached features are enabled; otherwise, false.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Toggle this to the opposite state.
     *
     * @return {@code this}.
     */
    public Toggle toggle() {
        // Any other value set through setState is left unchanged by toggle, and isAlternate stays
        // false for it.
        if (4 == state) {
            state = 3;
        } else if (3 == state) {
            state = 4;
        }
        return this;
    }
}
