/*
 * Turns a JSON reviews response into provider-review flags, third-party review details, native
 * reviews with per-question ratings, a sorted ratings summary and an aggregate star distribution.
 * parse does any of this only when the root "code" equals "success", ignoring case. Each section
 * is optional: org.json's isNull is true for both absent and null keys, so a missing section is
 * skipped. Results are written into fields and read afterwards through the getters. A
 * JSONException or NullPointerException stops parsing partway, keeps whatever was already
 * assigned, and raises the model's error flag with the generic message.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.view.components.ReviewModalityComparator;
import com.obleto.clh.webservices.model.parseddataholder.AggregateReviewInfo;
import com.obleto.clh.webservices.model.parseddataholder.DetailRatings;
import com.obleto.clh.webservices.model.parseddataholder.ReviewDetails;
import com.obleto.clh.webservices.model.parseddataholder.Reviews;
import com.obleto.clh.webservices.model.parseddataholder.ReviewsObject;
import com.obleto.clh.webservices.model.parseddataholder.ThirdPartyReviews;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Holds the data parsed from a reviews-with-details web-service response.
 *
 */
public final class CLHReviewsWithDetailsResult extends CLHWebServiceModel {
	
	/**
	 * Built from the collected third-party details only at the very end of a successful parse, so
	 * it stays null if the root code is not "success" or any earlier section throws.
	 */
	private ThirdPartyReviews thirdPartyReviews = null;
	/**
	 * Set only when the root has a "reviews" object; its list is null when that object has no
	 * inner "reviews" array.
	 */
	private ReviewsObject obleToReviews = null;
	private AggregateReviewInfo aggregateReviewInfo = null;
	/**
	 * Both summary values are kept as the raw strings from "ratingsSummary", not parsed as
	 * numbers.
	 */
	private String reviewsCount;
	private String overallRating;
	/**
	 * Null unless the summary carries "detailRatings"; when present, it is held in the order given
	 * by ReviewModalityComparator.
	 */
	private ArrayList<DetailRatings> detailRatingsList;
	/**
	 * These three flags default to false and change only when "providerReviewsInformation" exists
	 * and its own code is "success".
	 */
	private boolean isReviewEnabled;
	private boolean isSurveyQuestionsEnabled;
	private boolean hasAlreadyReviewed;
	/**
	 * Set true as soon as the "providerReviewsInformation" object exists, even if its inner code
	 * is not "success" and the three flags above keep their defaults.
	 */
	private boolean isProviderReviewsInformationAvailable;
	
	@Override
	public void parse(String responce) throws Exception {
		
		// Created before the try so that, on a successful parse, ThirdPartyReviews gets an empty
		// list rather than null when the response has no third-party section.
		ArrayList<ReviewDetails> thirdPartyReviewDetailsList = new ArrayList<ReviewDetails>();
		
		try {
			JSONObject rootObject = new JSONObject(responce);
			// For any other root code the method returns without assigning fields or setting the
			// error flag, so every getter keeps its default.
			if("success".equalsIgnoreCase(CLHWebUtils.getJSONString(rootObject, "code"))) {
				if (!rootObject.isNull("providerReviewsInformation")) {
					JSONObject infoJSON = rootObject.getJSONObject("providerReviewsInformation");
					isProviderReviewsInformationAvailable = true;
					if("success".equalsIgnoreCase(CLHWebUtils.getJSONString(infoJSON, "code"))) {
						// Each flag is read only when present and non-null, because getBoolean on
						// a missing key throws JSONException and would abort the whole parse.
						if (!infoJSON.isNull("isEnabled")) {
							isReviewEnabled = infoJSON.getBoolean("isEnabled");
						}
						if (!infoJSON.isNull("isSurveyQuestionsEnabled")) {
							isSurveyQuestionsEnabled = infoJSON.getBoolean("isSurveyQuestionsEnabled");
						}
						if (!infoJSON.isNull("hasAlreadyReviewed")) {
							hasAlreadyReviewed = infoJSON.getBoolean("hasAlreadyReviewed");
						}
					}
				}

				// Declared outside the loop and reset at the top of every iteration, so a field
				// missing from one entry never carries over the previous entry's value.
				String starRating = null;
				String comment = null;
				String reviewDate = null;
				
				if (!rootObject.isNull("thirdPartyReviews")) {
					JSONObject thirdPartyReviewsJsonObject = rootObject.getJSONObject("thirdPartyReviews");
					if (!thirdPartyReviewsJsonObject.isNull("reviewDetails")) {
						JSONArray reviewDetailsJsonArray = thirdPartyReviewsJsonObject.getJSONArray("reviewDetails");
						String userLabel = null;
						String description = null;
						String sourceName = null;
						String sourceUrl = null;
						for (int i = 0; i < reviewDetailsJsonArray.length(); i++) {
							JSONObject thirdPartyReviewDetailsJsonObject = reviewDetailsJsonArray.getJSONObject(i);
							starRating = null;
							comment = null;
							reviewDate = null;
							userLabel = null;
							description = null;
							sourceName = null;
							sourceUrl = null;
							if (!thirdPartyReviewDetailsJsonObject.isNull("starRating")) {
								starRating = CLHWebUtils.getJSONString(thirdPartyReviewDetailsJsonObject, "starRating");
							}
							if (!thirdPartyReviewDetailsJsonObject.isNull("reviewDate")) {
								reviewDate = CLHWebUtils.getJSONString(thirdPartyReviewDetailsJsonObject, "reviewDate");
							}
							if (!thirdPartyReviewDetailsJsonObject.isNull("userLabel")) {
								userLabel = CLHWebUtils.getJSONString(thirdPartyReviewDetailsJsonObject, "userLabel");
							}
							if (!thirdPartyReviewDetailsJsonObject.isNull("comment")) {
								comment = CLHWebUtils.getJSONString(thirdPartyReviewDetailsJsonObject, "comment");
							}
							if (!thirdPartyReviewDetailsJsonObject.isNull("description")) {
								description = CLHWebUtils.getJSONString(thirdPartyReviewDetailsJsonObject, "description");
							}
							if (!thirdPartyReviewDetailsJsonObject.isNull("sourceName")) {
								sourceName = CLHWebUtils.getJSONString(thirdPartyReviewDetailsJsonObject, "sourceName");
							}
							if (!thirdPartyReviewDetailsJsonObject.isNull("sourceUrl")) {
								sourceUrl = CLHWebUtils.getJSONString(thirdPartyReviewDetailsJsonObject, "sourceUrl");
							}
							
							// Every array element produces one ReviewDetails, even when all of its
							// fields are null.
							thirdPartyReviewDetailsList.add(new ReviewDetails(starRating, reviewDate,
									userLabel, comment, description, sourceName, sourceUrl));
						}
					}
				}
				
				if (!rootObject.isNull("reviews")) {

					// Left null, not empty, when the "reviews" object has no inner "reviews"
					// array, and that null is what ReviewsObject receives.
					List<Reviews> reviewsList = null;

					JSONObject obletoReviewsJsonObject = rootObject.getJSONObject("reviews");
					if (!obletoReviewsJsonObject.isNull("reviews")) {
						reviewsList = new ArrayList<Reviews>();
						JSONArray obletoReviewsJsonArray = obletoReviewsJsonObject.getJSONArray("reviews");
						
						for (int i=0; i<obletoReviewsJsonArray.length(); i++) {
							// Declared inside the loop, so each review starts with all fields
							// null.
							String id = null;
							String age = null;
							String gender = null;
							String rating = null;
							String text = null;
							String recommend = null;
							String created = null;
							String createdTime = null;
							String user = null;
							List<Hashtable<String, String>> ratings = null;
							
							JSONObject reviewsJsonObject = obletoReviewsJsonArray.getJSONObject(i);
							if (!reviewsJsonObject.isNull("id")) {
								id = CLHWebUtils.getJSONString(reviewsJsonObject, "id");
							}
							if (!reviewsJsonObject.isNull("age")) {
								age = CLHWebUtils.getJSONString(reviewsJsonObject, "age");
							}
							if (!reviewsJsonObject.isNull("gender")) {
								gender = CLHWebUtils.getJSONString(reviewsJsonObject, "gender");
							}
							if (!reviewsJsonObject.isNull("rating")) {
								rating = CLHWebUtils.getJSONString(reviewsJsonObject, "rating");
							}
							if (!reviewsJsonObject.isNull("text")) {
								text = CLHWebUtils.getJSONString(reviewsJsonObject, "text");
							}
							if (!reviewsJsonObject.isNull("recommend")) {
								recommend = CLHWebUtils.getJSONString(reviewsJsonObject, "recommend");
							}
							if (!reviewsJsonObject.isNull("created")) {
								created = CLHWebUtils.getJSONString(reviewsJsonObject, "created");
							}
							if (!reviewsJsonObject.isNull("createdTime")) {
								createdTime = CLHWebUtils.getJSONString(reviewsJsonObject, "createdTime");
							}
							if (!reviewsJsonObject.isNull("user")) {
								user = CLHWebUtils.getJSONString(reviewsJsonObject, "user");
							}
							// When present, each rating becomes its own Hashtable holding only the
							// keys that were non-null; the isNull checks keep getString from
							// throwing on null values.
							if (!reviewsJsonObject.isNull("ratings")) {
								JSONArray ratingsJsonArray = reviewsJsonObject.getJSONArray("ratings");
								ratings = new ArrayList<Hashtable<String, String>>();
								for (int j = 0; j < ratingsJsonArray.length(); j++) {
									JSONObject ratingsObject = ratingsJsonArray.getJSONObject(j);
									Hashtable<String, String> table = new Hashtable<String, String>();
									if(!ratingsObject.isNull("id")){
										table.put("id", ratingsObject.getString("id"));
									}
									if(!ratingsObject.isNull("question")){
										table.put("question", ratingsObject.getString("question"));
									}
									if(!ratingsObject.isNull("rating")){
										table.put("rating", ratingsObject.getString("rating"));
									}
									
									ratings.add(table);
								}
							}
							
							Reviews obletoReviews = new Reviews(id, age, gender, rating, text, recommend, created, createdTime, user, ratings);
							reviewsList.add(obletoReviews);
						}
					}
					// These status fields belong to the nested "reviews" object and are read even
					// when its review array is absent.
					String code = null;
					String type = null;
					String message = null;
					
					if (!obletoReviewsJsonObject.isNull("code")) {
						code = CLHWebUtils.getJSONString(obletoReviewsJsonObject, "code");
					}
					if (!obletoReviewsJsonObject.isNull("type")) {
						type = CLHWebUtils.getJSONString(obletoReviewsJsonObject, "type");
					}
					if (!obletoReviewsJsonObject.isNull("message")) {
						message = CLHWebUtils.getJSONString(obletoReviewsJsonObject, "message");
					}
					
					obleToReviews = new ReviewsObject(reviewsList, code, type, message);
				}
				
				if (!rootObject.isNull("ratingsSummary")) {
					
					JSONObject summeryJSON = rootObject.getJSONObject("ratingsSummary");
					
					reviewsCount = CLHWebUtils.getJSONString(summeryJSON, "reviewsCount");
					overallRating = CLHWebUtils.getJSONString(summeryJSON, "overallRating");
					
					if (!summeryJSON.isNull("detailRatings")) {
						
						JSONArray detailsArray = summeryJSON.getJSONArray("detailRatings");
						
						// Created only when the array exists, so getDetailRatingsList returns null
						// instead of an empty list otherwise.
						detailRatingsList = new ArrayList<DetailRatings>();	
						
						for (int i = 0; i < detailsArray.length(); i++) {
							JSONObject detailsObj = detailsArray.getJSONObject(i);
							detailRatingsList.add(new DetailRatings(CLHWebUtils.getJSONString(detailsObj, "id"), 
									CLHWebUtils.getJSONString(detailsObj, "question"), 
									CLHWebUtils.getJSONString(detailsObj, "rating"), 
									CLHWebUtils.getJSONString(detailsObj, "order")));
						}
						
						// Sorts in place, so the getter hands out the already ordered list.
						Collections.sort(detailRatingsList, new ReviewModalityComparator());
					}
				}
				
				if (!rootObject.isNull("aggregateReviewInfo")) {
					JSONObject aggregateReviewInfoJsonObject = rootObject.getJSONObject("aggregateReviewInfo");
					String totalReviewCount = null;
					String totalRating = null;
					JSONArray aggregateReviewInfoJsonArray = null;
					// Always created, so AggregateReviewInfo gets an empty list instead of null
					// when no distribution is sent.
					ArrayList<Hashtable<String, Integer>> combinedRatingDistribution = new ArrayList<Hashtable<String,Integer>>();
					
					if (!aggregateReviewInfoJsonObject.isNull("totalReviewCount")) {
						totalReviewCount = CLHWebUtils.getJSONString(aggregateReviewInfoJsonObject, "totalReviewCount");
					}
					if (!aggregateReviewInfoJsonObject.isNull("totalRating")) {
						totalRating = CLHWebUtils.getJSONString(aggregateReviewInfoJsonObject, "totalRating");
					}
					if (!aggregateReviewInfoJsonObject.isNull("combinedRatingDistribution")) {
						aggregateReviewInfoJsonArray = aggregateReviewInfoJsonObject.getJSONArray("combinedRatingDistribution");
						for (int i=0; i<aggregateReviewInfoJsonArray.length(); i++) {
							JSONObject combinedRatingDistributionJsonObject = aggregateReviewInfoJsonArray.getJSONObject(i);
							String ratingStarValue = null;
							// A missing count stays 0 for that entry.
							int ratingCount = 0;
							if (!combinedRatingDistributionJsonObject.isNull("ratingStarValue")) {
								ratingStarValue = CLHWebUtils.getJSONString(combinedRatingDistributionJsonObject, "ratingStarValue");
							}
							if (!combinedRatingDistributionJsonObject.isNull("ratingCount")) {
								ratingCount = combinedRatingDistributionJsonObject.getInt("ratingCount");
							}
							// Each distribution entry becomes its own single-key table, keeping
							// array order; for example {"ratingStarValue":"5","ratingCount":12}
							// yields a table mapping "5" to 12.
							Hashtable<String, Integer> combinedRatingDistributionTable = new Hashtable<String, Integer>();
							combinedRatingDistributionTable.put(ratingStarValue, ratingCount);
							combinedRatingDistribution.add(combinedRatingDistributionTable);
						}
					}
					
					aggregateReviewInfo = new AggregateReviewInfo(totalReviewCount, totalRating, combinedRatingDistribution);
				}

				// Only the detail list comes from the response; the other constructor arguments
				// are fixed nulls and a zero.
				thirdPartyReviews = new ThirdPartyReviews(null, null, null, 0, null, null, null, thirdPartyReviewDetailsList);
				
			}

		} catch (JSONException e) {
			// Fields assigned before the failure keep their values, so callers must check the
			// error flag before trusting any getter.
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		} catch (NullPointerException e) {
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		}	

	}
	
	public final ThirdPartyReviews getThirdPartyReviews() {
		return thirdPartyReviews;
	}

	public final AggregateReviewInfo getAggregateReviewInfo() {
		return aggregateReviewInfo;
	}

	public final ReviewsObject getObleToReviews() {
		return obleToReviews;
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

	public final boolean isReviewEnabled() {
		return isReviewEnabled;
	}
	
	public final boolean isSurveyQuestionsEnabled() {
		return isSurveyQuestionsEnabled;
	}
	
	public final boolean hasAlreadyReviewed() {
		return hasAlreadyReviewed;
	}
	
	public final boolean isProviderReviewsInformationAvailable() {
		return isProviderReviewsInformationAvailable;
	}

	/**
	 * Resets only the third-party reviews; every other parsed field and flag keeps its value.
	 */
	@Override
	public void clear() {
		
		if(thirdPartyReviews != null) {
			thirdPartyReviews = null;
		}
	}
}
