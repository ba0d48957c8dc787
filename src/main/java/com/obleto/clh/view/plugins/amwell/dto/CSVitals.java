/*
 * Holds a set of vital signs, with weight and height each split into a major and a minor part. The
 * values are copied from an SDK Vitals object or passed in through the annotated constructor.
 * Every field is a boxed type, so any reading may be null.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.visit.Vitals;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CSVitals {

    private final Integer systolicBloodPressure;
    private final Integer diastolicBloodPressure;
    private final Double temperature;
    private final Integer weightMajor;
    private final Integer weightMinor;
    private final Integer heightMajor;
    private final Integer heightMinor;

    /**
     * The positional order is systolic, diastolic, temperature, then weight before height, with
     * each major part before its minor part.
     */
    public CSVitals(
            @JsonProperty("systolicBloodPressure") Integer systolicBloodPressure,
            @JsonProperty("diastolicBloodPressure") Integer diastolicBloodPressure,
            @JsonProperty("temperature") Double temperature,
            @JsonProperty("weightMajor") Integer weightMajor,
            @JsonProperty("weightMinor") Integer weightMinor,
            @JsonProperty("heightMajor") Integer heightMajor,
            @JsonProperty("heightMinor") Integer heightMinor) {
        this.systolicBloodPressure = systolicBloodPressure;
        this.diastolicBloodPressure = diastolicBloodPressure;
        this.temperature = temperature;
        this.weightMajor = weightMajor;
        this.weightMinor = weightMinor;
        this.heightMajor = heightMajor;
        this.heightMinor = heightMinor;
    }

    /**
     * Copies each SDK getter directly instead of delegating to the other constructor. A null
     * vitals argument throws a NullPointerException.
     */
    public CSVitals(Vitals vitals) {
        this.systolicBloodPressure = vitals.getSystolic();
        this.diastolicBloodPressure = vitals.getDiastolic();
        this.temperature = vitals.getTemperature();
        this.weightMajor = vitals.getWeightMajor();
        this.weightMinor = vitals.getWeightMinor();
        this.heightMajor = vitals.getHeightMajor();
        this.heightMinor = vitals.getHeightMinor();
    }

    public Integer getDiastolicBloodPressure() {
        return diastolicBloodPressure;
    }

    public Integer getHeightMajor() {
        return heightMajor;
    }

    public Integer getHeightMinor() {
        return heightMinor;
    }

    /**
     * The annotation sets the JSON key to systolicBloodPressure, matching the constructor
     * parameter, no matter what the getter is called.
     */
    @JsonProperty("systolicBloodPressure")
    public Integer getSystolicBloodPresure() {
        return systolicBloodPressure;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Integer getWeightMajor() {
        return weightMajor;
    }

    public Integer getWeightMinor() {
        return weightMinor;
    }

}
