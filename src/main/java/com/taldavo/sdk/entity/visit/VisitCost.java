/*
 * Declares how a visit is priced and billed: the expected copay and extension cost as doubles,
 * coupon state, deferred-billing texts, and the outcome of the eligibility check as an error, a
 * reason, a suggestion and a status.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKResponseSuggestion;

/**
 * Entity object for visit cost.
 */
public interface VisitCost extends SDKEntity {
    /**
     * These amounts are binary doubles, so 0.1 plus 0.2 does not come out exactly as 0.3, and
     * totals need rounding before display.
     */
    double getExpectedConsumerCopayCost();
    String getCouponCode();
    double getExtensionCost();
    boolean isDeferredBillingInEffect();
    String getDeferredBillingText();
    String getDeferredBillingWrapUpText();
    SDKError getEligibilityError();
    String getEligibilityExceptionReason();
    String getEligibilityRequestError();
    SDKResponseSuggestion getEligibilityRequestErrorSuggestion();
    String getPaymentMessage();
    String getEligibilityRequestStatus();
    boolean canApplyCouponCode();
    String getProposedCouponCode();
    boolean isFree();
    boolean hasCostChangedWithVisitTransfer();
}
