/*
 * Holds what a visit will cost and whether a coupon applies. It is filled either from positional
 * arguments or from an SDK Visit's cost object, and getVisitCost exports it as a Capacitor
 * JSObject for the web layer. The object never changes after it is built.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.visit.Visit;
import com.getcapacitor.JSObject;

public class CSVisitCost {

    private final boolean isFree;
    private final double baseCost;
    private final double extensionCost;
    private final double expectedCopay;
    private final String couponCode;
    private final String proposedCouponCode;
    private final boolean canApplyCouponCode;
    private final String paymentMessage;

    /**
     * Arguments are stored as given. The strings are positional, so swapping couponCode and
     * proposedCouponCode would still compile without any warning.
     */
    public CSVisitCost(
            boolean isFree,
            double baseCost,
            double extensionCost,
            double expectedCopay,
            String couponCode,
            String proposedCouponCode,
            boolean canApplyCouponCode,
            String paymentMessage) {
        this.isFree = isFree;
        this.baseCost = baseCost;
        this.extensionCost = extensionCost;
        this.expectedCopay = expectedCopay;
        this.couponCode = couponCode;
        this.proposedCouponCode = proposedCouponCode;
        this.canApplyCouponCode = canApplyCouponCode;
        this.paymentMessage = paymentMessage;
    }

    public CSVisitCost(Visit visit) {
        // Calls getVisitCost again for every argument, so the visit must carry a non-null cost
        // object.
        this(
                visit.getVisitCost().isFree(),
                visit.getVisitCost().getExpectedConsumerCopayCost(),
                visit.getVisitCost().getExtensionCost(),
                visit.getVisitCost().getExpectedConsumerCopayCost(),
                visit.getVisitCost().getCouponCode(),
                visit.getVisitCost().getProposedCouponCode(),
                visit.getVisitCost().canApplyCouponCode(),
                visit.getVisitCost().getPaymentMessage()
        );
    }

    public double getBaseCost() {
        return baseCost;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public double getExpectedCopay() {
        return expectedCopay;
    }

    public double getExtensionCost() {
        return extensionCost;
    }

    public String getPaymentMessage() {
        return paymentMessage;
    }

    public String getProposedCouponCode() {
        return proposedCouponCode;
    }

    public JSObject getVisitCost() {
        JSObject vc = new JSObject();
        // The keys match the field names, so the web side reads isFree and canApplyCouponCode as
        // booleans and the three amounts as doubles.
        vc.put("isFree", isFree());
        vc.put("baseCost", getBaseCost());
        vc.put("extensionCost", getExtensionCost());
        vc.put("expectedCopay", getExpectedCopay());
        vc.put("couponCode", getCouponCode());
        vc.put("proposedCouponCode", getProposedCouponCode());
        vc.put("canApplyCouponCode", isCanApplyCouponCode());
        vc.put("paymentMessage", getPaymentMessage());
        return vc;
    }

    public boolean isCanApplyCouponCode() {
        return canApplyCouponCode;
    }

    public boolean isFree() {
        return isFree;
    }
}
