package com.obleto.clh.webservices.model.parseddataholder;

/**
 * Holds the DetailRatings each as question, rating and order.
 * 
 *
 */
public class DetailRatings {

	private String id;
	private String question;
	private String rating;
	private String order;

	/**
	 * @param id
	 * @param question
	 * @param rating
	 * @param order
	 */
	public DetailRatings(String id, String question, String rating, String order) {
		super();
		this.id = id;
		this.question = question;
		this.rating = rating;
		this.order = order;
	}

	/**
	 * @return the id
	 */
	public final String getId() {
		return id;
	}

	/**
	 * @return the question
	 */
	public final String getQuestion() {
		return question;
	}

	/**
	 * @return the rating
	 */
	public final String getRating() {
		return rating;
	}

	/**
	 * @return the order
	 */
	public final String getOrder() {
		return order;
	}

}
