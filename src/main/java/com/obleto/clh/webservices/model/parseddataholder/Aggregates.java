package com.obleto.clh.webservices.model.parseddataholder;

import android.text.SpannableStringBuilder;

/**
 * This class is the holder class for all the Aggregates values of providers details.
 * 
 */
public final class Aggregates {

	private String minPrice;
	private String maxPrice;
	private String numberOfRatedProviders;
	private String minPriceAfterHRA;
	private String maxPriceAfterHRA;
	private String doctorMedianPrice;
	private String minRateAmount;
	private String maxRateAmount;
	private String distinctPriceCountAfterHRA;
	/**
	 * The estimate field is package-private and final, so clear() leaves it set.
	 */
	final PriceEstimate estimate;

	/**
	 * median_price becomes doctorMedianPrice, while sm_low_end_range and sm_high_end_range become
	 * minRateAmount and maxRateAmount.
	 */
	public Aggregates(String minPrice, String maxPrice, String numberOfRatedProviders, String minPriceAfterHRA,
			String maxPriceAfterHRA, String median_price, String sm_low_end_range, String sm_high_end_range,
			String distinctPriceCountAfterHRA, PriceEstimate estimate) {
		super();
		this.minPrice = minPrice;
		this.maxPrice = maxPrice;
		this.numberOfRatedProviders = numberOfRatedProviders;
		this.minPriceAfterHRA = minPriceAfterHRA;
		this.maxPriceAfterHRA = maxPriceAfterHRA;
		doctorMedianPrice = median_price;
		minRateAmount = sm_low_end_range;
		maxRateAmount = sm_high_end_range;
		this.distinctPriceCountAfterHRA = distinctPriceCountAfterHRA;
		this.estimate = estimate;
	}

	/**
	 * @return the minPrice
	 */
	public String getMinPrice() {
		return minPrice;
	}

	/**
	 * @return the maxPrice
	 */
	public String getMaxPrice() {
		return maxPrice;
	}

	/**
	 * @return the numberOfRatedProviders
	 */
	public String getNumberOfRatedProviders() {
		return numberOfRatedProviders;
	}

	/**
	 * @return the estimate object
	 */
	public PriceEstimate getEstimates() {
		return estimate;
	}

	/**
	 * @return the SpannableStringBuilder for display Cost at doctor's office
	 *         aggregate price ( value corresponding to type doc)
	 */
	public final SpannableStringBuilder getRatePriceAggregates() {

		// Index 0 is read here, while the out-of-pocket getters below read index 1. The result is
		// null when estimate or that amount is missing.
		return (estimate != null && estimate.getSelectedTypeAmount(0) != null) ? estimate
				.getSelectedTypeAmount(0).getSpannableAmountString() : null;

	}

	/**
	 * @return return the PriceAmount object corresponding to type index.
	 */
	public PriceAmount getOOP() {
		return (estimate != null) ? estimate.getSelectedTypeAmount(1) : null;
	}

	/**
	 * This will check if there is an typeindex value associated with the
	 * estimate value of the curent provider object.
	 * 
	 * @return true , if there is a value of type index , false otherwise.
	 */
	public boolean isEstimateTypeIndex() {
		if (estimate != null) {
			PriceAmount oop = estimate.getSelectedTypeAmount(1);
			// The result is false whenever estimate or its index-1 amount is null.
			return (oop != null && oop.isTypeIndex());
		}
		return false;
	}

	/**
	 * @return calculates the piechart scale for this provider.
	 */
	public final int getMaxPriceAggregates() {
		if (estimate != null) {
			PriceAmount oop = estimate.getSelectedTypeAmount(1);
			// A return of -1 means there is no pie chart scale: either estimate or its index-1
			// amount is missing.
			return (oop != null) ? oop.getPieChartValue() : -1;
		}
		return -1;
	}

	/**
	 * @return the doctorMedianPrice
	 */
	public String getDoctorMedianPrice() {
		return doctorMedianPrice;
	}

	/**
	 * @return the minRateAmount
	 */
	public String getMinRateAmount() {
		return minRateAmount;
	}

	/**
	 * @return the maxRateAmount
	 */
	public String getMaxRateAmount() {
		return maxRateAmount;
	}

	/**
	 * @return the distinctPriceCountAfterHRA
	 */
	public String getDistinctPriceCountAfterHRA() {
		return distinctPriceCountAfterHRA;
	}

	/**
	 * Only the string fields are reset here.
	 */
	public void clear() {
		minPrice = null;
		distinctPriceCountAfterHRA = null;
		doctorMedianPrice = null;
		maxPrice = null;
		maxPriceAfterHRA = null;
		maxRateAmount = null;
		minPriceAfterHRA = null;
		minRateAmount = null;
		numberOfRatedProviders = null;
	}
}
