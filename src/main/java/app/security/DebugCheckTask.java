/*
 * Runs one check through the executor given to c_2, then records its CheckResult under a single
 * decoded key. a builds the result by passing an o_2 with selector 18 to c_2.b, then hands it to
 * process. c reports through c_2.g on the integer from runner.b.d(). process signals the runner
 * with 64, passes the result to e, and stores a fresh d() value when the result needs recovery or
 * is valid.
 */
package app.security;

import android.content.Context;

import com.aheaditec.talsec_security.security.runner.c_2;
import com.aheaditec.talsec_security.security.runner.e_2;
import com.aheaditec.talsec_security.security.runner.h;
import com.aheaditec.talsec_security.security.runner.i;

import strings.StringDecoder;

public final class DebugCheckTask extends c_2 {
    /**
     * Declared as h, but the constructor only ever assigns an i, so process and c can cast it back
     * to i.
     */
    public final h runner;

    static {
        StringDecoder.decode(StringDecoder.fromHex("4FAA2208784F031EF14AB75B8F40C639AE"));
    }

    public DebugCheckTask(e_2 executor, i runner) {
        super(executor);
        this.runner = runner;
    }


    @Override
    public final void a(Context context) {
        process(c_2.b(new com.taldavo.sdk.internal.b.o_2(18, this, context)));
    }

    @Override
    public final boolean c() {
        return c_2.g(((i)this.runner).b.d());
    }

    public final void process(CheckResult result) {
        i checkRunner = (i)this.runner;
        // This runs before any value is read; RootCheckTask passes 4 at the same step.
        c_2.f(checkRunner.c, 64);

        Integer value = checkRunner.b.d();
        e(StringDecoder.decode(StringDecoder.fromHex("4FAA2208784F031EF14AB75B8F40C639AE")), result);
        // Both branches can run for the same result, and each reads d() afresh rather than reusing
        // the value read above.
        if (result.needsRecovery()) {
            Integer valid = checkRunner.b.d();
            c(StringDecoder.decode(StringDecoder.fromHex("4FAA2208784F031EF14AB75B8F40C639AE")), valid);
        }

        if (result.isValid()) {
            Integer validNow = checkRunner.b.d();
            checkRunner.b(StringDecoder.decode(StringDecoder.fromHex("4FAA2208784F031EF14AB75B8F40C639AE")), validNow);
        }

    }
}
