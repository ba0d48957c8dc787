/*
 * Provider-side reporter built on ConferenceResultReporter. Its bundle holds the view model's
 * visit. The status flags add whether the required participants were connected. Its report methods
 * map outcomes to codes, and only the first code set sticks.
 */
package com.taldavo.sdk.internal.conference.result;

import android.os.Bundle;

import com.taldavo.sdk.internal.conference.viewmodel.ConferenceVisitViewModel;

import java.util.Map;

/**
 * Reporter for the conference visit end-point.  Builds the result bundle, including the visit and whether
 * the required participants were connected.
 */
public class ProviderVisitResultReporter extends ConferenceResultReporter<ConferenceVisitViewModel> {

    private static final String logTag = "com.taldavo.sdk.internal.d.l.d";

    private boolean providerConnected;

    private ProviderVisitResultReporter(ConferenceVisitViewModel viewModel) {
        super(viewModel);
        // Sampled once here, so connections made later do not change this flag.
        providerConnected = viewModel.getMetrics().hasRequiredParticipantsConnected();
    }

    public static ProviderVisitResultReporter create(ConferenceVisitViewModel viewModel) {
        return new ProviderVisitResultReporter(viewModel);
    }

    @Override
    public Map<String, Boolean> getStatusFlags() {
        // The base builds a new HashMap on each call, so adding the provider flag here leaves no
        // shared map altered.
        Map<String, Boolean> statuses = super.getStatusFlags();
        statuses.put("statusProviderConnected", providerConnected);
        return statuses;
    }

    @Override
    public String getLogTag() {
        return logTag;
    }

    @Override
    public Bundle createBundle() {
        Bundle result = new Bundle();
        result.putParcelable("awsdkVisit", viewModel.getVisit());
        return result;
    }

    public void reportJoinFailed() {
        setResultCode(1003);
    }

    public void reportLeft() {
        setResultCode(1005);
    }

    public void reportEndedComplete() {
        setResultCode(1001);
    }

    public void reportAbandoned() {
        // Gives the same 1004 as reportEndedByProvider without an end request, so the code alone
        // cannot tell the two apart.
        setResultCode(1004);
    }

    public void reportEndedByProvider() {
        int code = viewModel.isEndRequested() ? 1007 : 1004;
        setResultCode(code);
    }

    public void reportDisconnected() {
        setResultCode(1009);
    }

    public void reportEnded() {
        setResultCode(1000);
    }

}
