/*
 * Parses a JSON object response and keeps the value of its searchInputTextLabel key as the search
 * hint text, which clear() resets to null.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CLHSearchHintText extends CLHWebServiceModel {

	private String hintText;

	/**
	 * @return the hintText
	 */
	public final String getHintText() {
		return hintText;
	}

	/*
	 * (non-Javadoc)
	 * @see com.obleto.clh.model.CLHWebServiceModel#parse(java.lang.String)
	 */
	@Override
	public void parse(final String responce) throws Exception {
		try {
			JSONObject rootObject = new JSONObject(responce);
			// Malformed or null input throws JSONException or NullPointerException, which is
			// caught, so hintText keeps whatever value it had before this call.
			hintText = CLHWebUtils.getJSONString(rootObject, "searchInputTextLabel");
		} catch (JSONException e) {
		} catch (NullPointerException e) {
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.obleto.clh.model.CLHWebServiceModel#clear()
	 */
	@Override
	public void clear() {
		hintText = null;
	}
}
