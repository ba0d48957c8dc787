/*
 * Declares the read-only fields of one follow-up item: type, a recurrence flag with frequency and
 * duration as strings, a creation date and a description.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.SDKLocalDate;

/**
 * Entity object for agenda item follow up.
 */
public interface AgendaItemFollowUp extends SDKEntity {
    String getType();
    boolean isRecurring();
    String getFrequency();
    String getDuration();
    SDKLocalDate getCreatedDate();
    String getDescription();
}
