/*
 * Adds one integer value, starting at 0, to the shared option flags; setValue returns self() for
 * chaining.
 */
package com.taldavo.sdk.internal.visitconsole.options;

public class ValueOptions extends OptionsBase<ValueOptions> {

    private int value = 0;

    public ValueOptions setValue(int value) {
        this.value = value;
        return self();
    }

    public int getValue() {
        return value;
    }

    @Override
    public ValueOptions self() {
        return this;
    }
}
