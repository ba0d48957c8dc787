/*
 * Declares one prescription as a set of strings (name, description, dosage, frequency, duration,
 * quantity), a refill count, several instruction texts and dispensing flags.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.SDKLocalDate;

/**
 * Entity object for visit rx.
 */
public interface VisitRx extends SDKEntity {
    String getAddlInstr();
    SDKLocalDate getCreateDate();
    String getDescription();
    String getDosage();
    String getDuration();
    String getFrequency();
    String getInstructions();
    String getMeasurementUnitQualifier();
    String getName();
    String getPharmacyNote();
    String getQuantity();
    /**
     * Refills is an int, but quantity is a String and must be parsed before any arithmetic.
     */
    int getRefills();
    String getRxInstructions();
    boolean isAsNeeded();
    boolean isDispenseAsWritten();
    boolean isHasBeenReported();
    boolean isStopWhenDirected();
}
