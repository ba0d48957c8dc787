/*
 * Changes only the error type of RestErrorCallback, so error bodies parse into
 * SDKPasswordErrorImpl and fallback errors are created as that class.
 */
package com.taldavo.sdk.internal.callback;

import com.taldavo.sdk.entity.SDKPasswordError;
import com.taldavo.sdk.internal.entity.SDKPasswordErrorImpl;
import com.taldavo.sdk.manager.SDKCallback;

/**
 * Callback whose error bodies are parsed as {@link SDKPasswordErrorImpl}.
 */
public class PasswordErrorCallback<T> extends RestErrorCallback<T, SDKPasswordErrorImpl> {

    public PasswordErrorCallback(SDKCallback<?, ? extends SDKPasswordError> incomingCallback) {
        super(incomingCallback);
    }

    /**
     * Must stay in step with createError, because the base class casts parsed errors to the same
     * type E.
     */
    @Override
    public Class getErrorClass() {
        return SDKPasswordErrorImpl.class;
    }

    @Override
    public SDKPasswordErrorImpl createError() {
        return new SDKPasswordErrorImpl();
    }
}
