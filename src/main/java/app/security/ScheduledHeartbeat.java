/*
 * Runner subclass whose own hooks do nothing: the context hook is empty and the boolean hook
 * returns false. processResult passes a fixed decoded name and the result to the inherited e, and
 * when the result is detected it also calls c with that name and 0.
 */
package app.security;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import strings.StringDecoder;

public final class ScheduledHeartbeat extends com.aheaditec.talsec_security.security.runner.c_2 {

    static {
        util.HeaderUtil.preload("688A", "4DA72A147F431003F642");
    }

    public final com.aheaditec.talsec_security.security.runner.h runnerState;

    public ScheduledExecutorService executor;
    public ScheduledFuture scheduledTask;
    /**
     * Captured when the instance is built, before the constructor body runs.
     */
    public long createdAt = System.currentTimeMillis();

    public ScheduledHeartbeat(com.aheaditec.talsec_security.security.runner.e_2 runnerConfig,
            com.aheaditec.talsec_security.security.runner.i runnerState) {
        super(runnerConfig);
        this.runnerState = runnerState;
    }

    @Override
    public final void a(Context context) {

    }

    @Override
    public final boolean c() {
        return false;
    }

    public final void processResult(CheckResult checkResult) {
        final String name = StringDecoder.decode(StringDecoder.parse("4DA72A147F431003F642"));

        e(name, checkResult);

        if (checkResult.isDetected()) {
            c(name, Integer.valueOf(0));
        }

        checkResult.hasError();
    }

}
