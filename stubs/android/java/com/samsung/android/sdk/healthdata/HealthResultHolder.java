package com.samsung.android.sdk.healthdata;

import android.os.Handler;

/**
 * Stand-in for the health SDK's pending result: the answer is known when the request is made and is handed to the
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
