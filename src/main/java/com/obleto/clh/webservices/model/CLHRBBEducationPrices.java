/*
 * Picks out the prices for one category from an "rbbPrices" response and turns them into a list of
 * RBBEducationPrices. The category is fixed by the constructor and compared, ignoring case,
 * against each element's "category". Each matching element with a non-empty "prices" array
 * replaces the list, so the last such element wins. The list stays null when nothing matches, and
 * no "code" field is checked.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.model.parseddataholder.RBBEducationPrices;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description The class is used to get the RBP Education Procedure Prices for a Provider
 */
public class CLHRBBEducationPrices extends CLHWebServiceModel
{
	private ArrayList< RBBEducationPrices > educationPricesList = null;
	private String selectedCategory;

	public CLHRBBEducationPrices(String categoryName) {
		selectedCategory = categoryName;
	}

	public ArrayList<RBBEducationPrices> getEducationPricesList() {
		return educationPricesList;
	}

	@Override
	public void parse(String responce) throws Exception{
		//rbbPrices information
		try{
			final JSONObject rootObject = new JSONObject(responce);
			if (!rootObject.isNull("rbbPrices")) {
				final JSONArray rbbPrices = rootObject.getJSONArray("rbbPrices");
				for (int i = 0;i < rbbPrices.length();i++){
				    final JSONObject pricingObj = rbbPrices.getJSONObject(i);
				    if (!pricingObj.isNull("category")) {
				    	// If selectedCategory is null, as it is after clear, equalsIgnoreCase
				    	// returns false and no element matches.
				    	if (CLHWebUtils.getJSONString(pricingObj, "category").
								equalsIgnoreCase(selectedCategory)) {
				    		if (!pricingObj.isNull("prices")) {
				    			final JSONArray pricesArray = pricingObj.getJSONArray("prices");
				    			if (pricesArray != null && pricesArray.length() > 0) {
									// A fresh list is created for each matching element,
									// discarding entries gathered from an earlier match.
									educationPricesList = new ArrayList<RBBEducationPrices>();
							    	for (int index = 0;index < pricesArray.length();index++){
									    JSONObject priceJSON = pricesArray.getJSONObject(index);
										educationPricesList.add(new RBBEducationPrices(CLHWebUtils.getJSONString(priceJSON, 
												"price"), 
												CLHWebUtils.getJSONString(priceJSON, "displayName"),
												CLHWebUtils.getJSONString(priceJSON, 
														"procedureMappingId"),
												CLHWebUtils.getJSONString(priceJSON, 
														"bundleProcedureMappingId")));
									}
								}
				    		}	
						}
				    }
				}
			}
		}catch( JSONException | NullPointerException e )
		{
			// A list being filled when the failure occurs keeps the entries added so far.
			setError( true );
			setErrorMessage( CLHWebUtils.ERROR_STRING );
		}
    }

	@Override
	public void clear()
	{
		selectedCategory = null;
		if(educationPricesList != null ){
			educationPricesList.clear();
		}
		educationPricesList = null;
	}
}
