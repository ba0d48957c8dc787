/*
 * Flattens a Subscription at construction into strings plus a nested CSHealthPlan. The health plan
 * is wrapped, the relationship is reduced to its name, and each date becomes text through toText.
 * Missing nested values become null instead of throwing.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.insurance.Subscription;

/**
 * The consumer's insurance subscription for JSON. Dates are in the SDK's local-date text form.
 */
public class CSSubscription {

	private final CSHealthPlan healthPlan;
	private final String subscriberId;
	private final String subscriberSuffix;
	private final String primarySubscriberFirstName;
	private final String primarySubscriberLastName;
	private final String primarySubscriberDateOfBirth;
	private final String relationship;
	private final String startDate;
	private final String endDate;

	public CSSubscription(Subscription subscription) {
		// A null health plan stays null, so the CSHealthPlan constructor is never given null.
		this.healthPlan = subscription.getHealthPlan() != null ? new CSHealthPlan(subscription.getHealthPlan()) : null;
		this.subscriberId = subscription.getSubscriberId();
		this.subscriberSuffix = subscription.getSubscriberSuffix();
		this.primarySubscriberFirstName = subscription.getPrimarySubscriberFirstName();
		this.primarySubscriberLastName = subscription.getPrimarySubscriberLastName();
		this.primarySubscriberDateOfBirth = toText(subscription.getPrimarySubscriberDateOfBirth());
		// Only the relationship's name is kept, and a null relationship gives null.
		this.relationship = subscription.getRelationship() != null ? subscription.getRelationship().getName() : null;
		this.startDate = toText(subscription.getStartDate());
		this.endDate = toText(subscription.getEndDate());
	}

	/**
	 * Null-safe conversion shared by all three date fields. The text is whatever
	 * SDKLocalDate.toString yields, so a reader of these fields must parse that same form.
	 */
	private static String toText(SDKLocalDate date) {
		return date != null ? date.toString() : null;
	}

	public CSHealthPlan getHealthPlan() {
		return healthPlan;
	}

	public String getSubscriberId() {
		return subscriberId;
	}

	public String getSubscriberSuffix() {
		return subscriberSuffix;
	}

	public String getPrimarySubscriberFirstName() {
		return primarySubscriberFirstName;
	}

	public String getPrimarySubscriberLastName() {
		return primarySubscriberLastName;
	}

	public String getPrimarySubscriberDateOfBirth() {
		return primarySubscriberDateOfBirth;
	}

	public String getRelationship() {
		return relationship;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}
}
