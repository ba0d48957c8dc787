/*
 * Adds no behavior to ConfiguredCheck: it passes all four constructor arguments through unchanged
 * and decodes one constant when the class loads.
 */
package app.security;

import com.google.android.gms.internal.measurement.r1_2;

import holders.ValueHolder;
import strings.StringDecoder;

public final class ExtendedRunnerCheck extends ConfiguredCheck {
    static {
        StringDecoder.decode(StringDecoder.fromHex("41AB2718785F0B08F149B0668572C32CAE"));
    }

    public ExtendedRunnerCheck(ServiceFactory factory, r1_2 source, ValueHolder config, boolean flag) {
        super(factory, source, config, flag);
    }
}
