/*
 * Parses the configuration response into an employer name, a singular program name and two section
 * headers built from program names, which the education-page model reads through its getters. Any
 * code other than error, including a missing one, is taken as success. An error response sets the
 * inherited error state with its type and message, falling back to a default message.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POJO class for coe configuration local details.
 * 
 */
public class CLHCOEConfigurationResult extends CLHWebServiceModel {
	private String employer = null;
	private String programName = null;
	private String section2Header = null;
	private String section3Header = null;
	
	/**
	 * To parse JSON string into this class
	 * 
	 * @param responseString
	 *            The json string to be parsed
	 * @throws Exception
	 */
	public void parse(String responseString) throws Exception {
		try {
			JSONObject rootObject = new JSONObject(responseString);
			String code = CLHWebUtils.getJSONString(rootObject, "code");
			if (!"error".equalsIgnoreCase(code)) {
				// getJSONObject throws JSONException when coeConfiguration is absent, and the
				// catch turns that into the default error.
				JSONObject coeConfiguration = rootObject.getJSONObject("coeConfiguration");
				if (coeConfiguration != null) {
					employer = CLHWebUtils.getJSONString(coeConfiguration, "companyNameSingular"); 
					programName = CLHWebUtils.getJSONString(coeConfiguration, "singularProgramName");
					
					section2Header = "What are " + CLHWebUtils.getJSONString(coeConfiguration, "pluralProgramName") + " ?";
					// Java string concatenation writes a null program name as the text null, so a
					// missing singularProgramName yields a header containing that word.
					section3Header = "Why is going to a "+ programName + " a good option ?";
				}
				
			} else {
				String message = CLHWebUtils.getJSONString(rootObject, "message");
				setError(true);
				setReasonPhrase(CLHWebUtils.getJSONString(rootObject, "type"));
				if(message == null) {
					message = CLHWebUtils.ERROR_STRING;	
				}
				setErrorMessage(message);
			}
		} catch (JSONException e) {
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		} catch (NullPointerException e) {
		    setError(true);
		    setErrorMessage(CLHWebUtils.ERROR_STRING);
		}
	}

	/**
	 * To release the holding resources
	 */
	public void clear() {
		employer = null;
		programName = null;
		section2Header = null;
		section3Header = null;
	}

	public final String getEmployer() {
		return employer;
	}

	public final String getProgramName() {
		return programName;
	}

	public final String getSection2Header() {
		return section2Header;
	}

	public final String getSection3Header() {
		return section3Header;
	}
}
