/*
 * Dependent enrollment built on DependentUpdate. It adds a provider id and a dependent check flag,
 * both settable, and a parent Consumer that can only be read here.
 */
package com.taldavo.sdk.entity.enrollment;

import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.DependentUpdate;

/**
 * Entity object for dependent enrollment.
 */
public interface DependentEnrollment extends DependentUpdate {
    Consumer getParent();
    boolean getPerformDependentCheck();
    String getProviderId();
    void setPerformDependentCheck(boolean performDependentCheck);
    void setProviderId(String providerId);
}
