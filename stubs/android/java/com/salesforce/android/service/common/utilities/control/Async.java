package com.salesforce.android.service.common.utilities.control;

/**
 * Stand-in for the chat SDK's async result (the SDK is served by no registry): only the members the app calls.
 * A handler gets the result once it is set, on the main thread.
 */
public interface Async<T> {
    Async<T> onResult(ResultHandler<? super T> handler);

    interface ResultHandler<T> {
        void handleResult(Async<?> operation, T result);
    }
}
