/*
 * Groups health records into four read-only lists. Allergies, diagnoses and procedures use
 * HealthSummaryRecord, while prescriptions use HealthSummaryPrescriptionRecord, which extends it
 * with dosing fields.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.health.HealthSummaryPrescriptionRecord;
import com.taldavo.sdk.entity.health.HealthSummaryRecord;
import java.util.List;

/**
 * Entity object for health summary.
 */
public interface HealthSummary extends SDKEntity {
    List<? extends HealthSummaryRecord> getAllergies();
    List<? extends HealthSummaryRecord> getDiagnoses();
    List<? extends HealthSummaryPrescriptionRecord> getPrescriptions();
    List<? extends HealthSummaryRecord> getProcedures();
}
