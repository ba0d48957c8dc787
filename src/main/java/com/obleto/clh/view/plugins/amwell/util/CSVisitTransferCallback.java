/*
 * Settles a visit-transfer PluginCall and records the outcome in the shared VisitContextService. A
 * new visit context resolves with quick false and a started visit with quick true, each only after
 * the service is updated, so the service already holds it when the call resolves. A plain transfer
 * stores the visit but rejects, as do an unavailable provider, validation errors and failures.
 */
package com.obleto.clh.view.plugins.amwell.util;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.entity.visit.VisitContext;
import com.taldavo.sdk.manager.VisitTransferCallback;
import com.obleto.clh.view.plugins.amwell.services.VisitContextService;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.util.Map;

public class CSVisitTransferCallback<T, E extends SDKError> implements VisitTransferCallback {

    private final PluginCall call;

    private final VisitContextService visitContextService;

    public CSVisitTransferCallback(VisitContextService visitContextSerivce, PluginCall call) {
        this.visitContextService = visitContextSerivce;
        this.call = call;
    }

    @Override
    public void onFailure(Throwable e) {
        call.reject(e.getLocalizedMessage());
    }

    @Override
    public void onNewVisitContext(VisitContext visitContext) {
        this.visitContextService.setVisitContext(visitContext);
        JSObject res = new JSObject().put("quick", false);
        call.resolve(res);
    }

    @Override
    public void onProviderUnavailable() {
        call.reject("transfer failed");
    }

    @Override
    public void onStartNewVisit(Visit visit) {
        this.visitContextService.setVisit(visit);
        JSObject res = new JSObject().put("quick", true);
        call.resolve(res);
    }

    @Override
    public void onValidationFailure(Map<String, String> errors) {
        call.reject(errors.toString());
    }

    @Override
    public void onVisitTransfer(Visit visit) {
        // Stores the visit yet rejects with "transfer failed", so the caller sees a rejection
        // while the service holds the transferred visit.
        this.visitContextService.setVisit(visit);
        call.reject("transfer failed");
    }

    @Override
    public void onResponse(Void data, SDKError error) {
        // Any exception thrown while settling is caught and turned into a rejection with its
        // message.
        try {
            if (error != null) {
                call.reject(error.getMessage());
            } else {
                call.resolve();
            }
        } catch (Exception e) {
            call.reject(e.getMessage());
        }
    }
}
