/*
 * Holds a provider's aggregate review count, rating and rating distribution, all set once in the
 * constructor and exposed through getters with no setters.
 */
package com.obleto.clh.webservices.model.parseddataholder;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Holds Aggregate Review Information for a Provider
 * 
 */
public class AggregateReviewInfo {

	private String totalReviewCount;
	private String totalRating;
	/**
	 * A list of string-to-integer tables, stored and returned as the same reference, so changes
	 * the caller makes after construction show through the getter.
	 */
	private ArrayList<Hashtable<String, Integer>> combinedRatingDistribution;

	public AggregateReviewInfo(String totalReviewCount, String totalRating,
			ArrayList<Hashtable<String, Integer>> combinedRatingDistribution) {
		this.totalReviewCount = totalReviewCount;
		this.totalRating = totalRating;
		this.combinedRatingDistribution = combinedRatingDistribution;
	}

	/**
	 * @return the totalReviewCount
	 */
	public final String getTotalReviewCount() {
		return totalReviewCount;
	}

	/**
	 * @return the totalRating
	 */
	public final String getTotalRating() {
		return totalRating;
	}

	/**
	 * @return the combinedRatingDistribution
	 */
	public final ArrayList<Hashtable<String, Integer>> getCombinedRatingDistribution() {
		return combinedRatingDistribution;
	}

}
