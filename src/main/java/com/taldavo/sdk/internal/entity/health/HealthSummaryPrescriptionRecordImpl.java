/*
 * Adds prescription details to a health summary record: dosage, duration, frequency, instructions,
 * quantity, unit qualifier, prescriber, refill count and three flags. The string fields default to
 * empty strings, and none of the fields has a setter here. getHashable appends all eleven values
 * to the parent's array, so the combined array changes whenever an inherited value or a
 * prescription value does.
 */
package com.taldavo.sdk.internal.entity.health;

import com.taldavo.sdk.entity.health.HealthSummaryPrescriptionRecord;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.Arrays;

public final class HealthSummaryPrescriptionRecordImpl extends HealthSummaryRecordImpl
  implements HealthSummaryPrescriptionRecord {
  public static final Companion Companion = new Companion();

  @Expose
  @SerializedName("dosage")
  private final String dosage;
  @Expose
  @SerializedName("duration")
  private final String duration;
  @Expose
  @SerializedName("frequency")
  private final String frequency;
  @Expose
  @SerializedName("instructions")
  private final String instructions;
  /**
   * Serialized under the key quantityToDispense but read through getQuantity.
   */
  @Expose
  @SerializedName("quantityToDispense")
  private final String quantity;
  @Expose
  @SerializedName("dispenseAsWritten")
  private boolean dispenseAsWritten;
  @Expose
  @SerializedName("asNeeded")
  private boolean asNeeded;
  @Expose
  @SerializedName("stopWhenDirected")
  private boolean stopWhenDirected;
  @Expose
  @SerializedName("refillTotal")
  private int refillTotal;
  @Expose
  @SerializedName("measurementUnitQualifier")
  private final String measurementUnitQualifier;
  @Expose
  @SerializedName("prescribedBy")
  private final String prescribedBy;

  public HealthSummaryPrescriptionRecordImpl() {
    dosage = "";
    duration = "";
    frequency = "";
    instructions = "";
    quantity = "";
    measurementUnitQualifier = "";
    prescribedBy = "";
  }

  @Override
  public boolean isDispenseAsWritten() {
    return dispenseAsWritten;
  }

  @Override
  public boolean isAsNeeded() {
    return asNeeded;
  }

  @Override
  public boolean isStopWhenDirected() {
    return stopWhenDirected;
  }

  @Override
  public int getRefillTotal() {
    return refillTotal;
  }

  @Override
  public String getDosage() {
    return dosage;
  }

  @Override
  public String getDuration() {
    return duration;
  }

  @Override
  public String getFrequency() {
    return frequency;
  }

  @Override
  public String getInstructions() {
    return instructions;
  }

  @Override
  public String getQuantity() {
    return quantity;
  }

  @Override
  public String getMeasurementUnitQualifier() {
    return measurementUnitQualifier;
  }

  @Override
  public String getPrescribedBy() {
    return prescribedBy;
  }

  /**
   * This extends the base record's array, so the term, the dates and the self-reported
   * flag are part of it.
   */
  @Override
  public Object[] getHashable() {
    // Parent values come first and prescription values follow, so the order of both arrays fixes
    // each element's position.
    final Object[] base = super.getHashable();
    // The three booleans and refillTotal are autoboxed to fit the Object array.
    final Object[] own = new Object[] {
      isDispenseAsWritten(), isAsNeeded(), isStopWhenDirected(), getDosage(),
      getDuration(), getFrequency(), getInstructions(), getQuantity(),
      getRefillTotal(), getMeasurementUnitQualifier(), getPrescribedBy(),
    };
    // copyOf pads the base array with nulls up to the combined length, and arraycopy then fills
    // those slots from own. With the parent's 4 values and 11 here, the result has 15 elements,
    // and indices 4 to 14 hold the prescription values.
    final Object[] all = Arrays.copyOf(base, base.length + own.length);
    System.arraycopy(own, 0, all, base.length, own.length);
    return all;
  }

  public static final AbsParcelableEntity.Creator<HealthSummaryPrescriptionRecordImpl> CREATOR = new AbsParcelableEntity.Creator<>(HealthSummaryPrescriptionRecordImpl.class);

  public static final class Companion {
    private Companion() {}
  }
}
