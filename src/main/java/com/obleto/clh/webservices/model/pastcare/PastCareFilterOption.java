/*
 * Pairs a display name with a criteria string; both are set once and only read afterwards.
 */
package com.obleto.clh.webservices.model.pastcare;

public class PastCareFilterOption {

	private String criteria;
	private String displayName;

	/**
	 * Takes the display name first, the reverse of the field order.
	 */
	public PastCareFilterOption(String displayName, String criteria) {
		this.criteria = criteria;
		this.displayName = displayName;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final String getCriteria() {
		return criteria;
	}
}
