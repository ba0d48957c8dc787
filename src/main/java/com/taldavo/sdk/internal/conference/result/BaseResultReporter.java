package com.taldavo.sdk.internal.conference.result;

import android.os.Bundle;

import com.taldavo.sdk.internal.conference.viewmodel.BaseVisitViewModel;
import com.taldavo.sdk.internal.util.SdkLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the visit result through the view model's saved state and holds on to the result code.
 *
 * @param <VM> ViewModel
 */
public abstract class BaseResultReporter<VM extends BaseVisitViewModel> {

    protected VM viewModel;
    private boolean appServerDisconnected;
    private boolean videoDisconnected;
    private int resultCode;

    /**
     * Constructor with viewModel reference
     *
     * @param viewModel the view model
     */
    public BaseResultReporter(VM viewModel) {
        // -1 means no code is set yet, and the first setResultCode call replaces it.
        resultCode = -1;
        this.viewModel = viewModel;
        // Network state is read once at construction, so later reconnects or disconnects are not
        // reflected.
        appServerDisconnected = viewModel.getNetworkLiveData().get();
    }

    /**
     * @return Map of flags along with their value to add to result bundle
     */
    public Map<String, Boolean> getStatusFlags() {
        // A fresh map on each call lets subclasses add their own flags without touching shared
        // state.
        HashMap<String, Boolean> statusFlags = new HashMap<>();
        statusFlags.put("statusVideoDisconnected", videoDisconnected);
        statusFlags.put("statusAppServerDisconnected", appServerDisconnected);
        return statusFlags;
    }

    public abstract String getLogTag();

    /**
     * @return Bundle to add result code + flags to and set to viewModel savedState
     */
    public abstract Bundle createBundle();

    /**
     * Send value back through viewModel SavedState
     */
    public void sendResult() {
        SdkLog.debug("VISIT", getLogTag(), "setResultCode - code = " + resultCode);
        // The subclass bundle comes first, so the result code and flags written after it override
        // any matching keys.
        Bundle result = createBundle();
        result.putInt("awsdkVisitResultCode", resultCode);
        for (Map.Entry<String, Boolean> flag : getStatusFlags().entrySet()) {
            result.putBoolean(flag.getKey(), flag.getValue());
            SdkLog.debug("VISIT", getLogTag(), "setResultBundle - adding flag - " + flag.getKey() + "=" + flag.getValue());
        }
        // The remote log is sent before the saved state is set.
        viewModel.sendRemoteLog("video conference ended");
        viewModel.setSavedState(result);
    }

    /**
     * Assign result code, unless one is already set, then send the result bundle.
     *
     * @param code result code
     */
    public void setResultCode(int code) {
        SdkLog.info("VISIT", getLogTag(), "Setting result code: " + code);
        // Only the first code sticks, but the bundle is still resent on every call. For example,
        // reportAbort then reportFailure sends 1010 both times.
        if (resultCode == -1) {
            resultCode = code;
        }
        SdkLog.verbose("VISIT", getLogTag(), "Result code set to: " + resultCode);
        sendResult();
    }

    /**
     * Report user abandoned visit
     */
    public void reportAbort() {
        setResultCode(1010);
    }

    public void reportFailure() {
        setResultCode(1008);
    }

    /**
     * Report visit completed successfully
     */
    public void reportCompleted() {
        setResultCode(1002);
    }

    /**
     * A console brought back (recreated, or opened from the resumed-visit notification) has no
     * conference to load again: its visit poll goes on, and the backend's remote log hears of it.
     */
    public void reconnect() {
        viewModel.sendRemoteLog("visit console reconnected");
    }

}
