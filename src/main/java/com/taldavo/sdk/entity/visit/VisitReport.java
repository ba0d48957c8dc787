/*
 * Declares the summary fields of one visit report: consumer, proxy and provider names, specialty,
 * disposition, end reason, a completed flag and the schedule.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.provider.ProviderType;

/**
 * Entity object for visit report.
 */
public interface VisitReport extends SDKEntity {
    String getConsumerName();
    String getProviderName();
    /**
     * The date is given both as an SDK local date and as a raw long.
     */
    SDKLocalDate getDate();
    long getRawDate();
    String getDisposition();
    String getConsumerProxyName();
    ProviderType getSpecialty();
    boolean isCompleted();
    String getEndReason();
    VisitSchedule getSchedule();
}
