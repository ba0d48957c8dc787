/*
 * Holds cost details for one provider procedure, set once through the constructor, with a few
 * getters that format values on the way out. The rewards value gets a dollar prefix, rewards
 * points go through decimal formatting, and a missing rewards explanation becomes an empty string.
 * clear() releases only part of the data: breakdown entries and the price are cleared and some
 * text fields nulled, while estimate, rewards, RBB and employer fields stay.
 */
package com.obleto.clh.webservices.model.parseddataholder;

import com.obleto.clh.utils.CLHUtils;

/**
 * This class is the holder class of cost details of providers, parsed from the response of a service call.
 * 
 */
public final class CostDetail {

	private Price price;
	private String procedureName;
	private String excludedText;
	private String includedText;
	private CostBreakdown costBreakdown[];
	private String message;
	private PriceEstimate estimate;
	private String rbbExemptMessage;
	private String employerName;
	private String priceVarianceText;
	private String fairPrice;
	private String rewardsPoints;
	private String rewardsValue;
	private RBBDetails rbbDetails;
	private String rewardsValueExplanation;

	/**
	 * Parameter order differs from field order: includedText comes before excludedText, and
	 * rbbDetail before rbbexemptmessage at the end.
	 */
	public CostDetail(Price price, String procedureName, String includedText, String excludedText,
			CostBreakdown costBreakdown[], String message, PriceEstimate estimate, String employerName,
			String priceVarianceText, String fairPrice,String rewardsPoints, String rewardsValue,
			String rewardsValueExplanation, RBBDetails rbbDetail, String rbbexemptmessage) {
		super();
		this.price = price;
		this.procedureName = procedureName;
		this.includedText = includedText;
		this.excludedText = excludedText;
		this.costBreakdown = costBreakdown;
		this.message = message;
		this.estimate = estimate;
		this.employerName = employerName;
		this.priceVarianceText = priceVarianceText;
		this.fairPrice = fairPrice;
		this.rewardsPoints = rewardsPoints;
		this.rewardsValue=rewardsValue;
		this.rewardsValueExplanation=rewardsValueExplanation;
		this.rbbDetails = rbbDetail;
		this.rbbExemptMessage = rbbexemptmessage;
	}
	

	public String getRewardsValueExplanation() {
		// Never returns null, so callers can show the result directly as text.
		return rewardsValueExplanation!=null ? rewardsValueExplanation : "";
	}

	/**
	 * @return return the rewardsValue
	 */
	public String getRewardsValue() {
		// A stored value of 25 is returned as $25; null stays null instead of becoming a bare
		// dollar sign.
		return rewardsValue != null ? "$" + rewardsValue : null;
	}

	

	/**
	 * @return the fairPrice
	 */
	public final String getFairPrice() {
		return fairPrice;
	}

	/**
	 * @return the employerName
	 */
	public final String getEmployerName() {
		return employerName;
	}

	/**
	 * @return the priceVarianceText
	 */
	public final String getPriceVarianceText() {
		return priceVarianceText;
	}

	public Price getPrice() {
		return price;
	}

	public String getProcedureName() {
		return procedureName;
	}

	public String getIncludedText() {
		return includedText;
	}

	public String getExcludedText() {
		return excludedText;
	}

	public CostBreakdown[] getCostBreakdown() {
		return costBreakdown;
	}

	public String getMessage() {
		return message;
	}

	public PriceEstimate getEstimate() {
		return estimate;
	}

	/**
	 * @return the rewardsPoints
	 */
	public String getRewardsPoints() {
		// Only non-null points are formatted; null passes through unchanged.
		if(rewardsPoints!=null){
		return 	CLHUtils.convertToDecimalFormat(rewardsPoints);	
		}
		return rewardsPoints;
	}

	/**
	 * @return the rbbDetails
	 */
	public final RBBDetails getRbbDetails() {
		return rbbDetails;
	}

	/**
	 * Method to clear part the data members of cost detail.
	 */
	public void clear() {
		if (costBreakdown != null) {
			for (int i = 0; i < costBreakdown.length; i++) {
				// Each breakdown entry is cleared before the array is dropped, which nulls its
				// label for any other holder sharing that entry.
				costBreakdown[i].clear();
			}
		}
		if (price != null)
			price.clear();
		costBreakdown = null;
		excludedText = null;
		includedText = null;
		procedureName = null;
		message = null;
	}


	public final String getRbbExemptMessage() {
		return rbbExemptMessage;
	}
}
