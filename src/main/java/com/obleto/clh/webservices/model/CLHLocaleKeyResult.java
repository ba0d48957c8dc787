/*
 * Reads a locale key response. On a success code it stores type, warning, language and locale key;
 * otherwise it records the generic error.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CLHLocaleKeyResult extends CLHWebServiceModel {
		
	private String type;
	private String warning;
	private String lang;
	private String locale_key;
	
	public final String getType() {
		return type;
	}
	public final String getWarning() {
		return warning;
	}
	public final String getLang() {
		return lang;
	}
	public final String getLocale_key() {
		return locale_key;
	}
	@Override
	public void parse(String JSONString) throws Exception {
		
		try {
			JSONObject rootObject = new JSONObject(JSONString);
			String code = CLHWebUtils.getJSONString(rootObject, "code");
			if ("success".equalsIgnoreCase(code)) {
				type = CLHWebUtils.getJSONString(rootObject, "type");
				warning = CLHWebUtils.getJSONString(rootObject, "warning");
				lang = CLHWebUtils.getJSONString(rootObject, "lang");
				locale_key = CLHWebUtils.getJSONString(rootObject, "locale_key");
				// A warning still marks the result as an error, with the warning as its message,
				// even though all four fields were filled from the response.
				if (null != warning) {
					setError(true);
					setErrorMessage(warning);
				}
			} else {
				setError(true);
				setErrorMessage(CLHWebUtils.ERROR_STRING);
			}
		} catch (JSONException | NullPointerException exc) {
			// Malformed JSON or null input ends up as the generic error rather than an exception.
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		}
	}
	
	@Override
	public void clear() {
		type = null;
		warning = null;
		lang = null;
		locale_key = null;
	}	
}
