package com.taldavo.sdk.manager;

import java.util.Map;

/**
 * An {@link SDKCallback} for calls whose arguments are validated first.
 */
public interface SDKValidatedCallback<T, E> extends SDKCallback<T, E> {

    /**
     * The arguments failed validation; no request was sent.
     *
     * @param validationErrors field name to error key.
     */
    void onValidationFailure(Map<String, String> validationErrors);
}
