/*
 * Read-only view of an account holder. It adds to ConsumerInfo the subscription, gender identity,
 * phone and locale data, and flags for dependent status, enrollment, visit eligibility and
 * reminder texts. getProxies returns further Consumer objects, so one consumer can reference
 * others of the same type.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.insurance.Subscription;
import java.util.List;
import java.util.Locale;

/**
 * Entity object for consumer.
 */
public interface Consumer extends ConsumerInfo {
    GenderIdentity getGenderIdentity();
    Subscription getSubscription();
    String getAge();
    int getDependentCount();
    String getFormattedPhone();
    String getGender();
    String getLocalizedGenderName();
    String getPhone();
    Locale getPreferredLocale();
    List<Consumer> getProxies();
    String getSdkUserId();
    String getSourceId();
    boolean isAppointmentReminderTextsEnabled();
    boolean isDependent();
    boolean isEligibleForVisit();
    boolean isEnrolled();
}
