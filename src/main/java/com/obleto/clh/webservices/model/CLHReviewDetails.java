/*
 * Reads a provider's review response into review flags, a ratings summary with per-question
 * ratings, and a list of user reviews. parse needs a top-level "code" of "success" and then reads
 * three optional sections independently. The "providerReviewsInformation" section also needs its
 * own "code" of "success" before its flags are read. A non-success code sets no error and changes
 * nothing; only JSON and null-pointer failures set the generic error. clear drops the lists and
 * the two summary strings but leaves the three flags.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.model.parseddataholder.DetailRatings;
import com.obleto.clh.webservices.model.parseddataholder.UserReviewDetails;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: The model holds the parsed review details of a provider
 */
public class CLHReviewDetails extends CLHWebServiceModel
{
    /**
     * Each flag is assigned only when its key is present and not null, so a missing key keeps the
     * previous value, false on a new instance.
     */
    private boolean isReviewEnabled;
	private boolean hasAlreadyReviewed;
	private boolean isSurveyQuestionsEnabled;
	private String reviewsCount;
	private String overallRating;
	private ArrayList<DetailRatings> detailRatingsList;
	private ArrayList<UserReviewDetails> userReviewDetailsList;
	
	@Override
	public void parse(String responce) throws Exception
	{
		try{
			final JSONObject rootObject = new JSONObject(responce);
			if("success".equalsIgnoreCase(CLHWebUtils.getJSONString(rootObject, "code")))
			{
				if(!rootObject.isNull("providerReviewsInformation")) {
					JSONObject infoJSON = rootObject.getJSONObject("providerReviewsInformation");
					if("success".equalsIgnoreCase(CLHWebUtils.getJSONString(infoJSON, "code")))
					{
						if(!infoJSON.isNull("isEnabled")) {
							isReviewEnabled = infoJSON.getBoolean("isEnabled");
						}
						if(!infoJSON.isNull("isSurveyQuestionsEnabled")) {
							isSurveyQuestionsEnabled = infoJSON.getBoolean("isSurveyQuestionsEnabled");
						}
						if(!infoJSON.isNull("hasAlreadyReviewed"))
						{
							hasAlreadyReviewed = infoJSON.getBoolean("hasAlreadyReviewed");
						}
					}
				}
				
				if(!rootObject.isNull("ratingsSummary")) {
					
					JSONObject summeryJSON = rootObject.getJSONObject("ratingsSummary");
					reviewsCount  = CLHWebUtils.getJSONString(summeryJSON, "reviewsCount");
					overallRating  = CLHWebUtils.getJSONString(summeryJSON, "overallRating");
					// The summary strings are read even without "detailRatings"; the list is
					// created only when that array is present, and each entry gets null as its
					// fourth value.
					if(!summeryJSON.isNull("detailRatings")) {
						final JSONArray detailsArray = summeryJSON.getJSONArray("detailRatings");
						detailRatingsList = new ArrayList<DetailRatings>();
						for (int i = 0;i < detailsArray.length();i++)
						{
							final JSONObject detailsObj = detailsArray.getJSONObject(i);
							detailRatingsList.add(new DetailRatings(
									CLHWebUtils.getJSONString(detailsObj, "id"),
									CLHWebUtils.getJSONString(detailsObj, "question"),
									CLHWebUtils.getJSONString(detailsObj, "rating"), null));
						}
					}
				}
				
				if(!rootObject.isNull("reviews")) {
					JSONObject reviewJSON = rootObject.getJSONObject("reviews");
					// The reviews array sits one level down, under "reviews" inside the "reviews"
					// object; a missing inner key leaves the list unchanged.
					if(!reviewJSON.isNull("reviews")) {
						final JSONArray reviewsArray = reviewJSON.getJSONArray("reviews");
						userReviewDetailsList = new ArrayList<UserReviewDetails>();
						
						for (int i = 0;i < reviewsArray.length();i++){
							final JSONObject reviewObj = reviewsArray.getJSONObject(i);
							// A missing or null "recommend" counts as not recommended.
							boolean isRecommended = false;
							if(!reviewObj.isNull("recommend")) {
								isRecommended = reviewObj.getBoolean("recommend");
							}
							userReviewDetailsList.add(new UserReviewDetails(
									CLHWebUtils.getJSONString(reviewObj, "rating"),
									CLHWebUtils.getJSONString(reviewObj, "text"),
									CLHWebUtils.getJSONString(reviewObj, "created"), isRecommended));
						}
					
					}
				}
				
			}
		}catch(JSONException | NullPointerException e)
		{
			// A list being filled when the failure occurs keeps the entries added so far.
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		}
	}

	@Override
	public void clear()
	{
	    if(detailRatingsList != null)
		{
			detailRatingsList.clear();
		}
		detailRatingsList = null;
		
	    if(userReviewDetailsList != null)
		{
		    userReviewDetailsList.clear();
		}
	    userReviewDetailsList = null;
		
		reviewsCount = null;
		overallRating = null;
	}

	public final boolean isReviewEnabled() {
		return isReviewEnabled;
	}

	public final boolean isSurveyQuestionsEnabled() {
		return isSurveyQuestionsEnabled;
	}

	public final boolean isHasAlreadyReviewed() {
		return hasAlreadyReviewed;
	}

	public final String getReviewsCount() {
		return reviewsCount;
	}

	public final String getOverallRating() {
		return overallRating;
	}

	public final ArrayList<DetailRatings> getDetailRatingsList() {
		return detailRatingsList;
	}

	public final ArrayList<UserReviewDetails> getUserReviewDetailsList() {
		return userReviewDetailsList;
	}
}
