// Stand-in for the Salesforce chat SDK's Async implementation, which no registry serves: holds one result and hands it to every handler on the main thread.
package com.salesforce.android.service.common.utilities.control;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BasicAsync<T> implements Async<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<ResultHandler<? super T>> handlers = new ArrayList<>();
    private T result;
    private boolean done;

    @Override
    public synchronized Async<T> onResult(ResultHandler<? super T> handler) {
        if (done) {
            main.post(() -> handler.handleResult(this, result));
        } else {
            handlers.add(handler);
        }
        return this;
    }

    public synchronized void setResult(T value) {
        result = value;
        done = true;
        for (ResultHandler<? super T> handler : handlers) {
            main.post(() -> handler.handleResult(this, value));
        }
        handlers.clear();
    }
}
