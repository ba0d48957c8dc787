/*
 * Reads the unread-claims count from the summary object of a session summary response, leaving it
 * at 0 when the code is not success or the summary is absent.
 */
package com.obleto.clh.webservices.model.pastcare;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CLHPastcareSummeryForSession extends CLHWebServiceModel {

	private int totalUnreadClaims = 0;

	/**
	 * @throws Exception
	 * @see com.obleto.clh.model.CLHWebServiceModel
	 *      #parse(java.lang.String)
	 **/
	@Override
	public void parse(String responce) throws Exception {

		try {
			JSONObject json = new JSONObject(responce);

			if (!"success"
					.equalsIgnoreCase(CLHWebUtils.getJSONString(json, "code")))
				return;

			if (json.isNull("summary")) {
				return;
			}

			JSONObject summaryObj = json.getJSONObject("summary");
			// getInt throws if the key is missing or not numeric; the catch below absorbs that and
			// the count keeps its previous value.
			totalUnreadClaims = summaryObj.getInt("totalUnreadClaims");

		} catch (JSONException e) {
		} catch (NullPointerException e) {
		}
	}

	public int getTotalUnreadClaims() {
		return totalUnreadClaims;
	}

	@Override
	public void clear() {

	}
}
