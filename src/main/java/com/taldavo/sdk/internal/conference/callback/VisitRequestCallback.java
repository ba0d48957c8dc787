package com.taldavo.sdk.internal.conference.callback;

import com.taldavo.sdk.internal.visit.callback.VisitPollerBase;
import com.taldavo.sdk.internal.util.SdkLog;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Convenience class for handling callbacks from various API endpoints
 * Provides basic logging and status publishing services for all callbacks; also provides a default
 * implementation of onFailure().
 */
public abstract class VisitRequestCallback<T> implements Callback<T> {

    /**
     * Held as the base poller type. Subclasses that need poller-specific publishing cast it to the
     * concrete poller.
     */
    protected VisitPollerBase session;
    protected int requestCode;
    private String logPrefix;

    /**
     * Constructor
     *
     * @param session           the basic session
     * @param requestCode       the request code that was sent in
     * @param logPrefix         the logprefix for this method's callback
     */
    public VisitRequestCallback(VisitPollerBase session, int requestCode, String logPrefix) {
        this.session = session;
        this.requestCode = requestCode;
        this.logPrefix = logPrefix;
    }

    /**
     * Convenience method for logging success
     */
    public void logSuccess() {
        SdkLog.debug("VISIT", getTag(), logPrefix + " - success");
    }

    /**
     * Convenience method for logging error
     */
    public void logResponseError(Response<T> response) {
        try {
            // Called only for unsuccessful responses. Reading the error body consumes it, so it
            // can be read only once.
            SdkLog.debug("VISIT", getTag(), logPrefix + response.errorBody().string());
        } catch (IOException e) {
            // A read failure is logged and swallowed so the caller's status report still goes out.
            SdkLog.debug("VISIT", getTag(), "error on safeLogResponseError()" + e.getMessage());
        }
    }

    /**
     * Convenience method for sending result codes
     */
    public void reportResultCode(int code) {
        // Publishes under the request code given at construction so listeners can match the status
        // to their request.
        session.publishStatus(requestCode, code);
    }

    /**
     * Default implementation of onFailure(): logs the error and publishes a failure event
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        SdkLog.error("VISIT", getTag(), logPrefix + " - failed (non-poll)", t);
        // Transport failures are published as an event with code 2 plus the throwable, not as a
        // status through reportResultCode.
        session.publishEvent(requestCode, 2, t);
    }

    private String getTag() {
        // All callbacks log under the poller's tag.
        return session.getLogTag();
    }

}
