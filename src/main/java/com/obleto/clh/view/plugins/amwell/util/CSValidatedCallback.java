/*
 * Adapts the SDK's validated callback to a Capacitor PluginCall, adding rejection on validation
 * failure to the response handling CSCallback uses. Subclasses supply process, which may throw
 * only JSONException.
 */
package com.obleto.clh.view.plugins.amwell.util;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.manager.SDKValidatedCallback;
import com.getcapacitor.PluginCall;

import java.util.Map;

import org.json.JSONException;

/**
 * Works like CSCallback: a null response resolves with no data, or goes to process for the methods
 * in CSCallback's sendToProcessIfNoResponse.
 */
public abstract class CSValidatedCallback<T, E extends SDKError> implements SDKValidatedCallback<T, E> {

    /**
     * The call that every callback below settles.
     */
    private final PluginCall lastCall;

    public CSValidatedCallback(PluginCall call) {
        this.lastCall = call;
    }

    @Override
    public void onFailure(Throwable throwable) {
        lastCall.reject(throwable.getLocalizedMessage());
    }

    @Override
    public void onResponse(T response, E error) {
        try {
            if (error != null) {
                lastCall.reject(error.getMessage());
            } else if (response != null || CSCallback.sendToProcessIfNoResponse.contains(lastCall.getMethodName())) {
                process(response, lastCall);
            } else {
                lastCall.resolve();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            lastCall.reject(e.getMessage());
        }
    }

    @Override
    public void onValidationFailure(Map<String, String> map) {
        // Rejects with the map's toString text, listing each key and value.
        lastCall.reject(map.toString());
    }

    public abstract void process(T t, PluginCall lastCall) throws JSONException;

}
