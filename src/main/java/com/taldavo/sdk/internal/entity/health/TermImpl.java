/*
 * Holds a term's code, display name and description, and serves both as a Term and as a
 * Medication. Its id handling comes from AbsIdEntity. All three strings start empty, have getters
 * only and serialize under their annotated JSON keys.
 */
package com.taldavo.sdk.internal.entity.health;

import com.taldavo.sdk.entity.health.Medication;
import com.taldavo.sdk.entity.health.Term;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TermImpl extends AbsIdEntity implements Term, Medication {
  public static final Companion Companion = new Companion();
  @Expose
  @SerializedName("code")
  private final String code;
  @Expose
  @SerializedName("displayName")
  private final String displayName;
  @Expose
  @SerializedName("description")
  private final String description;

  public TermImpl() {
    // The chained assignment gives each final field the same empty string.
    code = displayName = description = "";
  }

  @Override
  public String getCode() {
    return code;
  }

  @Override
  public String getName() {
    return displayName;
  }

  @Override
  public String getDescription() {
    return description;
  }

  public static final AbsParcelableEntity.Creator<TermImpl> CREATOR = new AbsParcelableEntity.Creator<>(TermImpl.class);

  public static final class Companion {
    private Companion() {}
  }
}
