/*
 * Handler for RxJava retryWhen: each upstream error either schedules a resubscription after a
 * fixed delay or, once the attempt limit is reached, passes that error downstream.
 */
package com.taldavo.sdk.internal.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RetryWithDelay implements Function<Flowable<? extends Throwable>, Flowable<?>> {

    public RetryWithDelay(final int maxAttempts, final int delayMs, final TimeUnit delayUnit) {
        this.maxAttempts = maxAttempts;
        this.delayMs = delayMs;
        this.delayUnit = delayUnit;
        attempts = 0;
    }

    @Override
    public Flowable<?> apply(final Flowable<? extends Throwable> notifications) {
        return notifications.flatMap(this::nextRetryDelay);
    }

    /**
     * With maxAttempts 3, the first two errors trigger retries and the third is emitted, so the
     * source runs three times in total.
     */
    private Flowable<Long> nextRetryDelay(final Throwable t) throws Exception {
        if (++attempts < maxAttempts) {
            // A negative delay is clamped to zero; delayUnit, not the field name, decides the
            // unit.
            return Flowable.timer(Math.max(0, delayMs), delayUnit,
                Schedulers.computation());
        }

        return Flowable.error(t);
    }

    private final int maxAttempts;
    private final int delayMs;

    private TimeUnit delayUnit;
    /**
     * Never reset, so one instance shared across subscriptions counts attempts cumulatively.
     */
    private int attempts;
}
