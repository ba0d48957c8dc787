/*
 * Read-only counters for appointments, dependent access requests and total and unread inbox
 * messages, plus a flag for the next appointment's time.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for notifications.
 */
public interface Notifications extends SDKEntity {
    int getAppointmentCount();
    int getDependentAccessRequestCount();
    int getTotalInboxCount();
    int getUnreadInboxCount();
    boolean isTimeForNextAppointment();
}
