/*
 * Holds the cost details of a visit as Gson maps them from JSON, and exposes them through the
 * VisitCost getters. Most getters return a field as it is. The eligibility getters are different:
 * they turn the raw eligibility error code into one of three SDK reason strings. When a code is
 * present, they pair that reason with the server's suggestion inside an SDKError. Some getters use
 * consumer-style names for other keys, such as getExpectedConsumerCopayCost for the member copay
 * key and isFree for zeroCostVisit.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.visit.VisitCost;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.SDKResponseSuggestionImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VisitCostImpl extends AbsSDKEntity implements VisitCost {
    @SuppressWarnings("unused")
    public static final Companion Companion = new Companion();

    /**
     * The constructor is private, so the static Companion field above is the only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    // custom creator
    public static final AbsParcelableEntity.Creator<VisitCostImpl> CREATOR = new AbsParcelableEntity.Creator<>(VisitCostImpl.class);

    @Expose
    @SerializedName("totalCostWaived")
    private boolean totalCostWaived;

    /**
     * Returned by getExpectedConsumerCopayCost; the JSON key says member while the getter says
     * consumer.
     */
    @Expose
    @SerializedName("expectedMemberCopayCost")
    private double expectedMemberCopayCost;

    @Expose
    @SerializedName("extensionCost")
    private double extensionCost;
    
    @Expose
    @SerializedName("couponCode")
    private String couponCode;

    @Expose
    @SerializedName("proposedCouponCode")
    private String proposedCouponCode;

    @Expose
    @SerializedName("eligibilityRequestStatus")
    private String eligibilityRequestStatus;

    /**
     * Raw server code; callers only ever see it after getEligibilityRequestError has mapped it.
     */
    @Expose
    @SerializedName("eligibilityRequestError")
    private String eligibilityRequestError;

    @Expose
    @SerializedName("eligibilityExceptionReason")
    private String eligibilityExceptionReason;

    /**
     * getEligibilityError attaches this to its SDKError, and the getter also returns it as it is,
     * even when there is no error.
     */
    @Expose
    @SerializedName("eligibilityRequestErrorSuggestion")
    private SDKResponseSuggestionImpl eligibilityRequestErrorSuggestion;

    @Expose
    @SerializedName("costCalculationStatus")
    private String costCalculationStatus;

    @Expose
    @SerializedName("deferredBillingInEffect")
    private boolean deferredBillingInEffect;

    @Expose
    @SerializedName("deferredBillingText")
    private String deferredBillingText;

    @Expose
    @SerializedName("deferredBillingWrapUpText")
    private String deferredBillingWrapUpText;

    /**
     * Backs isFree.
     */
    @Expose
    @SerializedName("zeroCostVisit")
    private boolean zeroCostVisit;

    @Expose
    @SerializedName("hasCostChangedWithVisitTransfer")
    private boolean hasCostChangedWithVisitTransfer;

    @Expose
    @SerializedName("canApplyCouponCode")
    private boolean canApplyCouponCode;

    @Expose
    @SerializedName("paymentMessage")
    private String paymentMessage;

    @Override
    public double getExpectedConsumerCopayCost() {
        return expectedMemberCopayCost;
    }

    public final String getCostCalculationStatus() {
        return costCalculationStatus;
    }

    @Override
    public String getCouponCode() {
        return couponCode;
    }

    @Override
    public double getExtensionCost() {
        return extensionCost;
    }

    @Override
    public boolean isDeferredBillingInEffect() {
        return deferredBillingInEffect;
    }

    @Override
    public String getDeferredBillingText() {
        return deferredBillingText;
    }

    @Override
    public String getDeferredBillingWrapUpText() {
        return deferredBillingWrapUpText;
    }

    @Override
    public SDKError getEligibilityError() {
        // Builds the error from the mapped reason, not the raw field, so the SDKError reason is
        // always one of the three normalised strings. A null raw error maps to null, so no
        // SDKError is built and null is returned.
        String error = getEligibilityRequestError();
        if (error != null) {
            SDKErrorImpl sdkError = new SDKErrorImpl();
            sdkError.setSDKErrorReason(error);
            sdkError.setSDKResponseSuggestion(getEligibilityRequestErrorSuggestion());
            return sdkError;
        }
        return null;
    }

    @Override
    public String getEligibilityExceptionReason() {
        return eligibilityExceptionReason;
    }

    /**
     * Both inaccurate-subscriber codes collapse to the bad-eligibility-info reason, a timeout
     * keeps its name, and any other non-null code falls to the generic exception reason. For
     * example, INACCURATE_DEPENDENT_SUBSCRIBER_INFO gives VALIDATION_BAD_ELIG_INFO. The
     * comparisons are case-sensitive, so a lower-case timeout code becomes
     * VALIDATION_ELIG_EXCEPTION.
     */
    @Override
    public String getEligibilityRequestError() {
        if (this.eligibilityRequestError == null) {
            return null;
        } else if ("INACCURATE_PRIMARY_SUBSCRIBER_INFO".equals(this.eligibilityRequestError) ||
                "INACCURATE_DEPENDENT_SUBSCRIBER_INFO".equals(this.eligibilityRequestError)) {
            return "VALIDATION_BAD_ELIG_INFO";
        } else if ("CONNECTION_TIMEOUT".equals(this.eligibilityRequestError)) {
            return "CONNECTION_TIMEOUT";
        } else {
            return "VALIDATION_ELIG_EXCEPTION";
        }
    }

    @Override
    public SDKResponseSuggestionImpl getEligibilityRequestErrorSuggestion() {
        return eligibilityRequestErrorSuggestion;
    }

    @Override
    public String getPaymentMessage() {
        return paymentMessage;
    }

    @Override
    public String getEligibilityRequestStatus() {
        return eligibilityRequestStatus;
    }

    public boolean getCanApplyCouponCode() {
        return canApplyCouponCode;
    }

    /**
     * Delegates to getCanApplyCouponCode, so both methods always report the same field.
     */
    @Override
    public boolean canApplyCouponCode() {
        return getCanApplyCouponCode();
    }

    @Override
    public String getProposedCouponCode() {
        return proposedCouponCode;
    }

    @Override
    public boolean isFree() {
        return zeroCostVisit;
    }

    @Override
    public boolean hasCostChangedWithVisitTransfer() {
        return hasCostChangedWithVisitTransfer;
    }
}
