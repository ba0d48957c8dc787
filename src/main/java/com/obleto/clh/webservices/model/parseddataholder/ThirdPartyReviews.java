/*
 * Holds a parsed third-party reviews response: status code, type and message, a review count, an
 * overall rating string, the rating distribution, the data sources, and the list of ReviewDetails
 * entries. The constructor stores each argument as given, and the getters return the same
 * references. clear has an empty body, so calling it changes nothing.
 */
package com.obleto.clh.webservices.model.parseddataholder;

import java.util.ArrayList;
import java.util.Hashtable;

public class ThirdPartyReviews {
	private String code;
	private String type;
	private String message;
	private int reveiwsCount;
	private String overAllRating;
	/**
	 * Each list entry is a table from string keys to Integer values.
	 */
	private ArrayList<Hashtable<String, Integer>> ratingDistribution;
	/**
	 * Each list entry is a table with string keys and string values.
	 */
	private ArrayList<Hashtable<String, String>> dataSources;
	private ArrayList<ReviewDetails> thirdPartyReviewDetailsList;

	public ThirdPartyReviews(String code, String type, String message, int reviewsCount, String overAllRating,
	        ArrayList<Hashtable<String, Integer>> ratingDistribution, ArrayList<Hashtable<String, String>> dataSources, ArrayList<ReviewDetails> reviewsList) {
		super();
		this.code = code;
		this.type = type;
		this.message = message;
		// The reviewsCount argument is stored in reveiwsCount, which is the field that
		// getReviewsCount returns.
		this.reveiwsCount = reviewsCount;
		this.overAllRating = overAllRating;
		this.ratingDistribution = ratingDistribution;
		this.dataSources = dataSources;
		this.thirdPartyReviewDetailsList = reviewsList;

	}

	public final String getCode() {
		return code;
	}

	public final String getType() {
		return type;
	}

	public final String getMessage() {
		return message;
	}

	public final int getReviewsCount() {
		return reveiwsCount;
	}

	public final String getOverAllRating() {
		return overAllRating;
	}

	public final ArrayList<Hashtable<String, Integer>> getRatingDistribution() {
		return ratingDistribution;
	}

	public final ArrayList<Hashtable<String, String>> getDataSources() {
		return dataSources;
	}
	
	public final ArrayList<ReviewDetails> getThirdPartyReviewDetailsList() {
		return thirdPartyReviewDetailsList;
	}

	public void clear() {
	}
}
