/*
 * Holder with no setters for one drug entry in a savings option. CLHWaysToSave fills it entirely
 * through the constructor, for both split drugs and alternative drugs, and the class only stores
 * and returns those values.
 */
package com.obleto.clh.webservices.model.pharma;

import com.obleto.clh.webservices.model.parseddataholder.PriceEstimate;

public class WaysToSaveSplitDrugs {
	private String name;
	private String chemicalName;
	private String splitInfo;
	private PriceEstimate estimate;
	private boolean isBestBuy;
	private String dosage;
	private String ndc;
	private String commonDaysOfSupply;
	private String usableQtyLabel;
	private String usableQty;
	
	/**
	 * The parameter order differs from the field order: ndc comes first, then usableQty,
	 * usableQtyLabel and commonDaysOfSupply, so swapped string arguments would still compile.
	 * splitInfo is null for alternative drugs, while dosage is null and isBestBuy is false for
	 * split drugs.
	 */
	public WaysToSaveSplitDrugs(String name, String chemicalName, String splitInfo, PriceEstimate estimate, boolean isBestBuy,
			String dosage, String ndc, String usableQty, String usableQtyLabel, String commonDaysOfSupply) {
		super();
		this.name = name;
		this.chemicalName = chemicalName;
		this.splitInfo = splitInfo;
		this.estimate = estimate;
		this.isBestBuy = isBestBuy;
		this.dosage = dosage;
		this.ndc = ndc;
		this.usableQty = usableQty;
		this.usableQtyLabel = usableQtyLabel;
		this.commonDaysOfSupply = commonDaysOfSupply;
	}
	
	
	public String getNDC(){
		return ndc;
	}

	public final String getName() {
		return name;
	}

	public final String getChemicalName() {
		return chemicalName;
	}

	public final String getSplitInfo() {
		return splitInfo;
	}

	public final PriceEstimate getEstimate() {
		return estimate;
	}

	public final String getDosage() {
		return dosage;
	}

	public final boolean isBestBuy() {
		return isBestBuy;
	}

	public final String getCommonDaysOfSupply() {
		return commonDaysOfSupply;
	}

	public final String getUsableQtyLabel() {
		return usableQtyLabel;
	}

	public final String getUsableQty() {
		return usableQty;
	}

}
