/*
 * Value object for one recommendation, such as parseRecommendation builds from nested JSON fields,
 * with any absent field left null. getGUID returns the service-group GUID, which the parser uses
 * as the key for de-duplication and lookup, not uniqueId. Apart from getLink, which turns blank
 * links into null, the getters return the constructor arguments unchanged.
 */
package com.obleto.clh.webservices.model.pastcare;

public class Recommendation {

	private String uniqueId;
	private String dateCreated;
	private String titleText;
	private String bodyText;
	private String actionLabel;
	private String actionType;
	private String actionName;
	private String recommendationTypeKey;
	private String serviceGUID;
	private String searchType;
	private String queryText;
	private String pinnedProviderId;
	private String procedureMappingId;
	private String link;

	/**
	 * Fourteen String parameters are passed by position, so a caller that swaps two of them still
	 * compiles; the order here, with serviceGUID before searchType, must be matched exactly.
	 */
	public Recommendation(String uniqueId, String dateCreated,
			String titleText, String bodyText, String actionLabel,
			String actionType, String actionName, String recommendationTypeKey,
			String serviceGUID, String searchType, String queryText,
			String pinnedProviderId, String procedureMappingId, String link) {

		this.uniqueId = uniqueId;
		this.dateCreated = dateCreated;
		this.titleText = titleText;
		this.bodyText = bodyText;
		this.actionLabel = actionLabel;
		this.actionType = actionType;
		this.actionName = actionName;
		this.recommendationTypeKey = recommendationTypeKey;
		this.serviceGUID = serviceGUID;
		this.searchType = searchType;
		this.queryText = queryText;
		this.pinnedProviderId = pinnedProviderId;
		this.procedureMappingId = procedureMappingId;
		this.link = link;
	}

	public final String getActionName() {
		return actionName;
	}

	public final String getUniqueId() {
		return uniqueId;
	}

	public final String getDateCreated() {
		return dateCreated;
	}

	public final String getTitleText() {
		return titleText;
	}

	public final String getBodyText() {
		return bodyText;
	}

	public final String getActionLabel() {
		return actionLabel;
	}

	public final String getActionType() {
		return actionType;
	}

	public final String getRecommendationTypeKey() {
		return recommendationTypeKey;
	}

	public final String getGUID() {
		return serviceGUID;
	}

	public final String getSearchType() {
		return searchType;
	}

	public final String getQueryText() {
		return queryText;
	}

	public final String getPinnedProviderId() {
		return pinnedProviderId;
	}

	public final String getProcedureMappingId() {
		return procedureMappingId;
	}

	public final String getLink() {

		// A link that is empty or only whitespace, such as three spaces, is replaced by null in
		// the field itself, so this and every later call return null.
		if (link != null && link.trim().length() == 0) {
			link = null;
		}
		return link;
	}
}
