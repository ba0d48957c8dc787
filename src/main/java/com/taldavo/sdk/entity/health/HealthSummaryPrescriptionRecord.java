/*
 * Prescription entry extending HealthSummaryRecord with dispensing flags, a refill count, and
 * dosage, duration, frequency, quantity and unit values kept as strings.
 */
package com.taldavo.sdk.entity.health;

/**
 * Entity object for health summary prescription record.
 */
public interface HealthSummaryPrescriptionRecord extends HealthSummaryRecord {
    boolean isDispenseAsWritten();
    boolean isAsNeeded();
    boolean isStopWhenDirected();
    int getRefillTotal();
    String getDosage();
    String getDuration();
    String getFrequency();
    String getInstructions();
    String getQuantity();
    String getMeasurementUnitQualifier();
    String getPrescribedBy();
}
