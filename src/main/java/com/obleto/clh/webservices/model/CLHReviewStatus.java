/*
 * Reads whether reviewing is enabled, whether a review already exists and whether survey questions
 * are on, plus a message and a disabled reason. The two secondary flags are read only when
 * "isEnabled" is present and true. A non-success "code" leaves everything unchanged and sets no
 * error. The survey question list is not parsed here; a caller supplies it through
 * setSurveyQuestions.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class CLHReviewStatus extends CLHWebServiceModel
{
    private boolean isEnabled;
	private boolean hasAlreadyReviewed;
	private boolean isSurveyQuestionsEnabled;
	private String message;
	private String disabledReason;
	private ArrayList<CLHReviewSurveyQs.SurveyData> surveyquestionList;
	
	@Override
	public void parse( String responce )throws Exception
	{
		try{
			final JSONObject rootObject = new JSONObject( responce );
			if ( "success".equalsIgnoreCase( CLHWebUtils.getJSONString( rootObject, "code" ) ) )
			{
				message=CLHWebUtils.getJSONString(rootObject, "message");
				disabledReason=CLHWebUtils.getJSONString(rootObject, "disabledReason");
				if(!rootObject.isNull("isEnabled"))
				{
					isEnabled  = rootObject.getBoolean("isEnabled");
					// When isEnabled is false, hasAlreadyReviewed and isSurveyQuestionsEnabled are
					// not touched and keep their earlier values.
					if(isEnabled) {
						if(!rootObject.isNull("hasAlreadyReviewed")) {
							hasAlreadyReviewed  = rootObject.getBoolean("hasAlreadyReviewed");
						}
						
						if(!rootObject.isNull("isSurveyQuestionsEnabled"))
						{
							isSurveyQuestionsEnabled  = rootObject.getBoolean("isSurveyQuestionsEnabled");
						}
					}
					
				}
			}
		}catch( Exception e )
		{
			// Any failure resets these two flags and sets the error state.
			// isSurveyQuestionsEnabled, message and disabledReason keep whatever was parsed before
			// the failure.
			isEnabled = false;
			hasAlreadyReviewed = false;
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		}
	}

	@Override
	public void clear()
	{
		// Only the two strings are reset; the flags and the survey question list stay as they
		// were.
		message = null;
		disabledReason = null;
	}

	public final String getDisabledReason() {
		return disabledReason;
	}

	public final boolean isEnabled() {
		return isEnabled;
	}

	public final boolean isAlreadyReviewed() {
		return hasAlreadyReviewed;
	}
	
	public void setSurveyQuestions(ArrayList<CLHReviewSurveyQs.SurveyData> qs) {
		surveyquestionList = qs;
	}
	
	public ArrayList<CLHReviewSurveyQs.SurveyData> getSurveyQuestionList() {
		return surveyquestionList;
	}


	public final boolean isSurveyQuestionsEnabled() {
		return isSurveyQuestionsEnabled;
	}
}
