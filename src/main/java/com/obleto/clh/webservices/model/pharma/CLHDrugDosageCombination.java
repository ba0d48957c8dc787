/*
 * Parses one drug-and-dosage combination from a JSON object at construction: its labels, its
 * selected flag and a list of package combinations. While building that list, parseCombination
 * records the index of a package flagged as common, which getSelectedPackageIndex reports.
 * getSelectedPackageCombination and getPackageLabelList read the same list and return null when it
 * is absent or empty. CLHPharmaDrugResults builds one of these for each entry in its combinations
 * array.
 */
package com.obleto.clh.webservices.model.pharma;

import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Model to store the Drug & Dosages combination */
public class CLHDrugDosageCombination {

	private String drugLabel, drugQuantityLabel;
	private boolean isSelected;
	private int selectedPackageIndex;
	private ArrayList<PackageCombination> packageCombinations;
	private JSONObject rootObject;

	public CLHDrugDosageCombination(JSONObject rootObject) throws Exception {
		this.rootObject = rootObject;
		parseCombination();
	}

	private void parseCombination() throws Exception {
		this.drugLabel = CLHWebUtils.getJSONString(this.rootObject, "drugLabel");
		this.drugQuantityLabel = CLHWebUtils.getJSONString(this.rootObject, "drugQuantityLabel");
		if (!this.rootObject.isNull("selected"))
			this.isSelected = this.rootObject.getBoolean("selected");
		if (!this.rootObject.isNull("packageCombinations")) {
			JSONArray combinationsJSON = this.rootObject.getJSONArray("packageCombinations");
			// An empty array leaves the list null, so the getters treat it like a missing key.
			if (combinationsJSON != null && combinationsJSON.length() > 0) {
				this.packageCombinations = new ArrayList<PackageCombination>();
				for (int i = 0; i < combinationsJSON.length(); i++) {
					PackageCombination combination = new PackageCombination(combinationsJSON.getJSONObject(i));
					this.packageCombinations.add(combination);
					// If several packages are common, the last one wins. If none is, the index
					// keeps its default of 0.
					if (combination.isCommonPackage())
						this.selectedPackageIndex = i;
				}
			} else
				this.packageCombinations = null;
		}
	}

	public final String getDrugLabel() {
		return drugLabel;
	}
	public final String getDrugQuantityLabel() {
		// Null becomes an empty string, so callers such as getSecondDropdownList can call length()
		// on the result.
		return drugQuantityLabel != null ? drugQuantityLabel : "";
	}
	public final boolean isSelected() {
		return isSelected;
	}
	public final ArrayList<PackageCombination> getPackageCombinations() {
		return packageCombinations;
	}
	public final int getSelectedPackageIndex() {
		return selectedPackageIndex;
	}

	public PackageCombination getSelectedPackageCombination(int index) {
		if (this.packageCombinations != null && this.packageCombinations.size() > 0) {
			// A negative index means the first common package, falling back to element 0 when none
			// is flagged. A non-negative index is not range-checked, so an out-of-range value
			// throws IndexOutOfBoundsException.
			if (index < 0) {
				for (PackageCombination bean : this.packageCombinations) {
					if (bean.isCommonPackage())
						return bean;
				}
			} else {
				return this.packageCombinations.get(index);
			}
			return this.packageCombinations.get(0);
		}
		return null;
	}

	public ArrayList<String> getPackageLabelList() {

		if (this.packageCombinations != null && this.packageCombinations.size() > 0) {
			ArrayList<String> packageLabelList = new ArrayList<String>();
			for (PackageCombination bean : this.packageCombinations) {
				packageLabelList.add(bean.getDosePackageLabel());
			}
			return packageLabelList;
		}
		return null;
	}
}
