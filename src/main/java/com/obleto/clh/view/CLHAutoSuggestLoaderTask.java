/*
 * Runs one background web request for a search screen. Either it fetches an auto-suggest list for
 * the shared search text and coordinates in CLHWebUtils, or it geo-codes a location string.
 * onPreExecute resets state, and doInBackground calls CLHWebServices and keeps the response in a
 * field. onPostExecute then runs on the UI thread and either tells the supplied parent to refresh
 * its list, or stores the resolved coordinates in CLHWebUtils and the account info. Call
 * setSearchText before executing a location request so the text reaches updateAutoSuggestLoaction.
 */
package com.obleto.clh.view;

import android.os.AsyncTask;

import com.obleto.clh.R;
import com.obleto.clh.custom.GlobalSearchView;
import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.model.CLHAccountInfo;
import com.obleto.clh.webservices.model.CLHAutoSuggestResult;
import com.obleto.clh.webservices.model.CLHGeoCodeResult;
import com.obleto.clh.webservices.utils.CLHWebUtils;

public class CLHAutoSuggestLoaderTask extends AsyncTask<Void, Integer, Boolean> {

	// Stores whether or not this task has been paused
	private boolean isPaused = false;
	private boolean isInProgress  = false;
	private Object syncObject = new Object();
	private boolean isLocationRequest = false;
	private boolean isSearchTypeName = false;
	private GlobalSearchView parentBase ;
	private CLHFindDoctorActivity parentFindCare;
	private CLHHomeActivity parentHome;
	
	private CLHAutoSuggestResult result;
	private CLHWebServiceModel serviceModel;
	private String searchText;
	/**
	 * Holds the constructor's data argument, which has two uses. Auto-suggest passes it as the
	 * radius, while location requests geo-code it as the address and save it as the last queried
	 * address.
	 */
	private String radius; 
	
	
	/**
	 * Only one parent reference is set per constructor. onPostExecute checks parentFindCare first,
	 * then parentHome, then parentBase.
	 */
	public CLHAutoSuggestLoaderTask(GlobalSearchView parent, String data, boolean isLocationRequest, boolean isSearchTypeName){
		this.parentBase = parent;
		this.radius = data;
		this.isLocationRequest = isLocationRequest;
		this.isSearchTypeName = isSearchTypeName;
		this.parentFindCare = null;
		
	}
	public CLHAutoSuggestLoaderTask(CLHFindDoctorActivity parent, String data, boolean isLocationRequest, boolean isSearchTypeName){
		this.parentFindCare = parent;
		this.radius = data;
		this.isLocationRequest = isLocationRequest;
		this.isSearchTypeName = isSearchTypeName;
		this.parentHome = null;
		
	}
	public CLHAutoSuggestLoaderTask(CLHHomeActivity parent, String data, boolean isLocationRequest, boolean isSearchTypeName){
		this.parentHome = parent;
		this.radius = data;
		this.isLocationRequest = isLocationRequest;
		this.isSearchTypeName = isSearchTypeName;
		this.parentFindCare = null;
		
	}
	
	
	
	public final void setSearchText(String text) {
		searchText = text;
	}

	@Override
	protected void onPreExecute() {
		// Clears the shared coordinates before a new location is geo-coded.
		if(this.isLocationRequest){
			CLHWebUtils.resetGlobalLatLon();
		}
		// Drops any earlier list, because onPostExecute only notifies the parent when the field is
		// non-null after the request.
		if(null != result ){
			result.clear();
			result = null;
		}
		super.onPreExecute();
	}


	/**
	 * Fetches either the auto-suggest list for the current search text or,
	 * for a location request, the geo code of the given location string.
	 */
	@Override
	protected Boolean doInBackground(Void... arg0) {

		CLHWebServices webService = new CLHWebServices();
		boolean isSuccess = false;
		if(!this.isLocationRequest){
			// Returns false without any network call when either coordinate is unset or the search
			// text is blank. For example, "  " trims to length 0.
			if(CLHWebUtils.LATTITUDE == null || CLHWebUtils.LONGITUDE == null
					|| (CLHWebUtils.FIND_CARE_TEXT.trim().length() == 0) )
				return isSuccess;
			try{
				
				// Empty coordinate strings also skip the call, so the task reports false.
				if (!CLHWebUtils.LATTITUDE.equals("")
						&& !CLHWebUtils.LONGITUDE.equals("")) {
					result = webService.getAutosuggestList(CLHWebUtils.FIND_CARE_TEXT.trim(), CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE,this.radius, this.isSearchTypeName);
					if(!this.isCancelled()){
						isSuccess = true;
					}
				}
			}catch (Exception e){
				// Leaves result null so onPostExecute does not notify any parent.
				result = null;
			}
		}else{
			try {
				// Only the returned model's error state is checked later. The coordinates
				// themselves are read from CLHDataModelManager's geo-code result.
				serviceModel = webService.getGeoCode(this.radius);
				if(!this.isCancelled()){
					isSuccess = true;
				}
			} catch (Exception e) {
				// A failed request leaves serviceModel null so onPostExecute shows the geo code error.
				isSuccess = !this.isCancelled();
			} 
		}
		return isSuccess;
	}

	/**
	 * Notifies the parent to update its auto-suggest list, or for a location
	 * request stores the resolved coordinates or shows the geo code error.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		// The parameter shadows the field, so the field is reached as this.result.
		if(result){
			synchronized(syncObject ){
				if(!this.isLocationRequest){
					if(! this.isCancelled()){
						if(null != this.result ){
							if(this.parentFindCare != null){
								this.parentFindCare.updateAutoSuggestList(); 
							}else if(this.parentHome != null){
								this.parentHome.updateAutoSuggestList(); 
							}else if(this.parentBase != null){
								this.parentBase.updateAutoSuggestList(); 
							}
							
						}
					}
				}else{
					if(null != serviceModel && !serviceModel.isError()){
						// Reads the coordinates from the shared data manager, not from
						// serviceModel.
						CLHGeoCodeResult geoResult = CLHDataModelManager.getInstant().getGeoCodeResult();
						if(null != geoResult){
							CLHWebUtils.LATTITUDE = geoResult.getLatitude();
							CLHWebUtils.LONGITUDE = geoResult.getLongitude();
							CLHAccountInfo account = CLHDataModelManager.getInstant().getAccountInfo();
							account.setDefaultLatLon(CLHWebUtils.LATTITUDE, CLHWebUtils.LONGITUDE);
							account.setLastQueriedAddress(radius);
							if(! this.isCancelled()){
								if(null != parentFindCare){
									parentFindCare.updateAutoSuggestLoaction(searchText);
								}
							}
						}
					}else{
						// Reached when serviceModel is null or flagged as an error. Only the
						// find-doctor parent gets an alert, which uses GEO_CODE_ERROR unless the
						// model carries its own message.
						if(!this.isCancelled()){
							if(null != parentFindCare){
								String errorMessage = CLHWebUtils.GEO_CODE_ERROR;
								if(serviceModel != null && serviceModel.getErrorMessage() != null){
									errorMessage = serviceModel.getErrorMessage();
								}
								CLHUtils.showAlertMessage(parentFindCare, errorMessage , parentFindCare.getResources().getString(R.string.alertMessageTitleText));																		
							}
						}
					}
				}
			}
		}
		
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	/**
	 * Method to pause this task
	 */
	public void doPause() {
		if(isInProgress){
			isPaused = true;
		}
	}

	/**
	 * Method to resume this task
	 */
	public void doResume() {
		if(isInProgress){
			// Wakes any thread waiting on syncObject. This is the same lock onPostExecute holds
			// while it updates the parents.
			synchronized (syncObject) {
				syncObject.notifyAll();
			}
		}
		isPaused = false;
	}
	
	public boolean isInProgress(){
		return this.isInProgress;
	}

	/**
	 * After this call radius is null, so running the task again would send null to the web
	 * service.
	 */
	public final void clear() {
		
		if(null != result ){
			result.clear();
		}
		result = null;
		searchText = null;
		radius = null;
		serviceModel = null;
		
	}
	
	

}
