/*
 * Describes a subscriber relationship read from JSON as a display name, a localized name and an
 * integer value. Equality, hashing and both predicates rest on that integer alone, so two
 * relationships with different names but the same value count as equal.
 */
package com.taldavo.sdk.internal.entity.insurance;

import com.taldavo.sdk.entity.insurance.Relationship;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RelationshipImpl extends AbsSDKEntity implements Relationship {
    public static final Companion Companion = new Companion(null);

    public static final AbsParcelableEntity.Creator<RelationshipImpl> CREATOR = new AbsParcelableEntity.Creator<>(RelationshipImpl.class);

    @Expose
    @SerializedName("localizedDisplayName")
    private String localizedDisplayName;

    @Expose
    @SerializedName("displayName")
    private final String displayName;

    /**
     * Filled from the warehouseValue key; this number is what equals, hashCode and the predicates
     * below compare.
     */
    @Expose
    @SerializedName("warehouseValue")
    private int value;

    /**
     * displayName is final, so it needs a starting value here; it stays the empty string until
     * Gson overwrites it.
     */
    public RelationshipImpl() {
        this.displayName = "";
    }

    @Override
    public String getLocalizedDisplayName() {
        return localizedDisplayName;
    }

    @Override
    public String getName() {
        return displayName;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        // Accepts any Relationship, not only this class, and compares nothing but getValue: values
        // 3 and 3 are equal even when the names differ. Null fails the instanceof test and yields
        // false.
        if (obj instanceof Relationship) {
            final Relationship r = (Relationship) obj;
            return r.getValue() == this.getValue();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same integer that equals compares, so equal objects share a hash code.
        return Integer.hashCode(getValue());
    }

    @Override
    public boolean isPrimarySubscriber() {
        // True only for value 1.
        return getValue() == 1;
    }

    @Override
    public boolean isValidForMinor() {
        final int val = this.getValue();
        // True for exactly 1, 4, 5 and 6; any other value, including 0 when the key is missing,
        // gives false.
        return val == 1 || val == 4 || val == 5 || val == 6;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
