/*
 * Represents one health term that can serve as a condition or an allergy. It carries a term id, a
 * display name and a current flag. Identity rests on termId alone: equals and hashCode ignore the
 * name and the flag. So two items with the same id count as one in a set, even when only one of
 * them is current.
 */
package com.taldavo.sdk.internal.entity.health;

import com.taldavo.sdk.entity.health.Allergy;
import com.taldavo.sdk.entity.health.Condition;
import com.taldavo.sdk.entity.health.ConsumerHealthItem;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ConsumerHealthItemImpl extends AbsSDKEntity implements ConsumerHealthItem, Condition, Allergy {
  public static final Companion Companion = new Companion();
  @Expose
  @SerializedName("termId")
  private long termId;
  @Expose
  @SerializedName("current")
  private boolean current;
  @Expose
  @SerializedName("displayName")
  private final String displayName;

  /**
   * Only the name gets a default here; termId starts at 0 and current at false.
   */
  public ConsumerHealthItemImpl() {
    displayName = "";
  }

  public final long getTermId() {
    return termId;
  }

  @Override
  public void setCurrent(boolean current) {
    this.current = current;
  }

  @Override
  public String getName() {
    return displayName;
  }

  @Override
  public boolean isCurrent() {
    return current;
  }

  @Override
  public int hashCode() {
    // Matches equals because both use termId only; items with termId 42 hash alike whatever their
    // names.
    return Long.hashCode(termId);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ConsumerHealthItemImpl && ((ConsumerHealthItemImpl) obj).termId == termId;
  }

  public static final AbsParcelableEntity.Creator<ConsumerHealthItemImpl> CREATOR = new AbsParcelableEntity.Creator<>(ConsumerHealthItemImpl.class);

  public static final class Companion {
    private Companion() {}
  }
}
