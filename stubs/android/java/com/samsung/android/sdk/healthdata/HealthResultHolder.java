// Stand-in for the Samsung Health SDK's pending result, which no registry serves: hands a known answer to the listener.
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

/**
 * The answer is known when the request is made and is handed to the
 * listener on the requester's handler.
 */
public final class HealthResultHolder<T> {
    private final Handler handler;
    private final T result;

    HealthResultHolder(Handler handler, T result) {
        this.handler = handler;
        this.result = result;
    }

    public void setResultListener(ResultListener<T> listener) {
        handler.post(() -> listener.onResult(result));
    }

    public interface ResultListener<T> {
        void onResult(T result);
    }
}
