/*
 * Holds one user review as parsed. It has an id, the reviewer's age and gender, a rating, text, a
 * recommend value, a creation date and time, and a user, all as strings, plus a list of rating
 * tables with string keys and values. The constructor sets everything once, and the getters expose
 * it unchanged.
 */
package com.obleto.clh.webservices.model.parseddataholder;

import java.util.Hashtable;
import java.util.List;

public class Reviews {
	private String id;
	private String age;
	private String gender;
	private String rating;
	private String text;
	private String recommend;
	private String created;
	private String createdTime;
	private String user;
	/**
	 * Each Hashtable in the list is one rating entry with string keys and values. The getter
	 * returns the same list reference that the constructor received.
	 */
	private List<Hashtable<String, String>> ratings;

	public Reviews(String id, String age, String gender, String rating, String text, String recommend,
	        String created,String createdTime, String user, List<Hashtable<String, String>> ratings) {
		super();
		this.id = id;
		this.age = age;
		this.gender = gender;
		this.rating = rating;
		this.text = text;
		this.recommend = recommend;
		this.created = created;
		this.createdTime = createdTime;
		this.ratings = ratings;
		this.user = user;
	}

	public final String getId() {
		return id;
	}

	public final String getAge() {
		return age;
	}

	public final String getGender() {
		return gender;
	}

	public final String getRating() {
		return rating;
	}

	public final String getText() {
		return text;
	}

	public final String getRecommend() {
		return recommend;
	}

	public final String getCreated() {
		return created;
	}

	public final String getCreatedTime() {
		return createdTime;
	}
	
	public final List<Hashtable<String, String>> getRatings() {
		return ratings;
	}

	public final String getUser() {
		return user;
	}

}
