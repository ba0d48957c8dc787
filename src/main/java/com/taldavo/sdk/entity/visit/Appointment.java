/*
 * Declares the read-only state of an appointment, covering who takes part, its cost, modality and
 * schedule, its check-in status and disposition, and its topics and specialty.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.VisitModality;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.ConsumerInfo;
import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.entity.provider.ProviderType;
import java.util.List;

/**
 * Entity object for appointment.
 */
public interface Appointment extends SDKEntity {
    Provider getAssignedProvider();
    Consumer getConsumer();
    ConsumerInfo getConsumerProxy();
    VisitCost getCost();
    VisitModality getModality();
    VisitSchedule getSchedule();
    String getCheckInStatus();
    String getDisposition();
    String getFormattedInitiatorOverridePhoneNumber();
    String getInitiatorOverridePhoneNumber();
    String getNoteToPatient();
    String getPracticeName();
    String getSourceId();
    /**
     * Because the list is typed with a wildcard, callers can read its elements as Topic but cannot
     * add any through this reference.
     */
    List<? extends Topic> getTopics();
    ProviderType getSpecialty();
}
