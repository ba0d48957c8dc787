/*
 * Parses the combined drug-and-dosage response. An errorMessage key stops parsing at once.
 * Otherwise it reads the drug name, NDC and quantity limit, hands the pricing object to
 * CLHPharmaPricing, and builds one CLHDrugDosageCombination per array entry. The resulting state
 * feeds the dropdown helpers, which list drug labels, pick a combination by index and build
 * quantity labels up to maxQuantityLimit. JSON and null-pointer failures are turned into a generic
 * error on the model instead of being thrown.
 */
package com.obleto.clh.webservices.model.pharma;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Model to handle the data for Combined Drug and Dosages Results web-service */

public class CLHPharmaDrugResults extends CLHWebServiceModel {

	private String errorMessage = null;
	private boolean isOTCResult = false;
	private String drugName, drugNDC;
	private CLHPharmaPricing pharmaPricing;
	/**
	 * selectedCombinationIndex is the last combination flagged as selected, or 0 if none is.
	 * maxQuantityLimit stays 0 when the response has no drugInfo.
	 */
	private int selectedCombinationIndex, maxQuantityLimit;
	private ArrayList<CLHDrugDosageCombination> drugDosageCombinations;

	@Override
	public void parse(String responce) throws Exception {
		try {
			JSONObject rootObject = new JSONObject(responce);
			if (!rootObject.isNull("errorMessage")) {
				this.errorMessage = rootObject.getString("errorMessage");
			} else {
				if (!rootObject.isNull("drugInfo")) {
					JSONObject drugInfo = rootObject.getJSONObject("drugInfo");
					this.drugName = CLHWebUtils.getJSONString(drugInfo, "name");
					this.drugNDC = CLHWebUtils.getJSONString(drugInfo, "ndc");
					// A missing limit gives 10 quantity choices in getSecondDropdownList.
					if (!drugInfo.isNull("maxQuantityLimit"))
						this.maxQuantityLimit = drugInfo.getInt("maxQuantityLimit");
					else
						this.maxQuantityLimit = 10;
				}
				if (!rootObject.isNull("pricing")) {
					this.pharmaPricing = new CLHPharmaPricing();
					this.pharmaPricing.parse(rootObject.getJSONObject("pricing"));
					// The result counts as OTC whenever the pricing object carries otcDrugInfo.
					// CLHPharmaPricing.parse then reads only the OTC data.
					if (!rootObject.getJSONObject("pricing").isNull("otcDrugInfo"))
						this.isOTCResult = true;
				}
				if (!rootObject.isNull("drugDosageCombinations")) {
					JSONArray combinations = rootObject.getJSONArray("drugDosageCombinations");
					if (combinations != null && combinations.length() > 0) {
						this.drugDosageCombinations = new ArrayList<CLHDrugDosageCombination>();
						for (int i = 0; i < combinations.length(); i++) {
							CLHDrugDosageCombination drugCombination = new CLHDrugDosageCombination(combinations.getJSONObject(i));
							this.drugDosageCombinations.add(drugCombination);
							if (drugCombination.isSelected())
								this.selectedCombinationIndex = i;
						}
					} else
						this.drugDosageCombinations = null;
				}
			}
		} catch (JSONException | NullPointerException e) {
			// The generic string goes into both the base-class error state and this class's own
			// errorMessage, because the overridden getErrorMessage returns the latter.
			this.setError(true);
			this.setErrorMessage(CLHWebUtils.ERROR_STRING);
			this.errorMessage = CLHWebUtils.ERROR_STRING;
		}
	}

	@Override
	public void clear() {
		this.drugName = null;
		this.drugNDC = null;
		if (this.pharmaPricing != null)
			this.pharmaPricing.clear();
		this.pharmaPricing = null;
	}

	public final String getDrugName() {
		return drugName;
	}
	public final String getDrugNDC() {
		return drugNDC;
	}
	public final CLHPharmaPricing getPharmaPricing() {
		return pharmaPricing;
	}
	@Override
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setPharmaPricing(CLHPharmaPricing pharmaPricing) {
		if (this.pharmaPricing != null) {
			this.pharmaPricing.clear();
			this.pharmaPricing = null;
		}
		this.pharmaPricing = pharmaPricing;
	}
	/**
	 * Uses only its argument, not this object's state. It returns null when the list is null or
	 * nothing in it is selected.
	 */
	public String getSelectedDosageLabel(ArrayList<CLHDosages> dosageList) {

		if (dosageList != null) {
			for (CLHDosages dosage : dosageList)
				if (dosage.isSelected())
					return dosage.getLabel();
		}
		return null;
	}
	public boolean isOTCResult() {
		return isOTCResult;
	}

	public final int getMaxQuantityLimit() {
		return maxQuantityLimit;
	}

	public final ArrayList<CLHDrugDosageCombination> getDrugDosageCombinations() {
		return drugDosageCombinations;
	}

	public ArrayList<String> getFirstDropdownList() {
		if (this.drugDosageCombinations != null && this.drugDosageCombinations.size() > 0) {
			ArrayList<String> labelList = new ArrayList<String>();
			for (CLHDrugDosageCombination bean : this.drugDosageCombinations) {
				labelList.add(bean.getDrugLabel());
			}
			return labelList;
		}
		return null;
	}

	/**
	 * Builds maxQuantityLimit entries numbered from 1, making the first one singular by dropping a
	 * trailing "s". For label "tablets" and limit 3, this gives "1 tablet", "2 tablets", "3
	 * tablets". A label of one character or less leaves the first entry with an empty unit.
	 */
	public ArrayList<String> getSecondDropdownList(String drugQuantityLabel) {
		ArrayList<String> labelList = new ArrayList<String>();
		String firstVal = "";
		for (int i = 1; i <= this.maxQuantityLimit; i++) {
			if (i == 1 && drugQuantityLabel.length() > 1) {
				if (drugQuantityLabel.endsWith("s"))
					firstVal = drugQuantityLabel.substring(0, drugQuantityLabel.length() - 1);
				else
					firstVal = drugQuantityLabel;
			}
			labelList.add(i+" "+(i == 1 ? firstVal : drugQuantityLabel));
		}
		return labelList;
	}

	public CLHDrugDosageCombination getSelectedDrugCombination(int index) {
		// The index is not range-checked, so an out-of-range value throws
		// IndexOutOfBoundsException.
		if (this.drugDosageCombinations != null && this.drugDosageCombinations.size() > 0)
			return this.drugDosageCombinations.get(index);
		return null;
	}

	public final int getSelectedCombinationIndex() {
		return selectedCombinationIndex;
	}

	class NDCLookup {
		String label, NDC;
		public NDCLookup(String label, String NDC) {
			this.label = label;
			this.NDC = NDC;
		}
	}
}
