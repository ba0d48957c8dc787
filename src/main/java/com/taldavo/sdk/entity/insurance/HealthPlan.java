/*
 * Read-only health plan with a name, a qualifier, its PayerInfo, and flags for card image, feed
 * control and suffix use.
 */
package com.taldavo.sdk.entity.insurance;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for health plan.
 */
public interface HealthPlan extends SDKEntity {
    PayerInfo getPayerInfo();
    String getName();
    String getQualifier();
    boolean hasCardImage();
    boolean isFeedControlled();
    boolean isUsesSuffix();
}
