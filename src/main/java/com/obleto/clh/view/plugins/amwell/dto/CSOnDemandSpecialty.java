/*
 * Snapshot of an SDK FirstAvailableConfiguration taken at construction. The constructor copies
 * provider availability and four intake flags into primitives, so later changes to the
 * configuration do not show here. The getters return them together with the id the caller
 * supplied.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.practice.FirstAvailableConfiguration;

/**
 * A first-available (on-demand) configuration for JSON: whether providers are available and which
 * intake steps it asks for. The id is the position the caller gives it.
 */
public class CSOnDemandSpecialty {

	private final Integer id;
	private final boolean providersAvailable;
	private final boolean intakeConditionEnabled;
	private final boolean intakeAllergiesEnabled;
	private final boolean intakeMedicationsEnabled;
	private final boolean intakeVitalsEnabled;

	/**
	 * The id is stored as given and may be null. configuration must not be null, or the first call
	 * on it throws.
	 */
	public CSOnDemandSpecialty(FirstAvailableConfiguration configuration, Integer id) {
		this.id = id;
		this.providersAvailable = configuration.areProvidersAvailable();
		this.intakeConditionEnabled = configuration.isIntakeConditionEnabled();
		this.intakeAllergiesEnabled = configuration.isIntakeAllergiesEnabled();
		this.intakeMedicationsEnabled = configuration.isIntakeMedicationsEnabled();
		this.intakeVitalsEnabled = configuration.isIntakeVitalsEnabled();
	}

	public Integer getId() {
		return id;
	}

	/**
	 * Bean-style serialisers such as Jackson read this getter as the property providersAvailable.
	 * The is-prefixed boolean getters below map to their field names the same way.
	 */
	public boolean getProvidersAvailable() {
		return providersAvailable;
	}

	public boolean isIntakeConditionEnabled() {
		return intakeConditionEnabled;
	}

	public boolean isIntakeAllergiesEnabled() {
		return intakeAllergiesEnabled;
	}

	public boolean isIntakeMedicationsEnabled() {
		return intakeMedicationsEnabled;
	}

	public boolean isIntakeVitalsEnabled() {
		return intakeVitalsEnabled;
	}
}
