/*
 * Holds a health plan's name, qualifier and enrollment flag, built by Jackson from JSON or from an
 * SDK HealthPlan.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.insurance.HealthPlan;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CSHealthPlan {

	private final String name;
	private final String qualifier;
	/**
	 * This is a primitive boolean, so under Jackson's defaults a missing enrollmentEnabled key
	 * reads as false.
	 */
	private final boolean enrollmentEnabled;

	@JsonCreator
	public CSHealthPlan(@JsonProperty("name") String name,
						@JsonProperty("qualifier") String qualifier,
						@JsonProperty("enrollmentEnabled") boolean enrollmentEnabled)
	{
		this.name = name;
		this.qualifier = qualifier;
		this.enrollmentEnabled = enrollmentEnabled;
	}

	public CSHealthPlan(HealthPlan plan) {
		this(plan.getName(), plan.getQualifier(), plan.isFeedControlled());
	}

	public String getName() {
		return name;
	}

	public String getQualifier() {
		return qualifier;
	}

	public boolean isEnrollmentEnabled() {
		return enrollmentEnabled;
	}
}
