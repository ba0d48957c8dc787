/*
 * Holds one user review's rating, text and creation value as strings, with recommend kept as a
 * boolean. The constructor sets all four, and they are only read afterwards.
 */
package com.obleto.clh.webservices.model.parseddataholder;

public class UserReviewDetails {
	private String rating;
	private String text;
	private String created;
	private boolean recommend;
	

	public UserReviewDetails(String rating, String text, String created,boolean recommend) {
		super();
		this.rating = rating;
		this.text = text;
		this.created = created;
		this.recommend = recommend;
	}

	public final String getRating() {
		return rating;
	}

	public final String getText() {
		return text;
	}
	
	public final String getCreated() {
		return created;
	}

	public final boolean isRecommend() {
		return recommend;
	}
}
