/*
 * Request bundling a consumer, a subscription and a visit context, all read only, with one
 * settable eligibility flag.
 */
package com.taldavo.sdk.entity.insurance;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.visit.VisitContext;

/**
 * Entity object for subscription update request.
 */
public interface SubscriptionUpdateRequest extends SDKEntity {
    VisitContext getVisitContext();
    boolean getIgnoreEligibilityChecks();
    Consumer getConsumer();
    Subscription getSubscription();
    /**
     * Declared next to getIgnoreEligibilityChecks; both return boolean, and
     * setIgnoreEligibilityChecks is the only setter for that flag.
     */
    boolean ignoreEligibilityChecks();
    void setIgnoreEligibilityChecks(boolean ignoreEligibilityChecks);
}
