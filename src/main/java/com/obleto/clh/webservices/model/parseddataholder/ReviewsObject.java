/*
 * Groups the parsed reviews list with the response's code, type and message strings. The list
 * reference given to the constructor is the one that getReviewsList returns.
 */
package com.obleto.clh.webservices.model.parseddataholder;

import java.util.List;

public class ReviewsObject {
	private List<Reviews> reviewsList;
	private String code;
	private String type;
	private String message;

	public ReviewsObject(List<Reviews> reviews, String code, String type, String message) {
		super();
		this.reviewsList = reviews;
		this.code = code;
		this.type = type;
		this.message = message;
	}

	public final List<Reviews> getReviewsList() {
		return reviewsList;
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

}
