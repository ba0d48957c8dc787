/*
 * Describes one visit modality that Gson reads from the "availableModalities" set, with a
 * localized display name and a type taken from the JSON key "name". Getters return the fields
 * directly.
 */
package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.VisitModality;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VisitModalityImpl extends AbsParcelableEntity implements VisitModality {
    public static final Companion Companion = new Companion(null);
    @Expose
    @SerializedName("localizedDisplayName")
    private String localizedDisplayName;
    /**
     * Gson replaces this value only when "name" is present, so an entry without it reports
     * "VIDEO".
     */
    @Expose
    @SerializedName("name")
    private String modalityType = "VIDEO";
    public static final AbsParcelableEntity.Creator<VisitModalityImpl> CREATOR = new AbsParcelableEntity.Creator<>(VisitModalityImpl.class);

    @Override
    public String getLocalizedDisplayName() {
        return this.localizedDisplayName;
    }

    @Override
    public String getModalityType() {
        return this.modalityType;
    }

    /**
     * Empty companion; the marker-taking constructor exists only to reach the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
