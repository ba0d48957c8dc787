package com.taldavo.sdk.internal.callback;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.manager.SDKCallback;

/**
 * An SDK callback for fire-and-forget calls: the answer is dropped.
 */
public class NoOpSdkCallback<T> implements SDKCallback<T, SDKError> {

    @Override
    public void onResponse(T response, SDKError error) {
    }

    @Override
    public void onFailure(Throwable throwable) {
    }
}
