package com.taldavo.sdk.entity.consumer;

/**
 * Entity object for consumer update.
 */
public interface ConsumerUpdate extends AbsConsumerUpdate {
    boolean isAppointmentReminderTextsEnabled();
    void setAppointmentReminderTextsEnabled(boolean enabled);
}
