/*
 * Turns a JSON response into one CLHPharmacies built from the first element of its "pharmacy"
 * array, keeps it for getPharmacy, and drops it on clear.
 */
package com.obleto.clh.webservices.model.pastcare;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.model.pharma.CLHPharmacies;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CLHPastCarePharmacy extends CLHWebServiceModel {
	private CLHPharmacies pharmacy;
	private boolean isFromDetailsScreen;

	@Override
	public void parse(String responce) throws Exception {
		// A missing or empty "pharmacy" array or any parse failure is caught here; the error flag
		// and message are set only when setIsFromDetailsScreen(true) was called before parse,
		// otherwise the failure is silent.
		try {
			JSONObject rootObject = new JSONObject(responce);
			JSONArray pharmaciesJSON = rootObject.getJSONArray("pharmacy");
			pharmacy = new CLHPharmacies(pharmaciesJSON.getJSONObject(0));
			pharmacy.parsePharmacies();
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
	 * @return the pharmacy
	 */
	public CLHPharmacies getPharmacy() {
		return pharmacy;
	}	
	
	@Override
	public void clear() {
		// Release the memory
		if (pharmacy != null) {
			pharmacy = null;
		}
	}
}
