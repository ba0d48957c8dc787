/*
 * A c_2 check whose a passes an o_2, built from this check and the context, to c_2.b and sends the
 * returned CheckResult to applyResult. applyResult reports the result under one fixed key, calls c
 * with that key and 1 when any flag failed, and records 1 under the key in the state when isValid
 * holds.
 */
package app.security;

import android.content.Context;

import strings.StringDecoder;

public final class FeatureFlagCheck extends com.aheaditec.talsec_security.security.runner.c_2 {
    public final com.aheaditec.talsec_security.security.runner.h state;

    static {
        StringDecoder.decode(StringDecoder.parseHex("53B137096E41343AD6"));
    }

    public FeatureFlagCheck(final com.aheaditec.talsec_security.security.runner.e_2 runnerConfig, final com.aheaditec.talsec_security.security.runner.i state) {
        super(runnerConfig);
        this.state = state;
    }

    @Override
    public final boolean c() {
        return false;
    }

    @Override
    public final void a(final Context context) {
        this.applyResult(com.aheaditec.talsec_security.security.runner.c_2.b(new com.taldavo.sdk.internal.b.o_2(19, this, context)));
    }

    public final void applyResult(final CheckResult checkResult) {
        // The state must be an i at run time or this cast throws ClassCastException.
        final com.aheaditec.talsec_security.security.runner.i runnerState = (com.aheaditec.talsec_security.security.runner.i) this.state;
        // getClass only forces a null check on b before anything is reported.
        runnerState.b.getClass();
        this.e(StringDecoder.decode(StringDecoder.parseHex("53B137096E41343AD6")), checkResult);
        if (checkResult.needsRecovery()) {
            final String key = StringDecoder.decode(StringDecoder.parseHex("53B137096E41343AD6"));
            runnerState.b.getClass();
            this.c(key, Integer.valueOf(1));
        }
        if (checkResult.isValid()) {
            runnerState.b.getClass();
            runnerState.b(StringDecoder.decode(StringDecoder.parseHex("53B137096E41343AD6")), Integer.valueOf(1));
        }
    }
}
