/*
 * Models a health plan record that Gson builds from JSON, with a name, a qualifier, two flags and
 * a nested PayerInfoImpl. Id and link handling come from AbsIdEntity. The HealthPlan interface is
 * answered through plain getters, except hasCardImage, which asks the inherited link lookup
 * instead of reading a stored field.
 */
package com.taldavo.sdk.internal.entity.insurance;

import com.taldavo.sdk.entity.insurance.HealthPlan;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class HealthPlanImpl extends AbsIdEntity implements HealthPlan {
    public static final Companion Companion = new Companion(null);

    public static final AbsParcelableEntity.Creator<HealthPlanImpl> CREATOR = new AbsParcelableEntity.Creator<>(HealthPlanImpl.class);

    @Expose
    @SerializedName("feedControlled")
    private boolean feedControlled;

    @Expose
    @SerializedName("name")
    private final String name;

    @Expose
    @SerializedName("qualifier")
    private final String qualifier;

    @Expose
    @SerializedName("usesSuffix")
    private boolean usesSuffix;

    @Expose
    @SerializedName("payerInfo")
    private PayerInfoImpl payerInfo;

    /**
     * name and qualifier are final, so they must get a value here and start as empty strings; Gson
     * can still write the JSON values over them by reflection.
     */
    public HealthPlanImpl() {
        super();
        this.name = "";
        this.qualifier = "";
    }

    /**
     * Narrows the return type to the concrete PayerInfoImpl; null when the JSON had no payerInfo
     * object.
     */
    @Override
    public PayerInfoImpl getPayerInfo() {
        return payerInfo;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getQualifier() {
        return qualifier;
    }

    @Override
    public boolean hasCardImage() {
        // True when the inherited getLink finds a link named cardImage; the image itself is not
        // loaded here.
        return getLink("cardImage") != null;
    }

    @Override
    public boolean isFeedControlled() {
        return feedControlled;
    }

    @Override
    public boolean isUsesSuffix() {
        return usesSuffix;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
