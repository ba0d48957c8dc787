/*
 * Reads the survey questions of a response into SurveyData entries, kept in response order, along
 * with its message. Any exception while parsing discards the whole list, leaving it null, and sets
 * no error state; message keeps whatever was read. clear does nothing.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CLHReviewSurveyQs extends CLHWebServiceModel {
	
	private ArrayList<SurveyData> surveyQuestionList;
	private String message;

	@Override
	public void parse(String responce) throws Exception{
		try{
			final JSONObject rootObject = new JSONObject( responce );
			if ( "success".equalsIgnoreCase( CLHWebUtils.getJSONString( rootObject, "code" ) ) )
			{
				message=CLHWebUtils.getJSONString(rootObject, "message");
				if(!rootObject.isNull( "surveyQuestions"))
				{
					final JSONArray surveyQuestions = rootObject.getJSONArray("surveyQuestions");
					
					if(surveyQuestions != null && surveyQuestions.length() > 0) {
						
						surveyQuestionList = new ArrayList<SurveyData>();
						for ( int index = 0; index < surveyQuestions.length(); index++ )
						{
							final JSONObject surveyObj = surveyQuestions.getJSONObject( index );
							// "id" is required, so a missing or non-numeric id throws and the
							// catch discards the list, while a missing or null "order" becomes 0.
							surveyQuestionList.add( new SurveyData(surveyObj.getInt( "id" ),
																CLHWebUtils.getJSONString( surveyObj, "question"),
																(!surveyObj.isNull("order")) ? surveyObj.getInt( "order" ):0));
						}
					}
				}
			}
		}catch(Exception e) {
			if (surveyQuestionList != null) {
				surveyQuestionList.clear();
			}
			surveyQuestionList = null;
		}
	}

	@Override
	public void clear() {
		
	}

	public final ArrayList<SurveyData> getSurveyQuestionList() {
		return surveyQuestionList;
	}
	
	/**
	 * An inner, non-static class, so each instance is tied to a CLHReviewSurveyQs object, and code
	 * outside must create one as outer.new SurveyData(...).
	 */
	public class SurveyData {
		private int id;
		private String question;
		private int order;
		
		public SurveyData(int id, String question, int order)
		{
			this.id=id;
			this.order=order;
			this.question=question;
		}

		public final int getId() {
			return id;
		}

		public final int getOrder() {
			return order;
		}

		public final String getQuestion() {
			return question;
		}
	}
}
