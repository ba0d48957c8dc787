/*
 * Holds the settings of an on-demand specialty that Gson fills from JSON, using the keys named in
 * each SerializedName annotation. Each of the five flags is returned unchanged by its getter.
 * CREATOR lets the shared parcelable base rebuild instances by class.
 */
package com.taldavo.sdk.internal.entity.practice;

import com.taldavo.sdk.entity.practice.OnDemandSpecialty;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * an onDemand specialty
 */
public class OnDemandSpecialtyImpl extends AbsIdEntity implements OnDemandSpecialty {
    
    /**
     * Needed for Parcelable; the shared Creator rebuilds instances of this class from a
     * Parcel.
     */
    public static final AbsParcelableEntity.Creator<OnDemandSpecialtyImpl> CREATOR = new AbsParcelableEntity.Creator<>(OnDemandSpecialtyImpl.class);
    
    /**
     * Each flag below maps the JSON key of the same name. A key missing from the payload leaves
     * the flag false, its Java default.
     */
    @Expose
    @SerializedName("intakeConditionEnabled")
    private boolean intakeConditionEnabled;
    @Expose
    @SerializedName("intakeAllergiesEnabled")
    private boolean intakeAllergiesEnabled;
    @Expose
    @SerializedName("intakeMedicationsEnabled")
    private boolean intakeMedicationsEnabled;
    @Expose
    @SerializedName("intakeVitalsEnabled")
    private boolean intakeVitalsEnabled;
    /**
     * This flag is read through areProvidersAvailable rather than an is-prefixed getter.
     */
    @Expose
    @SerializedName("providersAvailable")
    private boolean providersAvailable;
    
    @Override
    public boolean areProvidersAvailable() {
        return providersAvailable;
    }
    
    /**
     * The getters have no side effects and return the values as deserialized.
     */
    @Override
    public boolean isIntakeVitalsEnabled() {
        return intakeVitalsEnabled;
    }
    
    @Override
    public boolean isIntakeConditionEnabled() {
        return intakeConditionEnabled;
    }
    
    @Override
    public boolean isIntakeAllergiesEnabled() {
        return intakeAllergiesEnabled;
    }
    
    @Override
    public boolean isIntakeMedicationsEnabled() {
        return intakeMedicationsEnabled;
    }
}
