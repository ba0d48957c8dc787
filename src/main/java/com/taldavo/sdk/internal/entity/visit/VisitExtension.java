/*
 * Carries one visit extension as deserialised from JSON: an extend type, an added time and the
 * cost of that time. Only the time and the cost have getters; the extend type is held in the
 * entity without one.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VisitExtension extends AbsSDKEntity {
    @SuppressWarnings("unused")
    public static final Companion Companion = new Companion();
    public static final class Companion {
        private Companion() {}
    }

    // custom creator
    public static final AbsParcelableEntity.Creator<VisitExtension> CREATOR = new AbsParcelableEntity.Creator<>(VisitExtension.class);

    @Expose
    @SerializedName("engagementExtendType")
    private String engagementExtendType;

    /**
     * An int field, so it reads 0 when the JSON gives no value.
     */
    @Expose
    @SerializedName("extensionTime")
    private int extensionTime;

    /**
     * A double amount with no rounding or currency handling in this class.
     */
    @Expose
    @SerializedName("extensionCost")
    private double extensionCost;

    public final int getExtensionTime() {
        return extensionTime;
    }

    public final double getExtensionCost() {
        return extensionCost;
    }
}
