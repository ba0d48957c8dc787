package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for state formulary restriction.
 */
public interface StateFormularyRestriction extends SDKEntity {
    boolean isRestrictedToOtc();
    boolean isStateFormularyActive();
}
