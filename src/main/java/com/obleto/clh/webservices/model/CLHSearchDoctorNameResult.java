/*
 * Turns a doctor search JSON response into a search type, and for name searches into paging, the
 * query, results, aggregates and ordering options. When the root "code" is not "success", it
 * raises the model's error flag, takes the reason phrase from "type", and uses the server
 * "message" or a generic text. Required keys are read with org.json getters that throw when a key
 * is missing, and any resulting JSONException or NullPointerException becomes the generic error.
 * clear first empties the nested aggregates and search type, then drops all object references.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.model.parseddataholder.Aggregates;
import com.obleto.clh.webservices.model.parseddataholder.Metadata;
import com.obleto.clh.webservices.model.parseddataholder.Query;
import com.obleto.clh.webservices.model.parseddataholder.Result;
import com.obleto.clh.webservices.model.parseddataholder.SearchType;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Holds the data parsed from a doctor name search web-service response.
 *
 */
public final class CLHSearchDoctorNameResult extends CLHWebServiceModel{

	/**
	 * The integer fields page, perPage and totalResults stay 0 unless a name search fills them,
	 * and clear does not reset them.
	 */
	private Query query;
	private int page;
	private String distance;
	private Result[] resultList;
	private String order;
	private int perPage;
	private Aggregates aggregates;
	private String[] orderByOptions;
	private int totalResults;
	private SearchType searchType;
	private String message;
	
	public Query getQuery() {
		return query;
	}

	public int getPage() {
		return page;
	}

	public String getDistance() {
		return distance;
	}

	public Result[] getResultList() {
		return resultList;
	}

	public String getOrder() {
		return order;
	}

	public int getPerPage() {
		return perPage;
	}

	public Aggregates getAggregates() {
		return aggregates;
	}

	public String[] getOrderByOptions() {
		return orderByOptions;
	}

	public int getTotalResults() {
		return totalResults;
	}
	
	public SearchType getSearchType() {
		return searchType;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public void parse(String responce) throws Exception {
		try{
			JSONObject rootObject = new JSONObject(responce);
			if("success".equalsIgnoreCase(CLHWebUtils.getJSONString(rootObject, "code"))) {
				// "searchType", its "name" and its "metadata" are required here; a missing one
				// throws a JSONException and ends in the generic error.
				JSONObject searchTypeJsonObject = rootObject.getJSONObject("searchType");
				String name = searchTypeJsonObject.getString("name");
				String nameMetadata = null;
				String ppid = null;
				String procedureMappingId = null;
				JSONObject metadataJsonObject = searchTypeJsonObject.getJSONObject("metadata");
				if (!metadataJsonObject.isNull("name")) {
					nameMetadata = metadataJsonObject.getString("name");
				}
				if (!metadataJsonObject.isNull("ppid")) {
					ppid = metadataJsonObject.getString("ppid");
				}
				if (!metadataJsonObject.isNull("procedure_mapping_id")) {
					procedureMappingId = metadataJsonObject.getString("procedure_mapping_id");
				}
				
				Metadata metadata = new Metadata(nameMetadata, ppid, procedureMappingId);
				searchType = new SearchType(name, metadata);
				
				// Only a search type named "name", ignoring case, goes on to read results; any
				// other type returns with totalResults 0 and the result fields left as they were.
				if (name.equalsIgnoreCase("name")) {
					totalResults = rootObject.getInt("totalResults");
					JSONObject queryJsonObject = rootObject.getJSONObject("query");
					setQuery(queryJsonObject);
					page = rootObject.getInt("page");
					if (!rootObject.isNull("distance")) {
						distance = rootObject.getString("distance");
					}
					JSONArray resultsJsonArray = rootObject.getJSONArray("results");
					// The array must be sized before setResultList runs, because that method
					// writes by index into this field.
					resultList = new Result[resultsJsonArray.length()];
					setResultList(resultsJsonArray);
					if (!rootObject.isNull("order")) {
						order = rootObject.getString("order");
					}
					perPage = rootObject.getInt("perPage");
					// "aggregates" is required for name searches; a missing object throws and the
					// whole parse reports the generic error.
					aggregates = CLHWebUtils.parseAggregates(rootObject.getJSONObject("aggregates"));
					
					if (!rootObject.isNull("orderByOptions")) {
						JSONArray orderByOptionsJsonArray = rootObject.getJSONArray("orderByOptions");
						orderByOptions = new String[orderByOptionsJsonArray.length()];
						for (int i = 0; i < orderByOptionsJsonArray.length(); i++) {
							orderByOptions[i] = orderByOptionsJsonArray.getString(i);
						}
					}
				} else {
					// Not a name search, so no name results are parsed.
					totalResults = 0;
				}
			}else {
				// Failure path: the error flag is set and the reason phrase comes from the
				// response "type".
				setError(true);
				setReasonPhrase(CLHWebUtils.getJSONString(rootObject, "type"));
				if (!rootObject.isNull("message")) {
					// Also stored in the field, so getMessage returns the same text the error
					// message shows.
					message = rootObject.getString("message");
					setErrorMessage(message);
				} else {
					setErrorMessage(CLHWebUtils.ERROR_STRING);
				}
			}
		}catch(JSONException e){
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		}catch(NullPointerException e){
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		}
	}

	/**
	 * Fills the pre-sized resultList slot by slot in response order, with each element parsed by
	 * CLHWebUtils.parseResult.
	 */
	private void setResultList(JSONArray resultsJsonArray) throws JSONException {
		JSONObject resultJsonObject;
		for (int i = 0; i < resultsJsonArray.length(); i++) {
			resultJsonObject = resultsJsonArray.getJSONObject(i);
			resultList[i] = CLHWebUtils.parseResult(resultJsonObject, false);
		}
	}

	/**
	 * Both "original" and "corrected" are required; a JSONException here reaches parse's catch and
	 * becomes the generic error.
	 */
	private void setQuery(JSONObject queryJsonObject) throws JSONException {
		String original = queryJsonObject.getString("original");
		String corrected = queryJsonObject.getString("corrected");
		
		query = new Query(original, corrected);
	}

	@Override
	public void clear() {
		// The nested objects are cleared before their references are dropped below.
		if (aggregates != null) {
			aggregates.clear();
		}
		if (searchType != null) {
			searchType.clear();
		}

		query = null;
		distance = null;
		resultList = null;
		order = null;
		aggregates = null;
		orderByOptions = null;
		searchType = null;
		message = null;
	}

}
