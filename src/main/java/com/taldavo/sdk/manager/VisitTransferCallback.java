/*
 * Transfer outcome callback: on top of the inherited response, failure and validation-failure
 * methods it reports a new visit context, an unavailable provider, or a visit to start or transfer
 * to.
 */
package com.taldavo.sdk.manager;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.entity.visit.VisitContext;

/**
 * Callback of a visit transfer.
 */
public interface VisitTransferCallback extends SDKValidatedCallback<Void, SDKError> {

    void onNewVisitContext(VisitContext visitContext);

    void onProviderUnavailable();

    void onStartNewVisit(Visit visit);

    void onVisitTransfer(Visit visit);
}
