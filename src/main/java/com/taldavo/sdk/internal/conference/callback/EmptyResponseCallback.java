package com.taldavo.sdk.internal.conference.callback;

import com.taldavo.sdk.internal.visit.callback.VisitPollerBase;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Convenience class for responses with no result body.
 */
public class EmptyResponseCallback<T> extends VisitRequestCallback<T> {

    /**
     * Constructor
     *
     * @param session           the accompanying poll session
     * @param requestCode       the request code passed to the implementing method
     * @param logPrefix         the log prefix to attach to all messages
     */
    public EmptyResponseCallback(VisitPollerBase session, int requestCode, String logPrefix) {
        super(session, requestCode, logPrefix);
    }

    /**
     * Default onResponse() implementation; reports 0 on success and 1 on failure.
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // With no body to publish, a status is reported on both paths: 0 on success and 1 on
        // failure, always after logging.
        int code;
        if (response.isSuccessful()) {
            logSuccess();
            code = 0;
        } else {
            logResponseError(response);
            code = 1;
        }
        reportResultCode(code);
    }

}
