/*
 * Bridges Retrofit results to an SDKCallback, delivering each outcome as a result, an SDK error or
 * a raw failure. Successful bodies are unwrapped from LinkedResourceWrapper when needed, error
 * bodies are converted with Gson into the class getErrorClass names, and thrown failures go
 * through onFailure. Subclasses change the error type by overriding getErrorClass and createError
 * together, and a createError that returns null makes the guarded error paths fall back to
 * callback.onFailure. When an error body cannot be parsed, the error still carries the HTTP
 * status, and a 503 is also tagged as scheduled downtime.
 */
package com.taldavo.sdk.internal.callback;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.wrapper.LinkedResourceWrapper;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.manager.SDKCallback;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestErrorCallback<T, E extends SDKErrorImpl> implements Callback<T> {

    private static final String TAG = "com.taldavo.sdk.internal.c.e";

    /**
     * The raw type lets one field serve every result and error type, and subclasses such as
     * FileAttachmentCallback call it directly.
     */
    final SDKCallback callback;

    /**
     * Constructor.
     *
     * @param incomingCallback SDK callback (for user).
     */
    public RestErrorCallback(SDKCallback<?, ? extends SDKError> incomingCallback) {
        this.callback = incomingCallback;
    }

    /**
     * Enqueues the call, its answer going to the SDK callback through a RestErrorCallback.
     */
    public static <T> void enqueue(SDKCallback<?, ? extends SDKError> incomingCallback, Call<T> call) {
        // Always uses the base SDKErrorImpl error type, so calls that need another error type must
        // construct a subclass instead.
        call.enqueue(new RestErrorCallback<T, SDKErrorImpl>(incomingCallback));
    }


    /**
     * Parse the error body based on the error class.
     *
     * @param response - retrofit2 response
     * @return sdk error/object
     * @throws Exception on json parse exception
     */
    private E parseErrorBody(Response<T> response) throws Exception {
        // A new Gson converter is built on each call for the class getErrorClass returns. The cast
        // to E is unchecked, so getErrorClass and createError must name the same type, or a
        // ClassCastException surfaces where the error is used.
        return (E) GsonConverterFactory.create().responseBodyConverter(getErrorClass(), null, null).convert(response.errorBody());
    }

    /**
     * Overridden together with createError, since the class returned here drives the JSON parsing
     * of error bodies.
     */
    public Class getErrorClass() {
        return SDKErrorImpl.class;
    }


    /**
     * A subclass that returns null here receives raw failures instead of SDK errors.
     */
    public E createError() {
        return (E) new SDKErrorImpl();
    }

    /**
     * A 503 whose error body couldn't be parsed most likely means scheduled maintenance,
     * so the error is flagged with the AUTH_SCHEDULED_DOWNTIME code.
     *
     * @param errorToReturn error to flag
     * @param statusCode HTTP status code of the response
     */
    private void handleServiceUnavailable(SDKErrorImpl errorToReturn, int statusCode) {
        if (statusCode == 503) {
            SdkLog.warn(TAG, "onFailure - found 503 with non parseable error body - probably scheduled maintenance");
            errorToReturn.setSDKErrorReason("AUTH_SCHEDULED_DOWNTIME");
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        SdkLog.error(TAG, "failure in rest call", throwable);
        // Only an HttpException carries a response whose error body can be parsed.
        if (throwable instanceof HttpException) {
            final HttpException httpException = (HttpException) throwable;
            SDKErrorImpl errorToReturn;
            try {
                // The created object serves only as a null test, and the error delivered is the
                // one parsed from the body.
                if (createError() != null) {
                    errorToReturn = parseErrorBody((Response<T>) httpException.response());
                    // Parsing does not fill in the status, so the HTTP code is set after
                    // conversion.
                    errorToReturn.setHttpResponseCode(httpException.code());
                    callback.onResponse(null, errorToReturn);
                } else {
                    callback.onFailure(throwable);
                }
            } catch (Exception e) {
                /*
                  The response body couldn't be parsed into an SDK error, but we might still have a status code and some information
                  that might indicate that the call was expected to fail,
                */
                errorToReturn = createError();
                // The fallback error has no body fields, only the HTTP code, plus the downtime
                // reason when that code is 503.
                if (errorToReturn != null) {
                    errorToReturn.setHttpResponseCode(httpException.code());
                    handleServiceUnavailable(errorToReturn, httpException.code());
                    callback.onResponse(null, errorToReturn);
                } else {
                    callback.onFailure(throwable);
                }
            }
        } else if (throwable instanceof MalformedJsonException && createError() != null) {
            callback.onResponse(null, malformedResponseError());
        } else {
            callback.onFailure(throwable);
        }
    }

    private E malformedResponseError() {
        SdkLog.warn(TAG, "onFailure - malformed JSON response body - probably scheduled maintenance");
        // Non-null here because onFailure calls this only after createError has returned non-null.
        final E errorToReturn = createError();
        errorToReturn.setMessage("Please verify the AmWell platform is online and available before trying this request again");
        errorToReturn.setSDKErrorReason("MALFORMED_REST_RESPONSE");

        return errorToReturn;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            SdkLog.debug(TAG, "onResponse - no error");
            T body = response.body();
            // A wrapped body is unwrapped, so the caller gets its content rather than the wrapper.
            if (body != null && body instanceof LinkedResourceWrapper) {
                SdkLog.debug(TAG, "onResponse - unwrapping response object");
                SdkLog.info(TAG, "Response from the server had errors");
                LinkedResourceWrapper w = (LinkedResourceWrapper) body;
                callback.onResponse(w.getContent(), null);
            } else {
                // A successful raw ResponseBody is not passed on, and the caller gets null for
                // both result and error.
                if (body instanceof ResponseBody) {
                    SdkLog.info(TAG, "Response body was invalid");
                    callback.onResponse(null, null);
                } else {
                    // Other bodies, including a null body, go to the caller unchanged.
                    callback.onResponse(response.body(), null);
                }
            }
        } else {
            try {
                SdkLog.debug(TAG, "onResponse - error body");
                E errorToReturn = parseErrorBody(response);
                errorToReturn.setHttpResponseCode(response.code());
                callback.onResponse(null, errorToReturn);
            } catch (MalformedJsonException | EOFException msje) {
                E errorToReturn = createError();
                if (errorToReturn != null) {
                    errorToReturn.setHttpResponseCode(response.code());
                    handleServiceUnavailable(errorToReturn, response.code());
                    callback.onResponse(null, errorToReturn);
                } else {
                    // Without an error type the parse exception goes to onFailure, and since it is
                    // not an HttpException it ends at callback.onFailure.
                    onFailure(call, msje);
                }
            } catch (Exception thr) {
                SdkLog.error(TAG, "onResponse problem with error body - not SDKError?", thr);
                // Any other conversion error is logged and re-routed through onFailure, where a
                // non-HttpException reaches callback.onFailure.
                onFailure(call, thr);
            }
        }
    }
}
