/*
 * Serves as the matchmaking callback for one plugin call. The SDK's final response or a failure
 * settles that call, while the progress events along the way are broadcast to JavaScript listeners
 * on the VisitNotifications event. Each of these events carries only a name field, so the found
 * Provider is not forwarded to listeners. The call's result and the broadcast events travel on
 * separate paths and do not depend on each other.
 */
package com.obleto.clh.view.plugins.amwell.util;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.manager.MatchmakerCallback;
import com.obleto.clh.view.plugins.AmWell;
import com.obleto.clh.view.plugins.amwell.services.VisitContextService;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

public class CSFirstAvailableVisitNotification<T, E extends SDKError> implements MatchmakerCallback {

    private final PluginCall call;

    private final AmWell amwellPlugin;

    private final VisitContextService visitContextService;

    public CSFirstAvailableVisitNotification(AmWell amwellPlugin, VisitContextService visitContextService, PluginCall call) {
        this.call = call;
        this.amwellPlugin = amwellPlugin;
        this.visitContextService = visitContextService;
    }

    @Override
    public void onFailure(Throwable throwable) {
        call.reject(throwable.getLocalizedMessage());
    }

    @Override
    public void onProviderFound(Provider provider) {
        JSObject data = new JSObject();
        data.put("name", "providerFound");
        this.amwellPlugin.notifyListeners("VisitNotifications", data);
    }

    @Override
    public void onProviderListExhausted() {
        JSObject data = new JSObject();
        data.put("name", "providerListExhausted");
        this.amwellPlugin.notifyListeners("VisitNotifications", data);
    }

    @Override
    public void onRequestGone() {
        JSObject data = new JSObject();
        // The request-gone event reaches listeners under the name
        // findFirstAvailableFailedWithError.
        data.put("name", "findFirstAvailableFailedWithError");
        this.amwellPlugin.notifyListeners("VisitNotifications", data);
    }

    @Override
    public void onResponse(Void data, SDKError sdkError) {
        // The SDK returns no data here, so success resolves the call empty.
        if (sdkError != null) {
            call.reject(sdkError.getMessage());
        } else {
            call.resolve();
        }

    }

}
