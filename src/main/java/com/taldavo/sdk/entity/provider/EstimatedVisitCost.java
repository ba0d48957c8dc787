/*
 * Visit cost estimate that holds base and extension costs as doubles, each with a formatted string
 * form, plus a currency code and a deferred billing flag.
 */
package com.taldavo.sdk.entity.provider;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for estimated visit cost.
 */
public interface EstimatedVisitCost extends SDKEntity {
    double getCost();
    String getCurrencyCode();
    double getExtensionCost();
    String getFormattedCost();
    String getFormattedExtensionCost();
    boolean isDeferredBillingSupported();
}
