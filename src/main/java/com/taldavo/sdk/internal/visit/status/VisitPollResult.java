package com.taldavo.sdk.internal.visit.status;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;

/**
 * What the visit poller publishes: the visit as last polled, the request type, its result code and error,
 * and for some requests their data (guest invites, chat report).
 */
public class VisitPollResult extends PollResult<VisitImpl> {
    private Object data;

    public VisitPollResult(final VisitImpl visit, final int type, final int status, final Throwable error) {
        super(visit, type, status, error);
    }

    public VisitImpl getVisit() {
        return getValue();
    }

    public void setValue(final Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
