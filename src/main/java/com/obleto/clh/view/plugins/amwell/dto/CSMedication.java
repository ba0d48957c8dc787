/*
 * Holds a medication's display name, description, code and an id, built by Jackson from JSON or
 * from an SDK Medication.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.health.Medication;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CSMedication {

	private final String displayName;
	private final String medicationDescription;
	private final String code;
	/**
	 * This is boxed, so it may be null when the JSON omits it or when the caller passes null.
	 */
	private final Integer id;

	@JsonCreator
    public CSMedication(@JsonProperty("displayName") String displayName,
    				    @JsonProperty("medicationDescription") String medicationDescription,
    				    @JsonProperty("code") String code,
    				    @JsonProperty("id") Integer id) {
    	
    	this.displayName = displayName;
    	this.medicationDescription = medicationDescription;
    	this.code = code;
    	this.id = id;
    }

	/**
	 * The id is supplied by the caller, not read from the medication. The medication's name
	 * becomes displayName and its description becomes medicationDescription.
	 */
	public CSMedication(Medication medication, Integer id) {
		this(medication.getName(), 
			 medication.getDescription(),
			 medication.getCode(),
			 id);
	}
	
	public String getCode() {
		return this.code;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public Integer getId() {
		return this.id;
	}

	public String getMedicationDescription() {
		return this.medicationDescription;
	}
	
}
