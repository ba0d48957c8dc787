/*
 * Holds labels for a program and works out a display price from the price point details JSON,
 * preferring a bundle price over the facility price.
 */
package com.obleto.clh.webservices.model.parseddataholder;

import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RBBDetails {

	private String programName;
	private String category;
	private String maxCoveredPriceLabel;
	private String pricePoint;
	private String facilityPricePoint;
	private String pricePointDetailsBundle;
	
	public RBBDetails(String programName, String category, String maxCoveredPriceLabel, String pricePoint, String detailsPricePoint, JSONObject pricePointDetails) throws JSONException
	{
		this.programName = programName;
		this.category = category;
		this.maxCoveredPriceLabel = maxCoveredPriceLabel;
		this.pricePoint = pricePoint;
		this.facilityPricePoint = detailsPricePoint;
		// The first component's pricePoint is used only when bundle came back null and components
		// is present; an empty bundle string skips this step.
		this.pricePointDetailsBundle = CLHWebUtils.getJSONString(pricePointDetails, "bundle");
		if(pricePointDetailsBundle == null && !pricePointDetails.isNull("components")) {
			JSONArray bundleComponentArray = pricePointDetails.getJSONArray("components");
			if(bundleComponentArray != null && bundleComponentArray.length() > 0)
				pricePointDetailsBundle = CLHWebUtils.getJSONString(bundleComponentArray.getJSONObject(0), "pricePoint");
		}
	}
	
	final public String getProgramName() {return programName;}

	final public String getCategory() {return category;}

	final public String getMaxCoveredPriceLabel() {return maxCoveredPriceLabel;}

	final public String getPricePoint() {
		// A non-empty bundle wins, else a non-empty facility value, else null. Either value is
		// parsed with Integer.parseInt, so a non-numeric string throws NumberFormatException; the
		// number then goes through convertCents and convertToDecimalFormat and gets a leading "$".
		return (pricePointDetailsBundle != null && pricePointDetailsBundle.length() > 0) ? "$"+CLHUtils.convertToDecimalFormat(""+CLHUtils.convertCents(Integer.parseInt(pricePointDetailsBundle))) :
			((facilityPricePoint != null && facilityPricePoint.length() > 0) ? "$"+CLHUtils.convertToDecimalFormat(""+CLHUtils.convertCents(Integer.parseInt(facilityPricePoint))) : null);
	}

}
