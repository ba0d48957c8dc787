/*
 * Holds a lab test's code and name, both read from JSON and both defaulting to empty strings.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.LabCode;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class LabCodeImpl extends AbsHashableEntity implements LabCode {
    /**
     * Starting at "" keeps getTestCode from returning null when the key is absent, and testName
     * below does the same.
     */
    @Expose
    @SerializedName("testCode")
    private String testCode = "";

    @Expose
    @SerializedName("testName")
    private String testName = "";

    @Override
    public String getTestCode() {
        return testCode;
    }

    @Override
    public String getTestName() {
        return testName;
    }

    /**
     * Puts both fields into the array the hashable base class works from, so two lab codes with
     * the same code and name give equal arrays.
     */
    @Override
    public Object[] getHashable() {
        return new Object[]{ getTestCode(), getTestName() };
    }

    public static final AbsParcelableEntity.Creator<LabCodeImpl> CREATOR = new AbsParcelableEntity.Creator<>(LabCodeImpl.class);

    public static final Defaults DEFAULTS = new Defaults();

    public static final class Defaults {
        private Defaults() {
        }
    }
}
