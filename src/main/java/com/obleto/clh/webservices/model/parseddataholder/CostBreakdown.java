package com.obleto.clh.webservices.model.parseddataholder;

/**
 * Data holder class for providing and handling the cost breakdown values
 * 
 */
public final class CostBreakdown {

	private String label;
	/**
	 * The amount is stored as a whole int. clear() resets only the label.
	 */
	private int ammount;

	/**
	 * public constructor
	 * 
	 * @param label
	 * @param ammount
	 */
	public CostBreakdown(String label, int ammount) {
		super();
		this.label = label;
		this.ammount = ammount;
	}

	public String getLabel() {
		return label;
	}

	public int getAmmount() {
		return ammount;
	}

	public void clear() {
		label = null;
	}
}
