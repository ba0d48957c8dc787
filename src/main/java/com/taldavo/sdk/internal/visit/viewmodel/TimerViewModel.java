/*
 * Updates the shown visit timer by editing the current TimerData in place, logging it and
 * republishing it.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.conference.viewmodel.ConferenceVisitViewModel;
import com.taldavo.sdk.internal.visit.status.TimerData;

public class TimerViewModel extends MutableLiveData<TimerData> {

    private static final String TAG = ConferenceVisitViewModel.class.getName();

    public void setTime(long timeInMs) {
        TimerData timerValues = getValue();
        // No TimerData is created here, so both methods do nothing and log nothing until a value
        // has been set.
        if (timerValues != null) {
            timerValues.updateFromMillis(timeInMs);
            SdkLog.verbose("VISIT", TAG, "Timer time updated: " + timerValues.toString());
            setValue(timerValues);
        }
    }

    public void setTimerVisible(boolean isVisible) {
        TimerData timerValues = getValue();
        if (timerValues != null) {
            timerValues.setVisible(isVisible);
            SdkLog.debug("VISIT", TAG, "Timer visibility updated: " + timerValues.toString());
            setValue(timerValues);
        }
    }
}
