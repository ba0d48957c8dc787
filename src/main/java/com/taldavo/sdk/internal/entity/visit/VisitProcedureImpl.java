/*
 * Represents one procedure on a visit: a wrapped term plus a billable flag, a priority and
 * modifiers, mapped from JSON by Gson. The name, description and code getters read through to the
 * TermImpl. getHashable supplies the term together with all three extra fields to the
 * AbsHashableEntity base.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.VisitProcedure;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.health.TermImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VisitProcedureImpl extends AbsHashableEntity implements VisitProcedure {

    @SuppressWarnings("unused")
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    // custom creator
    public static final AbsParcelableEntity.Creator<VisitProcedureImpl> CREATOR = new AbsParcelableEntity.Creator<>(VisitProcedureImpl.class);

    @Expose
    @SerializedName("procedure")
    private final TermImpl procedure;

    @Expose
    @SerializedName("billable")
    private boolean billable;

    @Expose
    @SerializedName("priority")
    private int priority;

    /**
     * Kept as one string; nothing here splits it into separate modifiers.
     */
    @Expose
    @SerializedName("modifiers")
    private String modifiers;

    /**
     * An empty TermImpl is the default, so getName, getDescription and getCode can call through
     * without a null check when Gson uses this constructor.
     */
    public VisitProcedureImpl() {
        procedure = new TermImpl();
    }

    @Override
    public String getName() {
        return procedure.getName();
    }

    @Override
    public String getDescription() {
        return procedure.getDescription();
    }

    @Override
    public String getCode() {
        return procedure.getCode();
    }

    @Override
    public boolean isBillable() {
        return billable;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getModifiers() {
        return modifiers;
    }

    @Override
    public Object[] getHashable() {
        // Billable and modifiers are included, so two procedures that differ only in modifiers
        // give different arrays. A null modifiers value is stored in the array as null.
        return new Object[]{procedure, isBillable(), getPriority(), getModifiers()};
    }
}
