/*
 * Full practice entity that extends PracticeInfo with address, phone, fax, hours, welcome message,
 * rank, scheduling flags and payment settings. Of the fields declared here, only the external URL,
 * an android Uri, and the external notification can be changed, each with a matching getter.
 */
package com.taldavo.sdk.entity.practice;

import android.net.Uri;
import com.taldavo.sdk.entity.Address;

/**
 * Entity object for practice.
 */
public interface Practice extends PracticeInfo {
    Uri getExternalURL();
    void setExternalURL(Uri externalURL);
    String getExternalNotification();
    void setExternalNotification(String externalNotification);
    Address getAddress();
    String getPhone();
    String getFormattedPhone();
    String getFax();
    String getHours();
    String getWelcomeMessage();
    boolean isShowAvailableNow();
    boolean isShowScheduling();
    boolean getHasFirstAvailableConfigurations();
    String getSourceId();
    int getRank();
    boolean isPaymentRequiredForScheduledVisits();
    String getPaymentRequiredForScheduledVisitsText();
}
