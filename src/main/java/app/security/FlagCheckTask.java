/*
 * Runs a check selected by 16 through c_2.b and records its CheckResult under one decoded key. The
 * value it stores is a boolean flag on the runner, turned into 1 or 0.
 */
package app.security;

import android.content.Context;

import com.aheaditec.talsec_security.security.runner.c_2;
import com.aheaditec.talsec_security.security.runner.e_2;
import com.aheaditec.talsec_security.security.runner.h;
import com.aheaditec.talsec_security.security.runner.i;

import strings.StringDecoder;

public final class FlagCheckTask extends c_2 {
    public final h runner;

    static {
        StringDecoder.decode(StringDecoder.fromHex("44AD3230644807"));
    }

    public FlagCheckTask(e_2 executor, i runner) {
        super(executor);
        this.runner = runner;
    }

    @Override
    public final void a(Context context) {
        process(c_2.b(new com.taldavo.sdk.internal.b.o_2(16, this, context)));
    }

    /**
     * Returns a constant false, unlike the debug and root tasks, which derive c from the runner's
     * stored integer.
     */
    @Override
    public final boolean c() {
        return false;
    }

    public final void process(CheckResult result) {
        i checkRunner = (i)this.runner;
        boolean flags = checkRunner.b.a.a;
        e(StringDecoder.decode(StringDecoder.fromHex("44AD3230644807")), result);

        if (result.needsRecovery()) {
            // Maps the flag to an Integer, for example true gives 1 and false gives 0; the branch
            // below repeats this mapping for the valid case.
            Integer usable = !checkRunner.b.a.a ? Integer.valueOf(0) : Integer.valueOf(1);
            c(StringDecoder.decode(StringDecoder.fromHex("44AD3230644807")), usable);
        }

        if (result.isValid()) {
            Integer pres = !checkRunner.b.a.a ? Integer.valueOf(0) : Integer.valueOf(1);

            checkRunner.b(StringDecoder.decode(StringDecoder.fromHex("44AD3230644807")), pres);
        }

    }
}
