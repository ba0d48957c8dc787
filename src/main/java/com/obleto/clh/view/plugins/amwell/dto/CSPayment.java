/*
 * Immutable card entry that Jackson deserialises through the annotated constructor, one JSON key
 * per parameter. The billing address arrives as a nested CSAddress. Values are stored as received
 * and handed out unchanged by the getters.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A new payment card as the web layer sends it, read from JSON. Months and years are numbers.
 */
public class CSPayment {

	private final String billingName;
	private final String cardNumber;
	private final String cvvCode;
	/**
	 * Month and year are held as plain ints exactly as sent, and nothing here checks their range.
	 */
	private final int expMonth;
	private final int expYear;
	/**
	 * Built by CSAddress's own JSON mapping. It is null when the JSON leaves the key out.
	 */
	private final CSAddress billingAddress;

	@JsonCreator
	public CSPayment(@JsonProperty("billingName") String billingName,
					 @JsonProperty("cardNumber") String cardNumber,
					 @JsonProperty("cvvCode") String cvvCode,
					 @JsonProperty("expMonth") int expMonth,
					 @JsonProperty("expYear") int expYear,
					 @JsonProperty("billingAddress") CSAddress billingAddress) {
		this.billingName = billingName;
		this.cardNumber = cardNumber;
		this.cvvCode = cvvCode;
		this.expMonth = expMonth;
		this.expYear = expYear;
		this.billingAddress = billingAddress;
	}

	public String getBillingName() {
		return billingName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCvvCode() {
		return cvvCode;
	}

	public int getExpMonth() {
		return expMonth;
	}

	public int getExpYear() {
		return expYear;
	}

	public CSAddress getBillingAddress() {
		return billingAddress;
	}
}
