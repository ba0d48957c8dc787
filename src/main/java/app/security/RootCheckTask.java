/*
 * Runs a check selected by r1_2 with 22 through c_2.b, reports its outcome to a Callbacks
 * listener, then records it under decoded keys. c derives its answer through c_2.g from
 * runner.b.e(). process signals the runner with 4, notifies the listener, passes the result to e,
 * and stores a fresh e() value on recovery or when the result is valid.
 */
package app.security;

import android.content.Context;

import com.aheaditec.talsec.security.s2$a;
import com.aheaditec.talsec_security.security.runner.c_2;
import com.aheaditec.talsec_security.security.runner.e_2;
import com.aheaditec.talsec_security.security.runner.h;
import com.aheaditec.talsec_security.security.runner.i;
import com.google.android.gms.internal.measurement.r1_2;

import callbacks.Callbacks;
import strings.StringDecoder;
import util.HeaderUtil;

public final class RootCheckTask extends c_2 {
    /**
     * Receives the result of every processed check under state s2$a.e.
     */
    public final Callbacks listener;
    public final h runner;

    static {
        HeaderUtil.decodePair("45A531116A580D18", "53816ED1933F43FA1C");
    }

    public RootCheckTask(e_2 executor, Callbacks listener, i runner) {
        super(executor);
        this.listener = listener;
        this.runner = runner;
    }

    @Override
    public final void a(Context context) {
        process(c_2.b(new r1_2(this, context, 22, false)));
    }

    @Override
    public final boolean c() {
        return c_2.g(((i)this.runner).b.e());
    }

    public final void process(CheckResult result) {
        i checkRunner = (i)this.runner;
        c_2.f(checkRunner.c, 4);

        Integer value = checkRunner.b.e();
        // The listener is told isValid() before anything is stored, so it hears about each run
        // even if a later step throws.
        boolean suspicious = result.isValid();
        this.listener.reportState(s2$a.e, suspicious);
        e(StringDecoder.decode(StringDecoder.fromHex("53816ED1933F43FA1C")), result);

        if(result.needsRecovery()) {
            Integer valid = checkRunner.b.e();
            // Uses i for the recovery case, where the debug and flag tasks call c, with the same
            // decoded key that was passed to e.
            i(StringDecoder.decode(StringDecoder.fromHex("53816ED1933F43FA1C")), valid);
        }

        if (result.isValid()) {
            Integer validNow = checkRunner.b.e();
            // The valid value goes under a different decoded key from the one used with e and i:
            // the first string of the pair decoded in the static block.
            checkRunner.b(StringDecoder.decode(StringDecoder.fromHex("45A531116A580D18")), validNow);
        }

    }
}
