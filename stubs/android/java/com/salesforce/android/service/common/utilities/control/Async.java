// Stand-in for the Salesforce chat SDK's async result, which no registry serves: a handler gets the result once it is set, on the main thread.
package com.salesforce.android.service.common.utilities.control;

public interface Async<T> {
    Async<T> onResult(ResultHandler<? super T> handler);

    interface ResultHandler<T> {
        void handleResult(Async<?> operation, T result);
    }
}
