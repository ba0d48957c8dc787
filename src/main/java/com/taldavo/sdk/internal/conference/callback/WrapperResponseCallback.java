package com.taldavo.sdk.internal.conference.callback;

import com.taldavo.sdk.internal.visit.callback.VisitPollerBase;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.wrapper.LinkedResourceWrapper;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Convenience class for response format wrapped a call
 *
 * @param <W>   the wrapper class
 * @param <V>   the wrapped entity class
 */
public class WrapperResponseCallback<W extends LinkedResourceWrapper<V>, V extends AbsIdEntity>
        extends VisitRequestCallback<W> {

    /**
     * Constructor for the base callback
     *
     * @param session           the accompanying poll session
     * @param requestCode       the request code passed to the implementing method
     * @param logPrefix         the log prefix to attach to all messages
     */
    public WrapperResponseCallback(VisitPollerBase session, int requestCode, String logPrefix) {
        super(session, requestCode, logPrefix);
    }

    /**
     * Default onResponse() implementation for publishing the wrapped entity to the session.
     */
    @Override
    public void onResponse(Call<W> call, Response<W> response) {
        if (response.isSuccessful()) {
            logSuccess();
            // Success publishes the unwrapped entity with the request code, and no separate status
            // 0 is sent. The body is assumed non-null here.
            session.publishVisit(response.body().getContent(), requestCode);
        } else {
            // Failure publishes status 1 before the error body is logged.
            reportResultCode(1);
            logResponseError(response);
        }
    }

}
