/*
 * Holds one third-party review as seven strings: star rating, review date, user label, comment,
 * description, and the source's name and URL. The constructor supplies every value, and the
 * getters only read them back. toString lists every field on one bracketed line.
 */
package com.obleto.clh.webservices.model.parseddataholder;

public class ReviewDetails {
	private String starRating;
	private String reviewDate;
	private String userLabel;
	private String comment;
	private String description;
	private String sourceName;
	private String sourceUrl;

	public ReviewDetails(String starRating, String reviewDate, String userLabel, String comment, String description, String sourceName,String sourceUrl) {
		super();
		this.starRating = starRating;
		this.reviewDate = reviewDate;
		this.userLabel = userLabel;
		this.comment = comment;
		this.description = description;
		this.sourceName = sourceName;
		this.sourceUrl = sourceUrl;
	}

	public final String getStarRating() {
		return starRating;
	}

	public final String getReviewDate() {
		return reviewDate;
	}

	public final String getUserLabel() {
		return userLabel;
	}

	public final String getComment() {
		return comment;
	}

	public final String getDescription() {
		return description;
	}

	public final String getSourceName() {
		return sourceName;
	}
	
	public final String getSourceUrl() {
		return sourceUrl;
	}
	/**
	 * Joins each field as name=value separated by commas and prints null for missing ones, for
	 * example starRating=4, reviewDate=null.
	 */
	@Override
	public String toString() {
		return "ThirdPartyReviewDetails [starRating=" + starRating + ", reviewDate=" + reviewDate + ", userLabel=" + userLabel
		        + ", comment=" + comment + ", description=" + description + ", sourceName=" + sourceName + ", sourceUrl=" + sourceUrl+"]";
	}
	

}
