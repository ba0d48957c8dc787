/*
 * Obtains a CheckResult and forwards it to a client callback and to inherited hooks. a(context)
 * wraps this task and the context in a new object, passes it to the inherited static b and hands
 * the result to processResult. processResult, in order, calls the static f on the state's c with
 * 2, reports the detected flag to the client, calls e with a fixed decoded name, then calls c when
 * detected and the state's b when an error is present.
 */
package app.security;

import android.content.Context;

import com.aheaditec.talsec.security.s2$a;

import strings.StringDecoder;

public final class StatusReportTask extends com.aheaditec.talsec_security.security.runner.c_2 {

    static {
        StringDecoder.decode(StringDecoder.parse("44AD26086C"));
    }

    public final com.aheaditec.talsec_security.security.runner.h runnerState;
    public final v2.Callbacks client;

    public StatusReportTask(com.aheaditec.talsec_security.security.runner.e_2 runnerConfig, v2.Callbacks client,
            com.aheaditec.talsec_security.security.runner.i runnerState) {
        super(runnerConfig);
        this.client = client;
        this.runnerState = runnerState;
    }

    @Override
    public final boolean c() {
        // The answer comes from the inherited static g, applied to the value read through the
        // state's b field.
        return com.aheaditec.talsec_security.security.runner.c_2.g(((com.aheaditec.talsec_security.security.runner.i) runnerState).b.a());
    }

    @Override
    public final void a(final Context context) {
        CheckResult checkResult = com.aheaditec.talsec_security.security.runner.c_2.b(new com.taldavo.sdk.internal.b.o_2(15,this,context));
        processResult(checkResult);
    }

    public final void processResult(CheckResult checkResult) {
        // The cast holds because the constructor accepts only this type for runnerState.
        com.aheaditec.talsec_security.security.runner.i state = (com.aheaditec.talsec_security.security.runner.i) runnerState;
        com.aheaditec.talsec_security.security.runner.c_2.f(state.c, 2);
        state.b.a();
        final String name = StringDecoder.decode(StringDecoder.parse("44AD26086C"));

        this.client.report(s2$a.d, checkResult.isDetected());

        e(name, checkResult);

        if (checkResult.isDetected()) {
            c(name, state.b.a());
        }

        if (checkResult.hasError()) state.b(name, state.b.a());
    }
}
