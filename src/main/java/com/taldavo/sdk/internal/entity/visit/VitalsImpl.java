/*
 * Carries a set of vital-sign measurements, read and written through the Vitals getters and
 * setters and mapped by Gson to the @SerializedName keys. Every measurement is boxed, so null
 * marks a value that was not recorded. Setters store whatever they receive, including null, with
 * no range checks. isEmpty and getHashable both read through the getters but cover different sets
 * of fields.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.Vitals;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VitalsImpl extends AbsHashableEntity implements Vitals {

    public static final Companion Companion = new Companion();
    public static final AbsParcelableEntity.Creator<VitalsImpl> CREATOR = new AbsParcelableEntity.Creator<>(VitalsImpl.class);

    @Expose
    @SerializedName(value = "systolic")
    private Integer systolic;

    @Expose
    @SerializedName(value = "diastolic")
    private Integer diastolic;

    @Expose
    @SerializedName(value = "temperature")
    private Double temperature;

    @Expose
    @SerializedName(value = "weight")
    private Double weight;

    /**
     * Weight and height are also kept as major and minor parts alongside the single weight value,
     * and the class does no conversion between them.
     */
    @Expose
    @SerializedName(value = "weightMajor")
    private Integer weightMajor;

    @Expose
    @SerializedName(value = "weightMinor")
    private Integer weightMinor;

    @Expose
    @SerializedName(value = "heightMajor")
    private Integer heightMajor;

    @Expose
    @SerializedName(value = "heightMinor")
    private Integer heightMinor;

    @Expose
    @SerializedName(value = "bmi")
    private Double bmi;

    @Expose
    @SerializedName(value = "pulse")
    private Integer pulse;

    @Override
    public Double getBmi() {
        return this.bmi;
    }

    @Override
    public Integer getDiastolic() {
        return this.diastolic;
    }

    /**
     * Includes six of the ten measurements and leaves out weightMajor, weightMinor, heightMajor
     * and heightMinor. Two instances that match on those six but differ only in height, say
     * heightMajor 5 versus 6, give equal arrays.
     */
    @Override
    public Object[] getHashable() {
        return new Object[]{ getWeight(), getTemperature(), getDiastolic(), getSystolic(), getBmi(), getPulse() };
    }

    @Override
    public Integer getHeightMajor() {
        return this.heightMajor;
    }

    @Override
    public Integer getHeightMinor() {
        return this.heightMinor;
    }

    @Override
    public Integer getPulse() {
        return pulse;
    }

    @Override
    public Integer getSystolic() {
        return this.systolic;
    }

    @Override
    public Double getTemperature() {
        return this.temperature;
    }

    @Override
    public Double getWeight() {
        return this.weight;
    }

    @Override
    public Integer getWeightMajor() {
        return this.weightMajor;
    }

    @Override
    public Integer getWeightMinor() {
        return this.weightMinor;
    }

    /**
     * True only when all ten fields are null, so a single recorded value, even a zero pulse, makes
     * it false. A fresh instance is empty.
     */
    @Override
    public boolean isEmpty() {
        return getSystolic() == null
                && getDiastolic() == null
                && getWeight() == null
                && getTemperature() == null
                && getWeightMajor() == null
                && getWeightMinor() == null
                && getHeightMajor() == null
                && getHeightMinor() == null
                && getBmi() == null
                && getPulse() == null;
    }

    @Override
    public void setBmi(Double bmi) {
        this.bmi = bmi;
    }

    @Override
    public void setDiastolic(Integer diastolic) {
        this.diastolic = diastolic;
    }

    @Override
    public void setHeightMajor(Integer heightMajor) {
        this.heightMajor = heightMajor;
    }

    @Override
    public void setHeightMinor(Integer heightMinor) {
        this.heightMinor = heightMinor;
    }

    @Override
    public void setPulse(Integer pulse) {
        this.pulse = pulse;
    }

    @Override
    public void setSystolic(Integer systolic) {
        this.systolic = systolic;
    }

    @Override
    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    /**
     * Does not update weightMajor, weightMinor or bmi, so keeping them consistent is up to the
     * caller.
     */
    @Override
    public void setWeight(Double weight) {
        this.weight = weight;
    }

    @Override
    public void setWeightMajor(Integer weightMajor) {
        this.weightMajor = weightMajor;
    }

    @Override
    public void setWeightMinor(Integer weightMinor) {
        this.weightMinor = weightMinor;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
