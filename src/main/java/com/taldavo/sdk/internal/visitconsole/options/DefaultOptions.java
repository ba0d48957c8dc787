/*
 * OptionsBase subclass adding no state; self returns this for chaining.
 */
package com.taldavo.sdk.internal.visitconsole.options;

public class DefaultOptions extends OptionsBase<DefaultOptions> {
    @Override
    public DefaultOptions self() {
        return this;
    }
}
