/*
 * Represents one diagnosis on a visit: a wrapped term plus a priority, mapped from JSON by Gson.
 * The name, description and code getters read through to the TermImpl. getHashable supplies the
 * term and priority to the AbsHashableEntity base.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.VisitDiagnosis;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.health.TermImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VisitDiagnosisImpl extends AbsHashableEntity implements VisitDiagnosis {

    @SuppressWarnings("unused")
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    // custom creator
    public static final AbsParcelableEntity.Creator<VisitDiagnosisImpl> CREATOR = new AbsParcelableEntity.Creator<>(VisitDiagnosisImpl.class);

    @Expose
    @SerializedName("diagnosis")
    private final TermImpl diagnosis;

    @Expose
    @SerializedName("priority")
    private int priority;

    /**
     * An empty TermImpl is the default, so the read-through getters have a term to call when this
     * constructor is used and the JSON lacks a diagnosis.
     */
    public VisitDiagnosisImpl() {
        diagnosis = new TermImpl();
    }

    @Override
    public String getName() {
        return diagnosis.getName();
    }

    @Override
    public String getDescription() {
        return diagnosis.getDescription();
    }

    @Override
    public String getCode() {
        return diagnosis.getCode();
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public Object[] getHashable() {
        // Priority is boxed into the array, so two diagnoses that share a term but differ in
        // priority give different arrays.
        return new Object[]{diagnosis, getPriority()};
    }
}
