/*
 * Parses an education page response. Unless the code is "error", it reads the page title and
 * builds the category list from educationContent.categories, always placing OVERVIEW categories at
 * the front. Otherwise it records the server's error type and message. Malformed JSON or a null
 * met while reading gives the generic error.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.model.parseddataholder.RBBEducationCategory;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CLHEducationPageResult extends CLHWebServiceModel {

	/**
	 * Holds only until a non-error response is parsed, which assigns pageTitle directly; clear()
	 * sets it to null.
	 */
	private String pageTitle = "Education Page";
	private ArrayList<RBBEducationCategory> educationCategoriesList;
	
	@Override
	public void parse(String responce) throws Exception  {
		try{
			JSONObject rootObject = new JSONObject(responce);
			
			String code = CLHWebUtils.getJSONString(rootObject, "code");
			
			// Only an explicit "error" code fails; a missing or other code is parsed as content.
			if(!"error".equalsIgnoreCase(code)){
				
				pageTitle = CLHWebUtils.getJSONString(rootObject, "pageTitle");
				
				if (!rootObject.isNull("educationContent")) {
					
					JSONObject contentObj = rootObject.getJSONObject("educationContent");
					
					if(!contentObj.isNull("categories")){
						
						JSONArray categoriesArray = contentObj.getJSONArray("categories");
						
						if(categoriesArray != null && categoriesArray.length() > 0){
							
							educationCategoriesList = new ArrayList<RBBEducationCategory>();
							
							for(int index = 0; index < categoriesArray.length(); index++){
								
								RBBEducationCategory rbbCategory = new RBBEducationCategory(categoriesArray.getJSONObject(index));
								
								// Inserting at index 0 moves the category to the front. Example:
								// [A, OVERVIEW, B] becomes [OVERVIEW, A, B]; with two OVERVIEW
								// entries, the later one ends up first.
								if("OVERVIEW".equalsIgnoreCase(rbbCategory.getCategory())){
									
									educationCategoriesList.add(0, rbbCategory);
									
								}else{
									
									educationCategoriesList.add(rbbCategory);
								}
							}
						}else{
							
							// An empty categories array leaves the list null, so callers must
							// check for null rather than for an empty list.
							if(educationCategoriesList != null){
								educationCategoriesList.clear();
							}
							educationCategoriesList = null;
							
						}
					}
				}
					
			}else{
				
				String message = CLHWebUtils.getJSONString(rootObject, "message");
				setError(true);
				setReasonPhrase(CLHWebUtils.getJSONString(rootObject, "type"));
				if(message == null){
					message = CLHWebUtils.ERROR_STRING;
				}
				setErrorMessage(message);
				
			}
		}catch (JSONException e) {
			
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
			
		}catch (NullPointerException e){
			
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		}

	}
	
	@Override
	public void clear() {

		pageTitle = null;
		if(educationCategoriesList != null){
			educationCategoriesList.clear();
		}
		educationCategoriesList = null;
	}

	public final String getPageTitle() {
		return pageTitle;
	}
	
	public final ArrayList<RBBEducationCategory> getEducationCategoriesList() {
		return educationCategoriesList;
	}
	
}
