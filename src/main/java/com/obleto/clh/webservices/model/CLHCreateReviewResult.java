/*
 * Checks the response to a review submission. For foreground requests only, a non-"success" code
 * or an unreadable response sets an error using the server's type and message, or a fixed retry
 * prompt. Background requests never set error state, and nothing is stored on success, so clear()
 * has nothing to reset.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CLHCreateReviewResult extends CLHWebServiceModel {

	private boolean isBackgroundRequest;
	private final String ERROR_MESSAGE = "Please try to submit your review again.";
	
	public CLHCreateReviewResult(boolean isBackground){
		isBackgroundRequest = isBackground;
	}
	
	@Override
	public void parse(String responce) throws Exception {
		try{
			
			JSONObject json = new JSONObject(responce);
			
			String code = CLHWebUtils.getJSONString(json, "code");
			
			if(!"success".equalsIgnoreCase(code)){
				if(!isBackgroundRequest){
					String message = CLHWebUtils.getJSONString(json, "message");
					setError(true);
					setReasonPhrase(CLHWebUtils.getJSONString(json, "type"));
					// When the response has no message, the user sees the fixed retry prompt
					// instead.
					if(message == null){
						message = ERROR_MESSAGE;
					}
					setErrorMessage(message);
				}
			}
		}catch (JSONException e) {
			if(!isBackgroundRequest){
				setError(true);
				setErrorMessage(ERROR_MESSAGE);
			}
		}catch (NullPointerException e) {
			if(!isBackgroundRequest){
				setError(true);
				setErrorMessage(ERROR_MESSAGE);
			}
		}
	}

	@Override
	public void clear() {
	}
}
