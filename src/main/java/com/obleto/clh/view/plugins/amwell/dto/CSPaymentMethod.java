/*
 * Read-only copy of an SDK PaymentMethod, taken when constructed. The billing address goes through
 * CSPharmacy.buildAddress, so it is null when the method's address is missing or lacks a state or
 * country.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.billing.PaymentMethod;

/**
 * The consumer's stored payment method for JSON. Only the last digits of the card are known.
 */
public class CSPaymentMethod {

	private final String billingName;
	private final String type;
	private final String lastDigits;
	private final int expirationMonth;
	private final int expirationYear;
	private final boolean expired;
	private final CSAddress billingAddress;

	public CSPaymentMethod(PaymentMethod paymentMethod) {
		this.billingName = paymentMethod.getBillingName();
		this.type = paymentMethod.getType();
		this.lastDigits = paymentMethod.getLastDigits();
		this.expirationMonth = paymentMethod.getExpirationMonth();
		this.expirationYear = paymentMethod.getExpirationYear();
		// The expired flag is taken from the SDK at construction, not recomputed later from month
		// and year.
		this.expired = paymentMethod.isExpired();
		// Sharing the pharmacy helper makes payment and pharmacy addresses follow the same
		// state-and-country rule.
		this.billingAddress = CSPharmacy.buildAddress(paymentMethod.getBillingAddress());
	}

	public String getBillingName() {
		return billingName;
	}

	public String getType() {
		return type;
	}

	public String getLastDigits() {
		return lastDigits;
	}

	public int getExpirationMonth() {
		return expirationMonth;
	}

	public int getExpirationYear() {
		return expirationYear;
	}

	public boolean isExpired() {
		return expired;
	}

	public CSAddress getBillingAddress() {
		return billingAddress;
	}
}
