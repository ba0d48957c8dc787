package com.obleto.clh.webservices.model.pastcare;

/**
 * One service line in a past-care service group.
 */
public class Services {

	private String description;
	private int actualCostAmount;
	private int deductibleAmount;
	private int coinsuranceAmount;
	/**
	 * Boxed, but always set from the primitive constructor argument, so it is never null here.
	 * PastCareServiceGroup unboxes it directly.
	 */
	private Boolean outOfNetwork;

	public Services(String description, int actualCostAmount,
			int deductibleAmount, int coinsuranceAmount, boolean outOfNetwork) {

		this.description = description;
		this.actualCostAmount = actualCostAmount;
		this.deductibleAmount = deductibleAmount;
		this.coinsuranceAmount = coinsuranceAmount;
		this.outOfNetwork = outOfNetwork;
	}

	public final Boolean getOutOfNetwork() {
		return outOfNetwork;
	}

	/**
	 * @return int value of Deductible
	 */
	public final int getDeductibleAmount() {
		return deductibleAmount;
	}

	/**
	 * @return int value of coinsurance
	 */
	public final int getCoinsuranceAmount() {
		return coinsuranceAmount;
	}

	/**
	 * @return String name of Service
	 */
	public final String getDescription() {
		return description;
	}

	/**
	 * @return int value of cost
	 */
	public final int getActualCostAmount() {
		return actualCostAmount;
	}
}
