/*
 * Turns one pharmacy-option JSON object into display-ready values: the nested pharmacy record, a
 * distance string, an opening-hours sentence, six boolean flags and a price estimate. The
 * constructor only keeps the JSON, so parsePharmacies must run before any getter; until then the
 * getters return null or false. The nested Pharmacy is parsed first because its 24-hour flag
 * decides how the closing time is worded.
 */
package com.obleto.clh.webservices.model.pharma;

import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.R;
import com.obleto.clh.webservices.model.parseddataholder.PriceEstimate;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CLHPharmacies {
	/**
	 * Raw source object, kept as given; parsePharmacies reads every other field from it, and
	 * getPharmacies hands it back unchanged.
	 */
	private JSONObject pharmacies;
	private String displayDistance;
	private String closingTime;
	private boolean isMailOrderPharmacy;
	private boolean isPreferredPharmacy;
	private boolean isRecentPharmacy;
	private boolean isNearestOpentoPublicPharmacy;
	private boolean isNearestPharmacy;
	private boolean isBestValue;
	private Pharmacy pharmacy;
	private PriceEstimate estimate;
	
	public CLHPharmacies(JSONObject pharmacies){
		this.pharmacies = pharmacies;
	}

	/**
	 * Each boolean stays false and each object stays null when its key is absent or JSON null,
	 * since isNull covers both cases. getBoolean and getJSONObject throw JSONException when a
	 * present value has the wrong type.
	 */
	public void parsePharmacies() throws JSONException{
		if (!pharmacies.isNull("pharmacy")) {
			pharmacy = new Pharmacy(pharmacies.getJSONObject("pharmacy"));
			pharmacy.parsePharmacy();
		}
		displayDistance = CLHWebUtils.getJSONString(pharmacies, "displayDistance");
		closingTime = CLHWebUtils.getJSONString(pharmacies, "closingTime");
		// A 24-hour pharmacy overrides whatever closingTime the server sent. Otherwise a non-blank
		// value containing close in any letter case becomes Closed. Anything else is wrapped in
		// the two localized strings, so 9:00 PM becomes the open-until text, then 9:00 PM, then
		// the today text. A null or blank value is left as it came.
		if(pharmacy != null && pharmacy.isService24Hour()) {
			closingTime = "Open 24 hours";
		} else if( closingTime != null && closingTime.trim().length()> 0) {
			if(closingTime.toLowerCase().contains("close")) {
				closingTime = "Closed";
			} else {
				closingTime = CLHUtils.appContext.getString(R.string.pharmacyOptionsOpenUntilText) + " " + closingTime + " " + CLHUtils.appContext.getString(R.string.pharmacyOptionsTodayText);
			}
		}
		if (!pharmacies.isNull("isMailOrderPharmacy")) {
			isMailOrderPharmacy = pharmacies.getBoolean("isMailOrderPharmacy");
		}
		if (!pharmacies.isNull("isPreferredPharmacy")) {
			isPreferredPharmacy = pharmacies.getBoolean("isPreferredPharmacy");
		}
		if (!pharmacies.isNull("isRecentPharmacy")) {
			isRecentPharmacy = pharmacies.getBoolean("isRecentPharmacy");
		}
		if (!pharmacies.isNull("isNearestOpentoPublicPharmacy")) {
			isNearestOpentoPublicPharmacy = pharmacies.getBoolean("isNearestOpentoPublicPharmacy");
		}
		if (!pharmacies.isNull("isNearestPharmacy")) {
			isNearestPharmacy = pharmacies.getBoolean("isNearestPharmacy");
		}
		if (!pharmacies.isNull("isBestValue")) {
			isBestValue = pharmacies.getBoolean("isBestValue");
		}
		if(!pharmacies.isNull("estimate")){
			estimate = CLHWebUtils.parseEstimateJSON(pharmacies.getJSONObject("estimate"), true);
		}
	}

	public final JSONObject getPharmacies() {
		return pharmacies;
	}

	public final String getDistanceFromUserLocation() {
		return displayDistance;
	}

	public final boolean isMailOrderPharmacy() {
		return isMailOrderPharmacy;
	}

	public final boolean isPreferredPharmacy() {
		return isPreferredPharmacy;
	}

	public final boolean isRecentPharmacy() {
		return isRecentPharmacy;
	}

	public final boolean isNearestOpentoPublicPharmacy() {
		return isNearestOpentoPublicPharmacy;
	}

	public final boolean isNearestPharmacy() {
		return isNearestPharmacy;
	}

	public final boolean isBestValue() {
		return isBestValue;
	}

	public final PriceEstimate getEstimate() {
		return estimate;
	}

	public final Pharmacy getPharmacy() {
		return pharmacy;
	}

	public final String getClosingTime() {
		return closingTime;
	}
}
