package com.taldavo.sdk.manager;

/**
 * Callback of an asynchronous SDK call: exactly one of the two methods is called.
 *
 * @param <T> the response type
 * @param <E> the error type
 */
public interface SDKCallback<T, E> {

    /**
     * The call completed: either the response or the error is set.
     */
    void onResponse(T response, E error);

    /**
     * The call failed before a response or error came back (network, parsing...).
     */
    void onFailure(Throwable throwable);
}
