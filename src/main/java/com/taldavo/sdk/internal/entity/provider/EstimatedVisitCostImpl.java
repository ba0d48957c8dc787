/*
 * Carries a provider's estimated visit price as Gson reads it: raw and pre-formatted amounts for
 * the visit and for an extension, the currency they share, and whether billing may be deferred.
 * The array from getHashable covers every field except the deferred-billing flag.
 */
package com.taldavo.sdk.internal.entity.provider;

import com.taldavo.sdk.entity.provider.EstimatedVisitCost;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Contains Provider estimated cost details.
 */
public final class EstimatedVisitCostImpl extends AbsHashableEntity implements EstimatedVisitCost {

    public static final AbsParcelableEntity.Creator<EstimatedVisitCostImpl> CREATOR = new AbsParcelableEntity.Creator<>(EstimatedVisitCostImpl.class);

    @Expose
    @SerializedName("cost")
    private double cost;

    @Expose
    @SerializedName("formattedCost")
    private final String formattedCost;

    @Expose
    @SerializedName("extensionCost")
    private double extensionCost;

    @Expose
    @SerializedName("formattedExtensionCost")
    private final String formattedExtensionCost;

    @Expose
    @SerializedName("deferredBillingSupported")
    private boolean deferredBillingSupported;

    @Expose
    @SerializedName("currencyCode")
    private final String currencyCode;

    /**
     * The three strings start empty, so a response that omits them leaves empty text rather than
     * null.
     */
    public EstimatedVisitCostImpl() {
        formattedCost = "";
        formattedExtensionCost = "";
        currencyCode = "";
    }

    @Override
    public Object[] getHashable() {
        // The doubles are boxed to Double in the array. Leaving out deferredBillingSupported means
        // two costs that differ only in that flag give equal arrays, for example cost 25.0 in USD
        // with the flag true against the same cost and currency with the flag false.
        return new Object[]{
                getCost(), getFormattedCost(),
                getExtensionCost(), getFormattedExtensionCost(),
                getCurrencyCode()};
    }

    @Override
    public double getCost() {
        return cost;
    }

    /**
     * Get the currency code in which all the visit cost amounts are expressed in.
     *
     * @return The currency code for the patient. Use this when displaying the cost to the patient.
     */
    @Override
    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public double getExtensionCost() {
        return extensionCost;
    }

    @Override
    public String getFormattedCost() {
        return this.formattedCost;
    }

    @Override
    public String getFormattedExtensionCost() {
        return this.formattedExtensionCost;
    }

    @Override
    public boolean isDeferredBillingSupported() {
        return deferredBillingSupported;
    }

}
