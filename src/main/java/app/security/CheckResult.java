/*
 * Records three pass flags and derives two verdicts from them.
 */
package app.security;

import strings.StringDecoder;

public final class CheckResult {
    public final boolean rootCheckPassed;
    public final boolean hookCheckPassed;
    public final boolean debugCheckPassed;
    /**
     * timestamp starts null and is not set anywhere in this class.
     */
    public Long timestamp = null;

    public CheckResult(boolean rootCheckPassed, boolean hookCheckPassed, boolean debugCheckPassed) {
        this.rootCheckPassed = rootCheckPassed;
        this.hookCheckPassed = hookCheckPassed;
        this.debugCheckPassed = debugCheckPassed;
    }

    public final boolean isValid() {
        // When this test holds, isValid is false only if root and hook both passed; otherwise it
        // is simply the inverse of the root flag.
        if (StringDecoder.decode(StringDecoder.parseHex("42A9371468")).contains(StringDecoder.decode(StringDecoder.parseHex("46BD2811")))) {
            return !(this.rootCheckPassed && this.hookCheckPassed);
        }
        return !this.rootCheckPassed;
    }

    public final boolean needsRecovery() {
        return !this.rootCheckPassed || !this.hookCheckPassed || !this.debugCheckPassed;
    }
}
