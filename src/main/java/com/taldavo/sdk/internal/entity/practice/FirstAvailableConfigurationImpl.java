/*
 * Holds the switches for which intake sections are enabled (condition, allergies, medications and
 * vitals), plus whether providers are available. Every flag starts false. Provider availability
 * has two entry points: getAreProvidersAvailable reads the stored field, while
 * areProvidersAvailable passes this instance to the interface's DefaultImpls helper, the class in
 * which Kotlin places interface method bodies.
 */
package com.taldavo.sdk.internal.entity.practice;

import com.taldavo.sdk.entity.practice.FirstAvailableConfiguration;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class FirstAvailableConfigurationImpl extends AbsIdEntity implements FirstAvailableConfiguration {
    public static final Companion Companion = new Companion(null);
    public static final AbsParcelableEntity.Creator<FirstAvailableConfigurationImpl> CREATOR =
            new AbsParcelableEntity.Creator<>(FirstAvailableConfigurationImpl.class);

    @SerializedName("intakeConditionEnabled")
    @Expose
    private boolean intakeConditionEnabled = false;

    @SerializedName("intakeAllergiesEnabled")
    @Expose
    private boolean intakeAllergiesEnabled = false;

    @SerializedName("intakeMedicationsEnabled")
    @Expose
    private boolean intakeMedicationsEnabled = false;

    @SerializedName("intakeVitalsEnabled")
    @Expose
    private boolean intakeVitalsEnabled = false;

    /**
     * Has no explicit initializer, but as a primitive boolean it is false until JSON sets it.
     */
    @SerializedName("providersAvailable")
    @Expose
    private boolean providersAvailable;

    /** {@inheritDoc} */
    public boolean isIntakeConditionEnabled() {
        return intakeConditionEnabled;
    }

    /** {@inheritDoc} */
    public boolean isIntakeAllergiesEnabled() {
        return intakeAllergiesEnabled;
    }

    /** {@inheritDoc} */
    public boolean isIntakeMedicationsEnabled() {
        return intakeMedicationsEnabled;
    }

    /** {@inheritDoc} */
    public boolean isIntakeVitalsEnabled() {
        return intakeVitalsEnabled;
    }

    /** {@inheritDoc} */
    @Override
    public boolean areProvidersAvailable() {
        // Does not read the field directly; the result is whatever the interface's DefaultImpls
        // helper computes for this instance.
        return FirstAvailableConfiguration.DefaultImpls.areProvidersAvailable(this);
    }

    /** {@inheritDoc} */
    @Override
    public boolean getAreProvidersAvailable() {
        return providersAvailable;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
