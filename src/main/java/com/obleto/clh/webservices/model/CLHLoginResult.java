/*
 * Parses a login response into session, token and status fields, and passes the authenticity token
 * to the CLHDataModelManager singleton, where clear also resets it. A successful parse turns the
 * session id into a cookie string that getCookie prefers over any cookie set by hand. A failed
 * parse records the server's type and message as error details.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CLHLoginResult extends CLHWebServiceModel {

	private final String AGREEMENT_MADE = "agreements_made";

	private String session_id;
	private String type;
	private String authenticityToken;
	private String message;
	private String code;
	private String cookie;
	private String agreementsMade;

	public String getSessionId() {
		return session_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAuthenticityToken() {
		return authenticityToken;
	}

	public void setAuthenticityToken(String authenticityToken) {
		this.authenticityToken = authenticityToken;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public void parse(String JSONString) throws Exception {
		try {
			JSONObject json = new JSONObject(JSONString);
			code = CLHWebUtils.getJSONString(json, "code");
			if ("success".equalsIgnoreCase(code)) {
				session_id = CLHWebUtils.getJSONString(json, "session_id");
				if (null != session_id) {
					// Stored in cookie form: session id abc becomes _soa_session_id=abc. A missing
					// id stays null.
					session_id = "_soa_session_id=" + session_id;
				}
				authenticityToken = CLHWebUtils.getJSONString(json,
						"authenticity_token");
				message = CLHWebUtils.getJSONString(json, "message");
				type = CLHWebUtils.getJSONString(json, "type");
				agreementsMade = CLHWebUtils.getJSONString(json,
						AGREEMENT_MADE);
				// Runs on every successful parse, so the shared token is replaced by whatever was
				// read for authenticity_token.
				CLHDataModelManager.getInstant()
						.setAuthToken(authenticityToken);
			} else {
				message = CLHWebUtils.getJSONString(json, "message");
				setError(true);
				// Set the reasonphrase as type
				setReasonPhrase(CLHWebUtils.getJSONString(json, "type"));
				// The same message, which may be null, goes to both this model's own message and
				// the base error message.
				setMessage(message);
				setErrorMessage(message);
			}

		} catch (JSONException | NullPointerException exc) {
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		}
		
		
	}

	@Override
	public void clear() {
		
		// Clearing also drops the token shared through CLHDataModelManager, not only this object's
		// copy.
		CLHDataModelManager.getInstant().setAuthToken(null);
		
		this.authenticityToken = null;
		this.code = null;
		this.message = null;
		this.type = null;
		this.cookie = null;
		this.session_id = null;
		this.agreementsMade = null;
		
	}

	public String getCookie() {
		// The session id from a successful parse takes precedence; the value from setCookie is
		// used only when there is none.
		if (null != session_id) {
			return session_id;
		}
		if (null != cookie) {
			return cookie;
		}
		return null;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getAgreementsMade() {
		return agreementsMade;
	}

	public void setAgreementsMade(String agreementsMade) {
		this.agreementsMade = agreementsMade;
	}

}
