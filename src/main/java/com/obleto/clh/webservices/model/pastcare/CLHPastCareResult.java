/*
 * Parses a paged past-care response: filter options under "summary" go into separate patient,
 * facility and practitioner lists, and each entry of "serviceGroups" becomes a
 * PastCareServiceGroup with its optional pharmacy info and services. The paging fields
 * totalResults and page drive isShowMoreButton. Unlike the other parsers here, every failure,
 * including a non-success code, sets the error flag and message. clear empties and releases the
 * lists but keeps the paging counts and lastUpdated.
 */
package com.obleto.clh.webservices.model.pastcare;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CLHPastCareResult extends CLHWebServiceModel {

	/**
	 * totalResults and page stay 0 unless the response supplies them, so a response without paging
	 * fields makes isShowMoreButton return false.
	 */
	private int totalResults;
	private String lastUpdated;
	private int page;
	/**
	 * Each of the three filter lists is null until a matching filter with at least one option is
	 * parsed; callers must check for null, not for an empty list.
	 */
	private ArrayList<PastCareFilterOption> patientList;
	private ArrayList<PastCareFilterOption> facilityList;
	private ArrayList<PastCareFilterOption> practitionerList;
	private ArrayList<PastCareServiceGroup> serviceGroupsList;

	public CLHPastCareResult() {
		totalResults = 0;
		page = 0;
	} 

	@Override
	public void parse(String responce) throws Exception {

		try {
			JSONObject rootObject = new JSONObject(responce);
			if ("success".equalsIgnoreCase(CLHWebUtils.getJSONString(rootObject, "code" ))) {

				if (!rootObject.isNull( "summary" )) {
					JSONObject summary = rootObject.getJSONObject( "summary" );
					if (!summary.isNull( "filterOptions" )) {
						JSONArray filterOptions = summary.getJSONArray( "filterOptions" );
						for (int i = 0; i < filterOptions.length(); i++) {		
							JSONObject optionObject = filterOptions.getJSONObject( i );
							// getString throws when "filterName" is missing, which fails the whole
							// parse; matching is case-sensitive, and names other than patient,
							// facility and practitioner are skipped.
							if (optionObject.getString( "filterName" ).equals( "patient" ) &&
									!optionObject.isNull( "options" )) {
								JSONArray optionsArray = optionObject.getJSONArray( "options" );
								if (optionsArray.length() > 0) {
									// A fresh list is made for each matching filter, so a second
									// filter with the same name replaces the first one's options
									// instead of adding to them.
									patientList = new ArrayList<PastCareFilterOption>();
								}
								else {
									// An empty options array leaves the list unset and moves on to
									// the next filter.
									continue;
								}
								for (int j = 0; j < optionsArray.length(); j++) {
									JSONObject obj = optionsArray.getJSONObject( j );
									patientList.add(new PastCareFilterOption(
											CLHWebUtils.getJSONString(obj, "displayName"), 
											CLHWebUtils.getJSONString(obj, "criteria")));
								}
							} 
							else if (optionObject.getString( "filterName" ).equals( "facility" ) &&
									!optionObject.isNull( "options" )) {
								JSONArray optionsArray = optionObject.getJSONArray( "options" );
								if (optionsArray.length() > 0) {
									facilityList = new ArrayList<PastCareFilterOption>();
								}
								else {
									continue;
								}
								for (int j = 0; j < optionsArray.length(); j++) {
									JSONObject obj = optionsArray.getJSONObject( j );
									facilityList.add(new PastCareFilterOption(
											CLHWebUtils.getJSONString(obj, "displayName"), 
											CLHWebUtils.getJSONString(obj, "criteria")));
								}
							}
							else if (optionObject.getString( "filterName" ).equals( "practitioner" ) &&
									!optionObject.isNull( "options" )) {
								JSONArray optionsArray = optionObject.getJSONArray( "options" );
								if (optionsArray.length() > 0) {
									practitionerList = new ArrayList<PastCareFilterOption>();
								}
								else {
									continue;
								}
								for (int j = 0; j < optionsArray.length(); j++) {
									JSONObject obj = optionsArray.getJSONObject( j );
									practitionerList.add(new PastCareFilterOption(
											CLHWebUtils.getJSONString(obj, "displayName"), 
											CLHWebUtils.getJSONString(obj, "criteria")));
								}
							}

						}
					}
				}

				if (!rootObject.isNull( "serviceGroups" )) {
					JSONArray serviceGroups = rootObject.getJSONArray(
							"serviceGroups" );
					// Unlike the filter lists, this list is created whenever "serviceGroups" is
					// present, so an empty array gives an empty list, not null.
					serviceGroupsList = new ArrayList<PastCareServiceGroup>();
					for (int i = 0; i < serviceGroups.length(); i++) {		
						JSONObject groupObject = serviceGroups.getJSONObject( i );
						ServiceGroupRxInfo rxInfoObject = null; 
						if (!groupObject.isNull( "serviceGroupRxInfo" )) {
							JSONObject serviceGroupJSON = groupObject.getJSONObject( 
									"serviceGroupRxInfo" );
							rxInfoObject = new ServiceGroupRxInfo(
									CLHWebUtils.getJSONString(serviceGroupJSON,
											"pharmacyNcpdpNumber" ),
											CLHWebUtils.getJSONString(serviceGroupJSON,
													"sourcePharmacyName" )	
									);
						}

						// Stays null when a group has no "services"; a present but empty array
						// gives an empty list.
						ArrayList<Services> servicesList = null;
						if (!groupObject.isNull( "services" )) {
							servicesList = new ArrayList<Services>();
							JSONArray servicesJSON = groupObject.getJSONArray( "services" );
							for (int j = 0; j < servicesJSON.length(); j++) {
								JSONObject obj = servicesJSON.getJSONObject( j );
								// Missing amounts map to fixed values: actual cost to 0,
								// deductible and coinsurance to -1, and outOfNetwork to false; for
								// example {"description":"X"} yields 0, -1, -1 and false.
								servicesList.add(new Services(
										CLHWebUtils.getJSONString(obj, "description" ),
										obj.isNull("actualCostAmount") ? 0 : obj.getInt("actualCostAmount"),
										obj.isNull("deductibleAmount") ? -1 : obj.getInt("deductibleAmount"),
										obj.isNull("coinsuranceAmount") ? -1 : obj.getInt("coinsuranceAmount"),
										!obj.isNull("outOfNetwork") ? obj.getBoolean( "outOfNetwork" ) : false
										));
							}
						}

						// hasRbpLab is passed as a boxed Boolean that is null, not false, when the
						// key is absent or null.
						serviceGroupsList.add(new PastCareServiceGroup(
								CLHWebUtils.getJSONString(groupObject,
										"patientId" ),
										CLHWebUtils.getJSONString(groupObject,
												"patientName" ),
												CLHWebUtils.getJSONString(groupObject,
														"serviceBeginDate" ),		
														CLHWebUtils.getJSONString(groupObject,
																"providerId" ),	
																CLHWebUtils.getJSONString(groupObject,
																		"providerDisplayName" ), 
																		CLHWebUtils.getJSONString(groupObject,
																				"description" ),	
																				CLHWebUtils.getJSONString(groupObject,
																						"totalCostAmount" ), 
																						CLHWebUtils.getJSONString(groupObject,
																								"paidAmount" ),		
																								CLHWebUtils.getJSONString(groupObject,
																										"insuranceCompanyId" ),	
																										CLHWebUtils.getJSONString(groupObject,
																												"patientResponsibleAmount" ),		
																												rxInfoObject,
																												servicesList,	
																												CLHWebUtils.getJSONString(groupObject,
																														"claimLevelHraAmount" ),
							!groupObject.isNull("hasRbpLab") ? groupObject.getBoolean("hasRbpLab") : null,
							CLHWebUtils.getJSONString(groupObject, "rbp_program_name"),
							CLHWebUtils.getJSONString(groupObject, "rewardPoints"),
							CLHWebUtils.getJSONString(groupObject, "guid")		
						));	
					}
				}		
				if (!rootObject.isNull("totalResults")) {
					totalResults = rootObject.getInt( "totalResults" );
				}

				if (!rootObject.isNull( "page" )) {
					page = rootObject.getInt( "page" );
				}

				lastUpdated = CLHWebUtils.getJSONString(rootObject, "lastUpdated" );
			}
			else {
				setError(true);
				setReasonPhrase(CLHWebUtils.getJSONString(rootObject, "type"));
				if (!rootObject.isNull("message")) {
					setErrorMessage(rootObject.getString("message"));
				} else {
					setErrorMessage(CLHWebUtils.ERROR_STRING);
				}
			}

		}
		catch (JSONException e)
		{
			// Any JSON failure, such as a missing "filterName" or a value of the wrong type, lands
			// here; fields already set before the failure keep their values.
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		} catch (NullPointerException ne)
		{
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		}

	}

	/**
	 * @return the patientList
	 */
	public final ArrayList<PastCareFilterOption> getPatientList() {
		return patientList;
	}

	/**
	 * @return the facilityList
	 */
	public final ArrayList<PastCareFilterOption> getFacilityList() {
		return facilityList;
	}

	/**
	 * @return the practitionerList
	 */
	public final ArrayList<PastCareFilterOption> getPractitionerList() {
		return practitionerList;
	}

	/**
	 * @return the serviceGroupsList
	 */
	public final ArrayList<PastCareServiceGroup> getServiceGroupsList() {
		return serviceGroupsList;
	}

	/**
	 * @return the total number of results
	 */
	public final int getTotalResults() {
		return totalResults;
	}

	/**
	 * @return the page
	 */
	public final int getCurrentPage() {
		return page;
	}

	/**
	 * @return the lastUpdated
	 */
	public final String getLastUpdated() {
		return lastUpdated;
	}	
	
	/**
	 * To determine whether to show more button or not.
	 * @return <code>true</code> if serverside has more results than the count that is
	 * present in local memory.
	 */
	public boolean isShowMoreButton(){
		// Treats each page as 20 results: page 2 with 45 results gives 40 < 45, so true; page 3
		// gives 60, so false; page 0 with 0 results gives false.
		return page * 20 < totalResults ;
	}	

	/**
	 * Only the four lists are released; totalResults, page and lastUpdated keep their values, so
	 * isShowMoreButton still answers from the last parse.
	 */
	@Override
	public void clear() {
		// Release the memory

		if (patientList != null) {			
			patientList.clear();
			patientList = null;
		}

		if (facilityList != null) {			
			facilityList.clear();
			facilityList = null;
		}

		if (practitionerList != null) {			
			practitionerList.clear();
			practitionerList = null;
		}

		if (serviceGroupsList != null) {	
			serviceGroupsList.clear();
			serviceGroupsList = null;
		}

	}
}
