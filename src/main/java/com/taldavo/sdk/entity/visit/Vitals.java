/*
 * Declares editable vital signs, each held as a boxed Integer or Double so that it can be null,
 * with a matching setter for each, plus isEmpty.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for vitals.
 */
public interface Vitals extends SDKEntity {
    Double getBmi();
    Integer getDiastolic();
    /**
     * Height comes as integer major and minor parts, and weight comes both as a single Double and
     * as integer major and minor parts.
     */
    Integer getHeightMajor();
    Integer getHeightMinor();
    Integer getPulse();
    Integer getSystolic();
    Double getTemperature();
    Double getWeight();
    Integer getWeightMajor();
    Integer getWeightMinor();
    boolean isEmpty();
    void setBmi(Double bmi);
    void setDiastolic(Integer diastolic);
    void setHeightMajor(Integer heightMajor);
    void setHeightMinor(Integer heightMinor);
    void setPulse(Integer pulse);
    void setSystolic(Integer systolic);
    void setTemperature(Double temperature);
    void setWeight(Double weight);
    void setWeightMajor(Integer weightMajor);
    void setWeightMinor(Integer weightMinor);
}
