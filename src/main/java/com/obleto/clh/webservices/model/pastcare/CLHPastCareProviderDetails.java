/*
 * Parses a provider-details JSON response into a Result (location, provider, price estimate,
 * network designation, badges) plus an array of quality metrics and two message strings, all read
 * back through getters. parse checks the "code" field, then hands "providerResult" to parseResult,
 * which calls parseProvider for the nested "provider" object. Whether a failure is reported
 * through setError depends on isFromDetailsScreen, so setIsFromDetailsScreen must be called before
 * parse. hidePriceMessage is derived while the result is parsed, and clear releases the result and
 * metrics but leaves the strings and flags as they are.
 */
package com.obleto.clh.webservices.model.pastcare;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.model.parseddataholder.Attributes;
import com.obleto.clh.webservices.model.parseddataholder.Education;
import com.obleto.clh.webservices.model.parseddataholder.Location;
import com.obleto.clh.webservices.model.parseddataholder.PriceEstimate;
import com.obleto.clh.webservices.model.parseddataholder.Provider;
import com.obleto.clh.webservices.model.parseddataholder.QualityMetrics;
import com.obleto.clh.webservices.model.parseddataholder.Result;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains the model object to hold the details of a selected
 * provider
 */
public class CLHPastCareProviderDetails extends CLHWebServiceModel {
	/**
	 * Set as a side effect of parseResult; stays null when the response has no "providerResult" or
	 * parsing fails before the Result is built.
	 */
	private Result result;
	private QualityMetrics[] qualityMatrix;
	private String ratingsCount;
	private String qualityMetricsMessage;
	private boolean isFromDetailsScreen;
	/**
	 * Starts false and is only ever switched to true by parseResult, so once true it stays true
	 * for the life of this instance.
	 */
	private boolean hidePriceMessage;

	public CLHPastCareProviderDetails() {
		hidePriceMessage = false;
	}

	@Override
	public void parse(String responce) throws Exception {
		try {
			JSONObject rootObject = new JSONObject(responce);
			// getString throws JSONException when "code" is absent, which lands in the catch
			// below; any value other than "success", in any letter case, takes the error branch.
			if ("success".equalsIgnoreCase(rootObject.getString("code"))) {
				if (!rootObject.isNull("providerResult")) {
					parseResult(rootObject.getJSONObject("providerResult"));
				}

				if (!rootObject.isNull("qualityMetrics")) {
					JSONArray qualityMatrixJsonArray = rootObject
					        .getJSONArray("qualityMetrics");
					// The array is assigned before the loop fills it, so if an entry lacks "name",
					// "value" or "nationalAverage" the exception leaves that slot and all later
					// slots null.
					qualityMatrix = new QualityMetrics[qualityMatrixJsonArray
					        .length()];
					for (int i = 0; i < qualityMatrixJsonArray.length(); i++) {
						JSONObject qualityMatrixJsonObject = qualityMatrixJsonArray
						        .getJSONObject(i);
						String name = qualityMatrixJsonObject.getString("name");
						double value = qualityMatrixJsonObject
						        .getDouble("value");
						double nationalAverage = qualityMatrixJsonObject
						        .getDouble("nationalAverage");
						qualityMatrix[i] = new QualityMetrics(name, value,
						        nationalAverage);
					}
				}

				ratingsCount = CLHWebUtils.getJSONString(rootObject,
				        "ratingsCount");
				qualityMetricsMessage = CLHWebUtils.getJSONString(rootObject,
				        "qualityMetricsMessage");
			} else if (isFromDetailsScreen){
				setError(true);
				setReasonPhrase(CLHWebUtils.getJSONString(rootObject, "type"));
				if (!rootObject.isNull("message")) {
					setErrorMessage(rootObject.getString("message"));
				} else {
					setErrorMessage(CLHWebUtils.ERROR_STRING);
				}
			}
		} catch (JSONException e) {
			if (isFromDetailsScreen) {
				setError(true);
				setErrorMessage(CLHWebUtils.ERROR_STRING);
			}
		} catch (NullPointerException e) {
			if (isFromDetailsScreen) {
				setError(true);
				setErrorMessage(CLHWebUtils.ERROR_STRING);
			}
		}
	}
	
	public void setIsFromDetailsScreen(boolean isFlag) {
		this.isFromDetailsScreen = isFlag;
	}
	

	/**
	 * Builds a Result from "providerResult", stores it in the result field and returns it; parse
	 * ignores the return value and relies on the field. Optional keys checked with isNull fall
	 * back to null, an empty string or false, while "provider" is required and its absence throws.
	 */
	private Result parseResult(JSONObject resultJsonObject)
	        throws JSONException {
		Location location = null;
		if (!resultJsonObject.isNull("location")) {
			JSONObject locationJsonObject = resultJsonObject
			        .getJSONObject("location");
			location = CLHWebUtils.parseLocation(locationJsonObject);
		}
		String id = CLHWebUtils.getJSONString(resultJsonObject, "id");

		JSONObject providerJsonObject = resultJsonObject
		        .getJSONObject("provider");
		Provider provider = parseProvider(providerJsonObject);

		String distance = CLHWebUtils.getJSONString(resultJsonObject,
		        "distance");
		
		// Phone defaults to an empty string rather than null when the key is absent or null.
		String phone = "";
		if (!resultJsonObject.isNull("phone")) {
			phone = resultJsonObject.getString("phone");
		}
		
		String resultType = CLHWebUtils.getJSONString(resultJsonObject,
		        "resultType");

		String price = CLHWebUtils.getJSONString(resultJsonObject, "price");
		String rating = CLHWebUtils.getJSONString(resultJsonObject, "rating");

		String designationKey = null;
		String designationName = null;

		if (!resultJsonObject.isNull("networkDesignation")) {
			JSONObject designationObject = resultJsonObject
			        .getJSONObject("networkDesignation");
			designationName = CLHWebUtils.getJSONString(designationObject,
			        "name");
			designationKey = CLHWebUtils.getJSONString(designationObject, "key");
		}

		PriceEstimate estimate = null;
		if (!resultJsonObject.isNull("estimate")) {
			JSONObject estimateJsonObject = resultJsonObject
			        .getJSONObject("estimate");
			estimate = CLHWebUtils.parseEstimateJSON(estimateJsonObject, false);
		}

		// Only the first badge's label is kept; an empty array leaves the label null.
		String badgesLabel = null;
		if (!resultJsonObject.isNull("badges")) {
			JSONArray badgesJSON = resultJsonObject.getJSONArray("badges");
			if (badgesJSON != null && badgesJSON.length() > 0) {
				JSONObject badgeObject = badgesJSON.getJSONObject(0);
				badgesLabel = CLHWebUtils.getJSONString(badgeObject, "label");
			}
		}
		
		boolean isATP = false;
		if (!resultJsonObject.isNull("isATP")) {
			isATP = resultJsonObject.getBoolean("isATP");
		}
		boolean canShowOnlyOopCost = false;
		if (!resultJsonObject.isNull("canShowOnlyOopCost")) {
			canShowOnlyOopCost = resultJsonObject.getBoolean("canShowOnlyOopCost");
		}
		
		// Example: isATP true with canShowOnlyOopCost true sets hidePriceMessage; true with false,
		// or false with true, leaves it as it was.
		if (isATP && canShowOnlyOopCost) {
			hidePriceMessage = true;
		}
		
		String atp_message = null;
		if (!resultJsonObject.isNull("atp_message")) {
			atp_message = CLHWebUtils.getJSONString(resultJsonObject, "atp_message");
		}
		
		result = new Result(location, id, provider, distance, price, phone,
		        rating, resultType, designationName, designationKey, estimate,
		        CLHWebUtils.getJSONString(resultJsonObject, "rewardsPoints"),
		        null, isATP, canShowOnlyOopCost, atp_message);
		
		return result;
	}

	/**
	 * Reads "attributes" and "specialties" with getJSONArray, so both are required and a missing
	 * one throws JSONException up to parse; "education" and "badges" are optional and stay null
	 * when absent.
	 */
	private Provider parseProvider(JSONObject providerJsonObject)
	        throws JSONException {
		JSONArray attrJsonArray = providerJsonObject.getJSONArray("attributes");
		Attributes[] attr = null;
		if (attrJsonArray != null) {
			attr = new Attributes[attrJsonArray.length()];
			for (int i = 0; i < attrJsonArray.length(); i++) {
				JSONObject attrObject = attrJsonArray.getJSONObject(i);
				if (attrObject != null) {
					String namePlaceHolder = CLHWebUtils.getJSONString(
					        attrObject, "name");
					JSONArray valueJsonArray = attrObject
					        .getJSONArray("values");
					String[] values = null;
					if (valueJsonArray != null) {
						values = new String[valueJsonArray.length()];
						for (int j = 0; j < valueJsonArray.length(); j++) {
							values[j] = valueJsonArray.getString(j);
						}
					}
					attr[i] = new Attributes(namePlaceHolder, values);
				}
			}
		}

		String name = CLHWebUtils.getJSONString(providerJsonObject, "name");
		String providerId = CLHWebUtils.getJSONString(providerJsonObject, "id");
		JSONArray specialtiesJsonArray = providerJsonObject
		        .getJSONArray("specialties");
		String[] specialties = new String[specialtiesJsonArray.length()];
		for (int i = 0; i < specialtiesJsonArray.length(); i++) {
			specialties[i] = specialtiesJsonArray.getString(i);
		}

		Education[] education = null;
		if (!providerJsonObject.isNull("education")) {
			JSONArray educationJsonArray = providerJsonObject
			        .getJSONArray("education");
			education = new Education[educationJsonArray.length()];
			for (int i = 0; i < educationJsonArray.length(); i++) {
				JSONObject eduJsonObject = educationJsonArray.getJSONObject(i);
				String eduName = CLHWebUtils.getJSONString(eduJsonObject,
				        "name");

				// Inside each education entry "values" is required, unlike the outer "education"
				// key.
				JSONArray valuesJsonArray = eduJsonObject.getJSONArray("values");
				String[] values = new String[valuesJsonArray.length()];
				for (int j = 0; j < valuesJsonArray.length(); j++) {
					values[j] = valuesJsonArray.getString(j);
				}
				education[i] = new Education(eduName, values);
			}
		}

		String badgeLabel = null;
		String badgeType = null;
		if (!providerJsonObject.isNull("badges")) {
			JSONArray badgesJSONArray = providerJsonObject
					.getJSONArray("badges");
			if (badgesJSONArray != null && badgesJSONArray.length() > 0) {
				JSONObject badgeObj = badgesJSONArray.getJSONObject(0);
				// Only the first badge is examined; its label is kept only when "positive" is
				// true, but its type is read whether or not the badge is positive.
				if (!badgeObj.isNull("positive") && badgeObj.getBoolean("positive")) {
					badgeLabel = CLHWebUtils.getJSONString(badgeObj, "label");
				}
				if (!badgeObj.isNull("type")) {
					badgeType = CLHWebUtils.getJSONString(badgeObj, "type");
				}
			}
		}
		
		Provider provider = new Provider(name, providerId, attr, specialties,
		        education, badgeLabel, badgeType);
		
		return provider;
	}

	public final Result getResult() {
		return result;
	}

	public final String getRatingsCount() {
		return ratingsCount;
	}

	public final String getQualityMetricsMessage() {
		return qualityMetricsMessage;
	}

	public final QualityMetrics[] getQualityMatrix() {
		return qualityMatrix;
	}

	public final boolean isHidePriceMessage() {
		return hidePriceMessage;
	}

	/**
	 * Clears each non-null metric and the result before dropping the references; ratingsCount,
	 * qualityMetricsMessage and hidePriceMessage keep their values.
	 */
	@Override
	public void clear() {
		// Release the memory
		if (qualityMatrix != null) {
			for (int i = 0; i < qualityMatrix.length; i++) {
				if (qualityMatrix[i] != null) {
					qualityMatrix[i].clear();
				}
			}
		}
		if (result != null) {
			result.clear();
		}
		result = null;
		qualityMatrix = null;
	}
}
