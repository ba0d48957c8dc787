/*
 * Shutdown task for an executor: it stops new work, waits up to two units of the given time unit
 * for running tasks, and forces shutdown if they are still running.
 */
package com.google.firebase.crashlytics.internal.common;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class d0_2 extends c_2 {
    public final ExecutorService b;
    public final String a;
    public final long c;
    public final TimeUnit d;

    public d0_2(String serviceName, ExecutorService executorService, TimeUnit timeUnit) {
        this.a = serviceName;
        this.b = executorService;
        // The wait is fixed at 2, so with TimeUnit.SECONDS the pause is at most two seconds.
        this.c = 2;
        this.d = timeUnit;
    }

    @Override
    public final void a() {
        ExecutorService executorService = this.b;
        try {
            executorService.shutdown();
            if (!executorService.awaitTermination(this.c, this.d)) {
                executorService.shutdownNow();
            }
        } catch (InterruptedException e) {
            Locale locale = Locale.US;
            StringBuilder message = new StringBuilder("Interrupted while waiting for ");
            message.append(this.a);
            message.append(" to shut down. Requesting immediate shutdown.");
            executorService.shutdownNow();
        }
    }
}
