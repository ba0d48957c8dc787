/*
 * Pairs a search type code with a display label, read from the JSON keys "searchType" and "label".
 * Both fields are final, have no setters, and are set to "" by the constructor, so the getters
 * return non-null values on a constructed instance that gets no data.
 */
package com.taldavo.sdk.internal.entity.practice;

import com.taldavo.sdk.entity.practice.PracticeSearchType;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PracticeSearchTypeImpl extends AbsSDKEntity implements PracticeSearchType {
    public static final Companion Companion = new Companion(null);
    public static final AbsParcelableEntity.Creator<PracticeSearchTypeImpl> CREATOR =
            new AbsParcelableEntity.Creator<>(PracticeSearchTypeImpl.class);

    /**
     * The Java field is named type, but its JSON key is searchType.
     */
    @SerializedName("searchType")
    @Expose
    private final String type;

    @SerializedName("label")
    @Expose
    private final String label;

    public PracticeSearchTypeImpl() {
        type = "";
        label = "";
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
