/*
 * Holds a consumer's health summary parsed from JSON as four lists. Diagnoses, procedures and
 * allergies share HealthSummaryRecordImpl, while prescriptions use
 * HealthSummaryPrescriptionRecordImpl. Every getter returns its stored list itself without
 * copying, and a list absent from the JSON reads as null.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.HealthSummary;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.health.HealthSummaryPrescriptionRecordImpl;
import com.taldavo.sdk.internal.entity.health.HealthSummaryRecordImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parcelable implementation of consumer health summary
 */
public final class HealthSummaryImpl extends AbsSDKEntity implements HealthSummary {

    @Expose
    @SerializedName("diagnoses")
    private List<HealthSummaryRecordImpl> diagnoses;

    @Expose
    @SerializedName("procedures")
    private List<HealthSummaryRecordImpl> procedures;

    @Expose
    @SerializedName("allergies")
    private List<HealthSummaryRecordImpl> allergies;

    /**
     * Its element type differs from the other three lists, so prescription entries carry their own
     * record class.
     */
    @Expose
    @SerializedName("prescriptions")
    private List<HealthSummaryPrescriptionRecordImpl> prescriptions;

    @Override
    public List<HealthSummaryRecordImpl> getAllergies() {
        return allergies;
    }

    @Override
    public List<HealthSummaryRecordImpl> getDiagnoses() {
        return diagnoses;
    }

    @Override
    public List<HealthSummaryPrescriptionRecordImpl> getPrescriptions() {
        return prescriptions;
    }

    @Override
    public List<HealthSummaryRecordImpl> getProcedures() {
        return procedures;
    }

    /**
     * Lets Android rebuild the summary from a Parcel.
     */
    public static final AbsParcelableEntity.Creator<HealthSummaryImpl> CREATOR = new AbsParcelableEntity.Creator<>(HealthSummaryImpl.class);

}
