/*
 * Keeps one result code per conference and publishes it, with disconnect flags, into the view
 * model's saved state. Subclasses supply the log tag and the starting bundle. Each report method
 * calls setResultCode, which keeps only the first code and then calls sendResult. So every report
 * sends the bundle again, even when its own code is ignored.
 */
package com.taldavo.sdk.internal.conference.result;

import android.os.Bundle;

import com.taldavo.sdk.internal.conference.viewmodel.ConferenceViewModel;
import com.taldavo.sdk.internal.util.SdkLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the conference result through the view model's saved state and holds on to
 * the result code.
 *
 * @param <VM> ViewModel
 */
public abstract class ConferenceResultReporter<VM extends ConferenceViewModel> {

    protected VM viewModel;
    private boolean appServerDisconnected;
    private boolean videoDisconnected;
    private int resultCode;

    public ConferenceResultReporter(VM viewModel) {
        // -1 means no code has been set yet.
        resultCode = -1;
        this.viewModel = viewModel;
        appServerDisconnected = viewModel.getNetworkLiveData().get();
        // Both flags are sampled once, here. Video counts as disconnected if the metrics say the
        // conference is not active at construction time.
        videoDisconnected = !viewModel.getMetrics().isConferenceActive();
    }

    public Map<String, Boolean> getStatusFlags() {
        HashMap<String, Boolean> statusFlags = new HashMap<>();
        statusFlags.put("statusVideoDisconnected", videoDisconnected);
        statusFlags.put("statusAppServerDisconnected", appServerDisconnected);
        return statusFlags;
    }

    public abstract String getLogTag();

    public abstract Bundle createBundle();

    public void setResultCode(int code) {
        SdkLog.info("VISIT", getLogTag(), "Setting result code: " + code);
        // Example: reportTimeout then reportAbort leaves 1006. The second call still logs and
        // sends the bundle with 1006.
        if (resultCode == -1) {
            resultCode = code;
        }
        SdkLog.verbose("VISIT", getLogTag(), "Result code set to: " + resultCode);
        sendResult();
    }

    public void sendResult() {
        SdkLog.debug("VISIT", getLogTag(), "setResultCode - code = " + resultCode);
        Bundle result = createBundle();
        result.putInt("awsdkVisitResultCode", resultCode);
        for (Map.Entry<String, Boolean> flag : getStatusFlags().entrySet()) {
            result.putBoolean(flag.getKey(), flag.getValue());
            SdkLog.debug("VISIT", getLogTag(), "setResultBundle - adding flag - " + flag.getKey() + "=" + flag.getValue());
        }
        // The remote log line is sent on every sendResult, one per report call.
        viewModel.sendRemoteLog("video conference ended");
        viewModel.setSavedState(result);
    }

    public void reportAbort() {
        setResultCode(1010);
    }

    public void reportFailure() {
        setResultCode(1008);
    }

    public void reportTimeout() {
        setResultCode(1006);
    }

    public void reportCompleted() {
        setResultCode(1002);
    }

    /**
     * A console brought back (recreated, or opened from the resumed-visit notification) loads its
     * conference again, as the reload button does.
     */
    public void reconnect() {
        viewModel.onReloadButtonTapped(null);
    }
}
