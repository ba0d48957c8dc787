/*
 * Holds an estimated visit price in raw and pre-formatted forms, together with a deferred-billing
 * flag and a currency code. It is built by Jackson from JSON or copied field by field from an SDK
 * EstimatedVisitCost.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.provider.EstimatedVisitCost;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CSEstimatedVisitCost {

	/**
	 * In the copy constructor this is filled from the SDK's getCost. The formatted strings are
	 * stored as given and are never recomputed from these doubles.
	 */
	private final double baseCost;
	private final String formattedCost;
	private final double extensionCost;
	private final String formattedExtensionCost;
	private final boolean isDeferredBillingSupported;
	private final String currencyCode;

	/**
	 * With Jackson's default settings, a missing or null value for a primitive parameter arrives
	 * as 0.0 or false.
	 */
	@JsonCreator
	public CSEstimatedVisitCost(
			@JsonProperty("baseCost") double baseCost,
			@JsonProperty("formattedCost") String formattedCost,
			@JsonProperty("extensionCost") double extensionCost,
			@JsonProperty("formattedExtensionCost") String formattedExtensionCost,
			@JsonProperty("isDeferredBillingSupported") boolean isDeferredBillingSupported,
			@JsonProperty("currencyCode") String currencyCode) {

		this.baseCost = baseCost;
		this.formattedCost = formattedCost;
		this.extensionCost = extensionCost;
		this.formattedExtensionCost = formattedExtensionCost;
		this.isDeferredBillingSupported = isDeferredBillingSupported;
		this.currencyCode = currencyCode;
	}
	
	/**
	 * Each field comes straight from the matching SDK getter with no conversion.
	 */
	public CSEstimatedVisitCost(EstimatedVisitCost cost) {
		this(cost.getCost(), 
				cost.getFormattedCost(), 
				cost.getExtensionCost(), 
				cost.getFormattedExtensionCost(), 
				cost.isDeferredBillingSupported(), 
				cost.getCurrencyCode());
	}

	public double getBaseCost() {
		return baseCost;
	}

	public String getFormattedCost() {
		return formattedCost;
	}

	public double getExtensionCost() {
		return extensionCost;
	}

	public String getFormattedExtensionCost() {
		return formattedExtensionCost;
	}

	public boolean isDeferredBillingSupported() {
		return isDeferredBillingSupported;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}
}
