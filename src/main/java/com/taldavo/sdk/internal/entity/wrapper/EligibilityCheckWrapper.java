/*
 * Gson decodes an eligibility check JSON envelope into this object, and getContent and
 * getEligibilityCheck return the same EligibilityCheck.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.insurance.EligibilityCheck;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": EligibilityCheck, "links": [...]}.
 */
public class EligibilityCheckWrapper extends LinkedResourceWrapper<EligibilityCheck> {

    /**
     * Stays null if the JSON has no "data" value.
     */
    @Expose
    @SerializedName("data")
    private EligibilityCheck data;

    @Override
    public EligibilityCheck getContent() {
        return data;
    }

    /**
     * Alias of getContent, returning the same reference.
     */
    public EligibilityCheck getEligibilityCheck() {
        return data;
    }
}
