/*
 * Parses one savings option from JSON: percent and monthly savings, partner name and link, a
 * description as plain text and as TextReferenceModel segments, a price estimate, and two drug
 * lists built as WaysToSaveSplitDrugs. The model name comes from the caller, not from the JSON.
 * Nothing is read until parseWaysToSave runs, and before that every getter returns null or zero.
 */
package com.obleto.clh.webservices.model.pharma;

import com.obleto.clh.webservices.model.parseddataholder.PriceEstimate;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CLHWaysToSave {
	private JSONObject waysToSave;
	private int percentSavings;
	private int perMonthSavings;
	private String partnerUrl;
	private String partnerName;
	private String description;
	private String modelName;
	/**
	 * Stays null when the key is missing or the array is empty, so callers must check for null
	 * rather than test for an empty list.
	 */
	private ArrayList<TextReferenceModel> descriptionContent;
	private PriceEstimate estimate;
	/**
	 * Rebuilt on each parse. An empty JSON array gives an empty list, but a missing key keeps the
	 * previous list, or null on a fresh object.
	 */
	private ArrayList<WaysToSaveSplitDrugs> splitDrugsList;
	private ArrayList<WaysToSaveSplitDrugs> altDrugList;
	private String descriptionMessage;
	
	public CLHWaysToSave(JSONObject waysToSave, String modelName) {
		this.waysToSave = waysToSave;
		this.modelName = modelName;
	}

	/**
	 * Both numbers default to 0 when absent; getInt throws JSONException for a present value that
	 * cannot be read as a number.
	 */
	public void parseWaysToSave() throws JSONException{
		if (!waysToSave.isNull("percentSavings")) {
			percentSavings = waysToSave.getInt("percentSavings");
		}
		description = CLHWebUtils.getJSONString(waysToSave, "description");
		partnerName = CLHWebUtils.getJSONString(waysToSave, "partnerName");
		partnerUrl = CLHWebUtils.getJSONString(waysToSave, "partnerUrl");
		if ( !waysToSave.isNull("descriptionContent") ) {
			JSONArray descriptionJSONArray = waysToSave.getJSONArray("descriptionContent");
			// Each segment is parsed right away, so one malformed entry aborts the whole parse
			// with a JSONException.
			if( descriptionJSONArray != null && descriptionJSONArray.length() > 0 ){
				descriptionContent = new ArrayList<TextReferenceModel>();
				for( int index = 0; index < descriptionJSONArray.length(); index++ ){
					TextReferenceModel referenceModel = new TextReferenceModel(descriptionJSONArray.getJSONObject(index));
					referenceModel.parse();
					descriptionContent.add(referenceModel);
				}
			}
		}
		descriptionMessage = CLHWebUtils.getJSONString(waysToSave, "descriptionMessage");
		if (!waysToSave.isNull("perMonthSavings")) {
			perMonthSavings = waysToSave.getInt("perMonthSavings");
		}
		if (!waysToSave.isNull("estimate")) {
			estimate = CLHWebUtils.parseEstimateJSON(waysToSave.getJSONObject("estimate"), true);
		}
		JSONArray splitDrugsArray;
		JSONObject splitDrugObject;
		if (!waysToSave.isNull("splitDrugs")) {
			splitDrugsArray = waysToSave.getJSONArray("splitDrugs");
			// Clearing the old list also empties any reference a caller got earlier from
			// getSplitDrugsList, since that getter returns this same list object.
			if(splitDrugsList != null){
				splitDrugsList.clear();
				splitDrugsList = null;
			}
			splitDrugsList = new ArrayList<WaysToSaveSplitDrugs>();
			for (int i = 0; i < splitDrugsArray.length(); ++i) {
				splitDrugObject = splitDrugsArray.getJSONObject(i);
				// Split entries carry split info but never a best-buy flag or dosage, so false and
				// null fill those slots. The argument order follows the constructor, with
				// usableQty ahead of usableQtyLabel.
				splitDrugsList.add(new WaysToSaveSplitDrugs(CLHWebUtils.getJSONString(splitDrugObject, "name"), CLHWebUtils.getJSONString(splitDrugObject, "chemicalName"), CLHWebUtils.getJSONString(splitDrugObject, "splitInfo"), !splitDrugObject.isNull("estimate") ? CLHWebUtils.parseEstimateJSON(splitDrugObject.getJSONObject("estimate"), true) : null, false, null, CLHWebUtils.getJSONString(splitDrugObject, "ndc"), CLHWebUtils.getJSONString(splitDrugObject, "usableQty"), CLHWebUtils.getJSONString(splitDrugObject, "usableQtyLabel"), CLHWebUtils.getJSONString(splitDrugObject, "commonDaysOfSupply")));
			}
		}
		if (!waysToSave.isNull("drugs")) {
			// Alternative drugs reuse the same locals and holder type. They pass null for split
			// info and supply the entry's isBestBuy flag, which is false when absent, and its
			// dosage.
			splitDrugsArray = waysToSave.getJSONArray("drugs");
			if(altDrugList != null){
				altDrugList.clear();
				altDrugList = null;
			}
			altDrugList = new ArrayList<WaysToSaveSplitDrugs>();
			for (int i = 0; i < splitDrugsArray.length(); ++i) {
				splitDrugObject = splitDrugsArray.getJSONObject(i);
				altDrugList.add(new WaysToSaveSplitDrugs(CLHWebUtils.getJSONString(splitDrugObject, "name"), CLHWebUtils.getJSONString(splitDrugObject, "chemicalName"), null, !splitDrugObject.isNull("estimate") ? CLHWebUtils.parseEstimateJSON(splitDrugObject.getJSONObject("estimate"), true) : null, !splitDrugObject.isNull("isBestBuy") ? splitDrugObject.getBoolean("isBestBuy") : false, CLHWebUtils.getJSONString(splitDrugObject, "dosage"), CLHWebUtils.getJSONString(splitDrugObject, "ndc"), CLHWebUtils.getJSONString(splitDrugObject, "usableQty"), CLHWebUtils.getJSONString(splitDrugObject, "usableQtyLabel"), CLHWebUtils.getJSONString(splitDrugObject, "commonDaysOfSupply")));
			}
		}
	}
	
	public final int getPercentSavings() {
		return percentSavings;
	}

	public final int getPerMonthSavings() {
		return perMonthSavings;
	}

	public final String getDescription() {
		return description;
	}
	
	public final PriceEstimate getEstimate(){
		return estimate;
	}
	
	public final ArrayList<WaysToSaveSplitDrugs> getSplitDrugsList(){
		return splitDrugsList;
	}
	
	public final ArrayList<WaysToSaveSplitDrugs> getAltDrugList(){
		return altDrugList;
	}
	
	public final String getModelName(){
		return modelName;
	}

	public final String getPartnerUrl() {
		return partnerUrl;
	}

	public final String getPartnerName() {
		return partnerName;
	}

	public final ArrayList<TextReferenceModel> getDescriptionContent() {
		return descriptionContent;
	}

	public final String getDescriptionMessage() {
		return descriptionMessage;
	}
}
