package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for visit diagnosis.
 */
public interface VisitDiagnosis extends SDKEntity {
    String getName();
    String getDescription();
    String getCode();
    int getPriority();
}
