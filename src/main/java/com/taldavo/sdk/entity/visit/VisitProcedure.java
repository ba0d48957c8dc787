/*
 * Declares one procedure with its name, description, code, priority, modifiers as a single string
 * and a billable flag.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for visit procedure.
 */
public interface VisitProcedure extends SDKEntity {
    String getName();
    String getDescription();
    String getCode();
    boolean isBillable();
    int getPriority();
    String getModifiers();
}
