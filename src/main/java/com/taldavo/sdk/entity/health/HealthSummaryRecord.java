/*
 * Read-only health record with a name, a description, SDKLocalDate first and last occurrence
 * dates, and a self-reported flag.
 */
package com.taldavo.sdk.entity.health;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.SDKLocalDate;

/**
 * Entity object for health summary record.
 */
public interface HealthSummaryRecord extends SDKEntity {
    String getName();
    String getDescription();
    SDKLocalDate getFirstOccurrence();
    SDKLocalDate getLastOccurrence();
    boolean isSelfReported();
}
