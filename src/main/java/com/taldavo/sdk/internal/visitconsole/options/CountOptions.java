package com.taldavo.sdk.internal.visitconsole.options;

/**
 * Models a component of the video console UI that displays a count.
 */
public class CountOptions extends OptionsBase<CountOptions> {

    /**
     * Defaults to 0 until setCount is called.
     */
    int count;

    /**
     * Sets the displayed count.
     *
     * @param n the number to display.
     * @return {@code this}.
     */
    public CountOptions setCount(int n) {
        // Returns this directly, which is the same object self returns.
        this.count = n;
        return this;
    }

    /**
     * Gets the displayed count.
     *
     * @return the count.
     */
    public int getCount() {
        return count;
    }

    @Override
    public CountOptions self() {
        return this;
    }
}
