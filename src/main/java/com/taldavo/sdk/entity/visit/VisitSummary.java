/*
 * Gathers one visit's participants, location, pharmacy and shipping address, along with its
 * intake, provider entries, triage questions, schedule, cost, formulary restriction, notice texts
 * and invite emails.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.VisitModality;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.ConsumerInfo;
import com.taldavo.sdk.entity.pharmacy.Pharmacy;
import com.taldavo.sdk.entity.provider.ProviderInfo;
import java.util.List;
import java.util.Set;

/**
 * Entity object for visit summary.
 */
public interface VisitSummary extends SDKEntity {
    /**
     * Here providers come back as ProviderInfo, whereas Visit and Appointment return a Provider
     * for the assigned provider.
     */
    ProviderInfo getAssignedProviderInfo();
    Consumer getConsumer();
    ConsumerFeedbackQuestion getConsumerFeedbackQuestion();
    State getConsumerLocation();
    ConsumerInfo getConsumerProxy();
    StateFormularyRestriction getFormularyRestriction();
    String getAdditionalHipaaNoticeText();
    String getDisposition();
    String getEndReason();
    String getHipaaNoticeText();
    Set<String> getInviteEmails();
    String getPracticeName();
    /**
     * Unlike the wildcard lists in Intake, the triage questions are typed as a plain List of
     * TriageQuestion.
     */
    List<TriageQuestion> getTriageQuestions();
    Intake getIntake();
    VisitModality getModality();
    Pharmacy getPharmacy();
    ProviderEntries getProviderEntries();
    ProviderInfo getProviderProxy();
    VisitSchedule getSchedule();
    Address getShippingAddress();
    VisitCost getVisitCost();
}
