/*
 * Read-only view of one prescription from a visit, filled by Gson from the @SerializedName keys
 * and exposed through the VisitRx getters. Most getters return the stored field as received. The
 * create date is instead parsed into an SDKLocalDate on every call, and the name and description
 * are read from the nested term object rather than stored here. Primitive fields fall back to
 * false or 0 when the data omits them.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.visit.VisitRx;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.health.TermImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VisitRxImpl extends AbsIdEntity implements VisitRx {

    public static final Companion Companion = new Companion();
    public static final AbsParcelableEntity.Creator<VisitRxImpl> CREATOR = new AbsParcelableEntity.Creator<>(VisitRxImpl.class);


    @Expose
    @SerializedName(value = "createDate")
    private String createDate;

    @Expose
    @SerializedName(value = "dispenseAsWritten")
    private boolean dispenseAsWritten;

    /**
     * Like the other boolean flags in this class, this reads false when the key is missing, so
     * "absent" and "false" look the same.
     */
    @Expose
    @SerializedName(value = "asNeeded")
    private boolean asNeeded;

    @Expose
    @SerializedName(value = "stopWhenDirected")
    private boolean stopWhenDirected;

    @Expose
    @SerializedName(value = "dosage")
    private String dosage;

    @Expose
    @SerializedName(value = "duration")
    private String duration;

    @Expose
    @SerializedName(value = "frequency")
    private String frequency;

    @Expose
    @SerializedName(value = "instructions")
    private String instructions;

    @Expose
    @SerializedName(value = "addlInstr")
    private String addlInstr;

    @Expose
    @SerializedName(value = "pharmacyNote")
    private String pharmacyNote;

    @Expose
    @SerializedName(value = "quantity")
    private String quantity;

    /**
     * Defaults to 0 when absent, so a missing value cannot be told apart from zero refills.
     */
    @Expose
    @SerializedName(value = "refills")
    private int refills;

    @Expose
    @SerializedName(value = "measurementUnitQualifier")
    private String measurementUnitQualifier;

    @Expose
    @SerializedName(value = "hasBeenReported")
    private boolean hasBeenReported;

    @Expose
    @SerializedName(value = "rxInstructions")
    private String rxInstructions;

    /**
     * Starts as an empty TermImpl so that getName and getDescription have an object to delegate to
     * when the data carries no term.
     */
    @Expose
    @SerializedName(value = "term")
    private final TermImpl term = new TermImpl();

    @Override
    public String getAddlInstr() {
        return this.addlInstr;
    }

    /**
     * Parses the raw string on each call rather than caching the result. A null or empty string
     * yields null without reaching SDKLocalDate.valueOf, and that method's own handling decides
     * what any other text produces.
     */
    @Override
    public SDKLocalDate getCreateDate() {
        return createDate == null || createDate.length() == 0 ? null : SDKLocalDate.Companion.valueOf(this.createDate);
    }

    /**
     * Description, and the name from getName below, come from the nested term rather than from
     * fields of this class.
     */
    @Override
    public String getDescription() {
        return this.term.getDescription();
    }

    @Override
    public String getDosage() {
        return this.dosage;
    }

    @Override
    public String getDuration() {
        return this.duration;
    }

    @Override
    public String getFrequency() {
        return this.frequency;
    }

    @Override
    public String getInstructions() {
        return this.instructions;
    }

    @Override
    public String getMeasurementUnitQualifier() {
        return this.measurementUnitQualifier;
    }

    @Override
    public String getName() {
        return this.term.getName();
    }

    @Override
    public String getPharmacyNote() {
        return this.pharmacyNote;
    }

    @Override
    public String getQuantity() {
        return this.quantity;
    }

    @Override
    public int getRefills() {
        return this.refills;
    }

    @Override
    public String getRxInstructions() {
        return this.rxInstructions;
    }

    @Override
    public boolean isAsNeeded() {
        return this.asNeeded;
    }

    @Override
    public boolean isDispenseAsWritten() {
        return this.dispenseAsWritten;
    }

    @Override
    public boolean isHasBeenReported() {
        return this.hasBeenReported;
    }

    @Override
    public boolean isStopWhenDirected() {
        return this.stopWhenDirected;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
