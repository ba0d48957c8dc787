/*
 * Adapts an SDK Allergy, or JSON, into a CSHealthItem that carries the allergy's name, its current
 * flag and an id that the caller supplies rather than one read from the allergy.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.health.Allergy;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CSAllergy extends CSHealthItem {

	@JsonCreator
	public CSAllergy(
			@JsonProperty("displayName")  String displayName,
			@JsonProperty("isCurrent") boolean isCurrent,
			@JsonProperty("id") Integer id) {
		super(displayName, isCurrent, id);
	}

	public CSAllergy(Allergy allergy, Integer id) {
		this(allergy.getName(), allergy.isCurrent(), id);
	}
}
