/*
 * Adapts the SDK's response and failure callbacks to a Capacitor PluginCall: failures and SDK
 * errors reject the call, data goes to the subclass's process, and an empty response resolves with
 * nothing. A fixed set of plugin method names still reaches process with a null response, so
 * subclasses for those methods must accept null. Exceptions thrown by process become rejections.
 */
package com.obleto.clh.view.plugins.amwell.util;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.exception.MessageNotReplyableException;
import com.taldavo.sdk.manager.SDKCallback;
import com.getcapacitor.PluginCall;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

public abstract class CSCallback<T, E extends SDKError> implements SDKCallback<T, E> {
    /**
     * Plugin method names, matched against PluginCall.getMethodName(), whose handlers get
     * process(null, call) instead of an empty resolve; CSValidatedCallback reads this set too.
     */
    static final Set<String> sendToProcessIfNoResponse = new HashSet<>(Arrays.asList(
            "isDependentAccessRequestExist",
            "rateProvider",
            "scheduleAppointment",
            "cancelAppointment",
            "acceptDependentAccessRequest",
            "declineDependentAccessRequest",
            "updatePreferredPharmacy"
    ));

    /**
     * The call this callback settles; every branch of onResponse resolves or rejects it.
     */
    private PluginCall lastCall;

    public CSCallback(PluginCall lastCall) {
        this.lastCall = lastCall;
    }


    @Override
    public void onFailure(Throwable e) {
        lastCall.reject(e.getLocalizedMessage());
    }

    @Override
    public void onResponse(T response, E error) {
        try {
            // Checked first, so an SDK error rejects the call even when a response is also
            // present.
            if (error != null) {
                lastCall.reject(error.getMessage());
            } else if (response != null) {
                process(response, lastCall);
            } else if (response == null && sendToProcessIfNoResponse.contains(lastCall.getMethodName())) {
                process(response, lastCall);
            } else {
                lastCall.resolve();
            }
        } catch (JSONException e) {
            // A failure inside process rejects the call with the exception's message.
            e.printStackTrace();
            lastCall.reject(e.getMessage());
        } catch (MessageNotReplyableException e) {
            e.printStackTrace();
            lastCall.reject(e.getMessage());
        }
    }

    public abstract void process(T t, PluginCall lastCall) throws JSONException, MessageNotReplyableException;

}
