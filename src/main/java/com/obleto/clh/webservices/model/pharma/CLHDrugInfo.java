/*
 * Holds one drug variant, tagged with the parent type its creator passes in. Its fields are filled
 * from the stored JSON only when parseDrugInfo is called, so the getters return defaults until
 * then. Parsing reads the scalar fields, rebuilds the pharmacy list, parses a price estimate and
 * collects up to five ways-to-save options. Each option is labelled with a display string loaded
 * from app resources. addWaysToSaveOptions keeps that list ordered by descending percent savings,
 * and getWayToSaveObject looks an option up by its model name.
 */
package com.obleto.clh.webservices.model.pharma;

import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.R;
import com.obleto.clh.webservices.model.parseddataholder.PriceEstimate;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Model to store a Drug Information */
public class CLHDrugInfo {

	/**
	 * Parent type codes that CLHPharmaPricing.parse passes to the constructor; getParentDrugType
	 * returns them.
	 */
	public static final int PARENT_BRANDED = 1;
	public static final int PARENT_GENERIC = 2;
	public static final int PARENT_OTC = 3;

	/**
	 * These labels are resolved from CLHUtils.appContext when the class initialises, so that
	 * context must be set before the class is first used. Each one is handed to the matching
	 * ways-to-save option.
	 */
	public static final String SWITCH_TO_ALTERNATIVE = CLHUtils.appContext
			.getString(R.string.findMedicineSwitchToAnAlternateLabelText);
	public static final String GO_GENERIC = CLHUtils.appContext
			.getString(R.string.findMedicineGoGenericLabelText);
	public static final String SPLIT_PILLS = CLHUtils.appContext
			.getString(R.string.findMedicineSplitYourPillsLabelText);
	public static final String BUY_BULK = CLHUtils.appContext
			.getString(R.string.findMedicineBuyA90DaySuppyLabelText);
	public static final String MAIL_ORDER = CLHUtils.appContext
			.getString(R.string.findMedicineGetItDeliveredLabelText);

	private String dosageId, drugName, ndc, drugLabel, dosage, basicValue;
	/**
	 * isBestBuy and bestBuy come from two separate JSON keys and are set independently.
	 */
	private boolean isBestBuy, bestBuy;
	private int refPrice, parentDrugType;
	private JSONObject drugInfo;
	private PriceEstimate estimate;
	private ArrayList<CLHPharmacies> pharmaciesList;
	private ArrayList<CLHWaysToSave> waysToSaveList;
	private String specialtyDrugMessage;

	public CLHDrugInfo(JSONObject drugInfo, int parentType) {
		this.drugInfo = drugInfo;
		this.parentDrugType = parentType;
	}

	public void parseDrugInfo() throws JSONException {
		this.dosageId = CLHWebUtils.getJSONString(this.drugInfo, "dosageId");
		this.drugName = CLHWebUtils.getJSONString(this.drugInfo, "drugName");
		this.ndc = CLHWebUtils.getJSONString(this.drugInfo, "ndc");
		this.drugLabel = CLHWebUtils.getJSONString(this.drugInfo, "drugLabel");
		this.dosage = CLHWebUtils.getJSONString(this.drugInfo, "dosage");
		this.basicValue = CLHWebUtils.getJSONString(this.drugInfo, "basicValue");
		// Optional keys are read only when present and non-null, so missing values leave false or
		// 0.
		if (!this.drugInfo.isNull("isBestBuy"))
			this.isBestBuy = this.drugInfo.getBoolean("isBestBuy");
		if (!this.drugInfo.isNull("refPrice"))
			this.refPrice = this.drugInfo.getInt("refPrice");
		if (!this.drugInfo.isNull("bestBuy"))
			this.bestBuy = this.drugInfo.getBoolean("bestBuy");
		if (!this.drugInfo.isNull("pharmacies")) {
			JSONArray phaarmaciesArrayObject = this.drugInfo.getJSONArray("pharmacies");
			// A repeated parse replaces the pharmacy list rather than appending to it.
			if (this.pharmaciesList != null) {
				this.pharmaciesList.clear();
				this.pharmaciesList = null;
			}
			this.pharmaciesList = new ArrayList<CLHPharmacies>();
			for (int i = 0; i < phaarmaciesArrayObject.length(); i++) {
				CLHPharmacies pharmacies = new CLHPharmacies(phaarmaciesArrayObject.getJSONObject(i));
				pharmacies.parsePharmacies();
				this.pharmaciesList.add(pharmacies);
			}
		}
		if (!this.drugInfo.isNull("estimate"))
			this.estimate = CLHWebUtils.parseEstimateJSON(this.drugInfo.getJSONObject("estimate"), true);
		// Options are added in a fixed order, but addWaysToSaveOptions re-sorts them by savings.
		// When two options have equal savings, the one added later ends up ahead of the earlier
		// one.
		if (!this.drugInfo.isNull("waysToSave")) {
			JSONObject waysToSaveObject = this.drugInfo.getJSONObject("waysToSave");
			if (!waysToSaveObject.isNull("splitPill"))
				addWaysToSaveOptions(new CLHWaysToSave(waysToSaveObject.getJSONObject("splitPill"), SPLIT_PILLS));
			if (!waysToSaveObject.isNull("goGeneric"))
				addWaysToSaveOptions(new CLHWaysToSave(waysToSaveObject.getJSONObject("goGeneric"), GO_GENERIC));
			if (!waysToSaveObject.isNull("alternatives"))
				addWaysToSaveOptions(new CLHWaysToSave(waysToSaveObject.getJSONObject("alternatives"), SWITCH_TO_ALTERNATIVE));
			if (!waysToSaveObject.isNull("buyBulk"))
				addWaysToSaveOptions(new CLHWaysToSave(waysToSaveObject.getJSONObject("buyBulk"), BUY_BULK));
			if (!waysToSaveObject.isNull("mailOrder"))
				addWaysToSaveOptions(new CLHWaysToSave(waysToSaveObject.getJSONObject("mailOrder"), MAIL_ORDER));
		}
		this.specialtyDrugMessage = CLHWebUtils.getJSONString(this.drugInfo, "specialtyDrugMessage");
	}

	/**
	 * The option is parsed, then inserted before the first entry whose percent savings is not
	 * greater than its own, which keeps the list in descending order. For example, with 30 and 10
	 * already listed, a new 20 goes to index 1 and a new 5 goes to the end. The first option
	 * creates the list.
	 */
	private void addWaysToSaveOptions(CLHWaysToSave option) throws JSONException {
		if (this.waysToSaveList != null) {
			option.parseWaysToSave();
			boolean isAdded = false;
			for (int i = 0; i < this.waysToSaveList.size(); i++) {
				CLHWaysToSave presentOption = this.waysToSaveList.get(i);
				if (option.getPercentSavings() >= presentOption.getPercentSavings()) {
					this.waysToSaveList.add(i, option);
					isAdded = true;
					break;
				}
			}
			if (!isAdded)
				this.waysToSaveList.add(option);
		} else {
			this.waysToSaveList = new ArrayList<CLHWaysToSave>();
			this.waysToSaveList.add(option);
			option.parseWaysToSave();
		}
	}

	public final CLHWaysToSave getWayToSaveObject(String optionName) {
		if (this.waysToSaveList != null && !this.waysToSaveList.isEmpty()) {
			for (int i = 0; i < this.waysToSaveList.size(); i++) {
				// Matching ignores case. A null optionName throws NullPointerException once the
				// list has entries.
				if (optionName.equalsIgnoreCase(this.waysToSaveList.get(i).getModelName()))
					return this.waysToSaveList.get(i);
			}
		}
		return null;
	}

	public final JSONObject getDrugInfo() {
		return drugInfo;
	}
	public final String getDosageId() {
		return dosageId;
	}
	public final String getDrugName() {
		return drugName;
	}
	public final String getNdc() {
		return ndc;
	}
	public final String getDrugLabel() {
		return drugLabel;
	}
	public final boolean isBestBuy() {
		return isBestBuy;
	}
	public final int getRefPrice() {
		return refPrice;
	}
	public final PriceEstimate getEstimate() {
		return estimate;
	}
	public final ArrayList<CLHPharmacies> getPharmaciesList() {
		return pharmaciesList;
	}
	public final ArrayList<CLHWaysToSave> getWaysToSaveList() {
		return waysToSaveList;
	}
	public final int getParentDrugType() {
		return parentDrugType;
	}
	public final String getDosage() {
		return dosage;
	}
	public final String getBasicValue() {
		return basicValue;
	}
	public String getSpecialtyPharmacyContent() {
		return specialtyDrugMessage;
	}
}
