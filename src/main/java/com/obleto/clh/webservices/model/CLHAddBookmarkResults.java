/*
 * Turns the server's reply to adding a bookmark into error state for the caller. A "success" code
 * in any letter case leaves the result as it was. Any other or missing code, or JSON that fails to
 * parse, marks it failed, with the server's message or the shared fallback text as the error
 * message.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CLHAddBookmarkResults extends CLHWebServiceModel {

	private String message;

	public String getMessage() {
		return message;
	}

	@Override
	public void parse(String responce) throws Exception {
		try {
			JSONObject rootObject = new JSONObject(responce);

			String code = CLHWebUtils.getJSONString(rootObject, "code");

			// A missing code gives null, which fails the comparison and counts as an error.
			if (Boolean.FALSE == "success".equalsIgnoreCase(code)) {
				setError(true);
				setReasonPhrase(CLHWebUtils.getJSONString(rootObject, "type"));

				if (Boolean.FALSE == rootObject.isNull("message")) {
					message = rootObject.getString("message");
					setErrorMessage(message);
				} else {
					setErrorMessage(CLHWebUtils.ERROR_STRING);
				}
			}
		} catch (JSONException | NullPointerException e) {
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		}
	}

	@Override
	public void clear() {
		this.message = null;

	}

}
