/*
 * Parses a JSON web-service response into a de-duplicated list of Recommendation objects plus a
 * reported total, then offers lookups by service-group GUID. parse checks the response code, reads
 * totalCount, and hands each array element to parseRecommendation, which flattens the nested type,
 * service group, title, body and action objects into one Recommendation. Each parsed item is kept
 * only if its GUID is non-null and not already in the list, checked with isRecommendationPresent
 * while the list is still being built. The lookups return false or null until a parse has filled
 * the list.
 */
package com.obleto.clh.webservices.model.pastcare;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CLHPastcareRecommendations extends CLHWebServiceModel {

	/**
	 * Stays null until parse finds a non-empty recommendations array; both lookups treat null the
	 * same as an empty list.
	 */
	private ArrayList<Recommendation> recommendations;
	/**
	 * The count reported by the server, not the list size: entries dropped for a missing or
	 * repeated GUID are still counted here.
	 */
	private int totalCount;

	/**
	 * @throws Exception
	 * @see com.obleto.clh.model.CLHWebServiceModel
	 *      #parse(java.lang.String)
	 **/
	@Override
	public void parse(String responce) throws Exception {

		// A JSONException or NullPointerException anywhere below ends parsing without being
		// rethrown, keeping whatever recommendations were already added.
		try {
			JSONObject rootObject = new JSONObject(responce);

			String code = CLHWebUtils.getJSONString(rootObject, "code");
			// Any code other than success, compared case-insensitively, stores the response's type
			// as the reason phrase and leaves the count and list untouched.
			if (!"success".equalsIgnoreCase(code)) {
				setReasonPhrase(CLHWebUtils.getJSONString(rootObject, "type"));
				return;
			}

			// A missing or null totalCount is read as 0, which then stops parsing at the next
			// check even when a recommendations array is present.
			totalCount = (rootObject.isNull("totalCount")) ? 0 : rootObject
					.getInt("totalCount");
			if (totalCount <= 0 || rootObject.isNull("recommendations"))
				return;

			JSONArray recommendationJSONArray = rootObject
					.getJSONArray("recommendations");
			if (recommendationJSONArray == null
					|| recommendationJSONArray.length() <= 0) {
				recommendations = null;
				return;
			}

			recommendations = new ArrayList<Recommendation>();

			// Example: elements whose service-group GUIDs are A, A and missing yield a list of
			// one, holding the first A.
			for (int i = 0; i < recommendationJSONArray.length(); i++) {

				Recommendation recommendationObj = parseRecommendation(recommendationJSONArray
						.getJSONObject(i));
				if ((recommendationObj.getGUID() != null)
						&& (!isRecommendationPresent(recommendationObj.getGUID()))) {
					recommendations.add(recommendationObj);
				}
			}

		} catch (JSONException e) {
		} catch (NullPointerException nullException) {
		}
	}

	/**
	 * Each nested object is optional and its fields stay null when it is absent;
	 * procedureMappingIds is read only when an action object exists.
	 */
	private Recommendation parseRecommendation(JSONObject recommendationJSON)
			throws JSONException {
		String uniqueId = null;
		String dateCreated = null;
		String titleText = null;
		String bodyText = null;
		String actionLabel = null;
		String actionType = null;
		String recommendationTypeKey = null;
		String serviceGUID = null;
		String actionName = null;
		String pinnedProviderId = null;
		String searchType = null;
		String queryText = null;
		String procedureMappingId = null;
		String link = null;

		uniqueId = CLHWebUtils.getJSONString(recommendationJSON, "uniqueId");
		dateCreated = CLHWebUtils
				.getJSONString(recommendationJSON, "dateCreated");

		if (!recommendationJSON.isNull("recommendationType")) {
			JSONObject jsonObjectRecommendationType = recommendationJSON
					.getJSONObject("recommendationType");
			recommendationTypeKey = CLHWebUtils.getJSONString(
					jsonObjectRecommendationType, "key");
		}

		if (!recommendationJSON.isNull("serviceGroup")) {
			JSONObject jsonObjectServiceGroup = recommendationJSON
					.getJSONObject("serviceGroup");
			serviceGUID = CLHWebUtils.getJSONString(jsonObjectServiceGroup,
					"guid");
		}

		if (!recommendationJSON.isNull("title")) {
			JSONObject jsonObjectTitle = recommendationJSON
					.getJSONObject("title");
			titleText = CLHWebUtils.getJSONString(jsonObjectTitle, "text");
		}

		if (!recommendationJSON.isNull("body")) {
			JSONObject jsonObjectBody = recommendationJSON
					.getJSONObject("body");
			bodyText = CLHWebUtils.getJSONString(jsonObjectBody, "text");
		}

		if (!recommendationJSON.isNull("action")) {
			JSONObject jsonObjectAction = recommendationJSON
					.getJSONObject("action");
			actionLabel = CLHWebUtils.getJSONString(jsonObjectAction, "label");
			actionType = CLHWebUtils.getJSONString(jsonObjectAction, "type");
			actionName = CLHWebUtils.getJSONString(jsonObjectAction, "name");
			pinnedProviderId = CLHWebUtils.getJSONString(jsonObjectAction,
					"pinnedProviderId");
			searchType = CLHWebUtils
					.getJSONString(jsonObjectAction, "searchType");
			queryText = CLHWebUtils.getJSONString(jsonObjectAction, "queryText");
			link = CLHWebUtils.getJSONString(jsonObjectAction, "link");

			if (!recommendationJSON.isNull("procedureMappingIds")) {
				try {
					JSONArray mappingIdArray = recommendationJSON
							.getJSONArray("procedureMappingIds");

					if ((mappingIdArray != null) && (mappingIdArray.length() > 0)) {
						procedureMappingId = mappingIdArray.getString(0); 
						//Only the first mapping id is used
					}

				} catch (Exception e) {
					// A mapping id list that is not an array, or whose first entry cannot be read,
					// is treated as absent rather than failing the whole recommendation.
					procedureMappingId = null;
				}
			}
		}

		return new Recommendation(uniqueId, dateCreated, titleText, bodyText,
				actionLabel, actionType, actionName, recommendationTypeKey,
				serviceGUID, searchType, queryText, pinnedProviderId,
				procedureMappingId, link);
	}

	/**
	 * @param guid
	 * @return boolean
	 */
	public boolean isRecommendationPresent(String guid) {
		// Matches the service-group GUID with case-sensitive equals, so parse keeps GUIDs that
		// differ only in case as separate entries.
		boolean isPresent = false;

		if (guid != null && recommendations != null
				&& recommendations.size() > 0) {

			for (Recommendation recObj : recommendations) {

				if (guid.equals(recObj.getGUID())) {
					isPresent = true;
					break;
				}

			}
		}
		return isPresent;
	}

	/**
	 * @param guid
	 * @return Recommendation
	 */
	public Recommendation getRecommendation(String guid) {

		// Unlike isRecommendationPresent this match ignores case, so with entries ab and AB it
		// returns whichever appears first in the list.
		Recommendation returnRecomj = null;

		if (guid != null && recommendations != null
				&& recommendations.size() > 0) {

			for (Recommendation recObj : recommendations) {

				if (guid.equalsIgnoreCase(recObj.getGUID())) {
					returnRecomj = recObj;
					break;
				}

			}
		}

		return returnRecomj;
	}

	/**
	 * @return int total count of Recommendations
	 */
	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * Does nothing, so totalCount and the list keep their parsed values.
	 */
	@Override
	public void clear() {

	}
}
