/*
 * Wraps a Term with first and last occurrence dates and a self-reported flag. The dates are stored
 * as numeric strings and converted to SDKLocalDate, in the default time zone, each time a getter
 * is called. getHashable returns the raw strings, the flag and the term in a fixed order, which
 * subclasses extend.
 */
package com.taldavo.sdk.internal.entity.health;

import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.health.HealthSummaryRecord;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.TimeZone;

public class HealthSummaryRecordImpl extends AbsHashableEntity implements HealthSummaryRecord {
  public static final Companion Companion = new Companion();
  @Expose
  @SerializedName("term")
  private final TermImpl term;
  @Expose
  @SerializedName("firstOccurrence")
  private final String firstOccurrence;
  @Expose
  @SerializedName("lastOccurrence")
  private final String lastOccurrence;
  @Expose
  @SerializedName("selfReported")
  private boolean selfReported;

  public HealthSummaryRecordImpl() {
    firstOccurrence = "";
    lastOccurrence = "";
    // The non-null default term lets getName and getDescription delegate without a null check.
    term = new TermImpl();
  }

  @Override
  public String getName() {
    return term.getName();
  }

  @Override
  public String getDescription() {
    return term.getDescription();
  }

  @Override
  public SDKLocalDate getFirstOccurrence() {
    // An empty string means no date and returns null. Any other value must parse as a long, or
    // Long.parseLong throws NumberFormatException. The resulting date depends on
    // TimeZone.getDefault().
    return firstOccurrence.length() == 0 ? null
      : SDKLocalDate.Companion.valueOf(Long.parseLong(firstOccurrence), TimeZone.getDefault());
  }

  @Override
  public SDKLocalDate getLastOccurrence() {
    return lastOccurrence.length() == 0 ? null
      : SDKLocalDate.Companion.valueOf(Long.parseLong(lastOccurrence), TimeZone.getDefault());
  }

  @Override
  public boolean isSelfReported() {
    return selfReported;
  }

  @Override
  public Object[] getHashable() {
    return new Object[]{firstOccurrence, lastOccurrence, isSelfReported(), term};
  }

  public static final AbsParcelableEntity.Creator<HealthSummaryRecordImpl> CREATOR = new AbsParcelableEntity.Creator<>(HealthSummaryRecordImpl.class);

  public static final class Companion {
    private Companion() {}
  }
}
