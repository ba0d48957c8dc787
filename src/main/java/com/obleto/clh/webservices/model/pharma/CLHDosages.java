/*
 * Holds one dosage option fixed by the constructor. CLHPharmaDrugResults.getSelectedDosageLabel
 * scans a list of these and returns the label of the first one whose selected flag is set.
 */
package com.obleto.clh.webservices.model.pharma;

/** Model to store the Dosage information */
public class CLHDosages {

	private int id;
	private String label, value, ndc;
	private boolean isSelected;

	public CLHDosages(int id, String label, String value, boolean isSelected, String ndc) {
		this.id = id;
		this.label = label;
		this.value = value;
		this.isSelected = isSelected;
		this.ndc = ndc;
	}

	public final int getId() {
		return id;
	}
	public final String getLabel() {
		return label;
	}
	public final String getValue() {
		return value;
	}
	public final boolean isSelected() {
		return isSelected;
	}
}
