package com.taldavo.sdk.internal.visit.callback;

import com.taldavo.sdk.internal.visitconsole.visit.PollStatus;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Handles poll errors of a VisitPoller: as a consumer it reports the error,
 * as a function it maps a failed poll request to a fallback observable.
 */
public final class PollErrorHandler implements Function, Consumer {

    /**
     * Both roles share one poller and one poll status. The field named visit holds that
     * PollStatus.
     */
    public final VisitPoller poller;
    public final PollStatus visit;

    public PollErrorHandler(final VisitPoller poller, final PollStatus visit) {
        this.poller = poller;
        this.visit = visit;
    }

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        VisitPoller.handlePollErrorSafely(poller, visit, throwable);
    }

    @Override
    public Object apply(Object obj) {
        return VisitPoller.handlePollFailureSafely(poller, visit, (Throwable) obj);
    }
}
