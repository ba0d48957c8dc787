/*
 * Holds one prescription's text and flags in final fields. They are filled either by Jackson
 * through the annotated constructor or from a VisitRx through the second constructor, which
 * forwards the VisitRx getters in parameter order. Both paths end in the same assignments, so an
 * object read back from JSON matches one built from the SDK when the values agree.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.visit.VisitRx;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A prescription from a visit report for JSON.
 */
public class CSPrescription {

	private final String name;
	private final String description;
	private final String dosage;
	private final String quantity;
	/**
	 * Primitive, so with Jackson's default settings a JSON body without refills gives 0 rather
	 * than null.
	 */
	private final int refills;
	private final String frequency;
	private final String duration;
	private final String instructions;
	private final String pharmacyNote;
	/**
	 * Primitive like dispenseAsWritten, so with Jackson's default settings a missing key reads as
	 * false.
	 */
	private final boolean asNeeded;
	private final boolean dispenseAsWritten;

	/**
	 * Each JsonProperty name must stay equal to the property its getter exposes. Otherwise JSON
	 * written from one object will not fill the same parameter when it is read back.
	 */
	@JsonCreator
	public CSPrescription(@JsonProperty("name") String name,
						  @JsonProperty("description") String description,
						  @JsonProperty("dosage") String dosage,
						  @JsonProperty("quantity") String quantity,
						  @JsonProperty("refills") int refills,
						  @JsonProperty("frequency") String frequency,
						  @JsonProperty("duration") String duration,
						  @JsonProperty("instructions") String instructions,
						  @JsonProperty("pharmacyNote") String pharmacyNote,
						  @JsonProperty("asNeeded") boolean asNeeded,
						  @JsonProperty("dispenseAsWritten") boolean dispenseAsWritten) {
		this.name = name;
		this.description = description;
		this.dosage = dosage;
		this.quantity = quantity;
		this.refills = refills;
		this.frequency = frequency;
		this.duration = duration;
		this.instructions = instructions;
		this.pharmacyNote = pharmacyNote;
		this.asNeeded = asNeeded;
		this.dispenseAsWritten = dispenseAsWritten;
	}

	/**
	 * The arguments must follow the annotated constructor's parameter order. Most of them are
	 * Strings, so swapping two of them would still compile and silently misplace values.
	 */
	public CSPrescription(VisitRx rx) {
		this(rx.getName(), rx.getDescription(), rx.getDosage(), rx.getQuantity(), rx.getRefills(),
			 rx.getFrequency(), rx.getDuration(), rx.getInstructions(), rx.getPharmacyNote(),
			 rx.isAsNeeded(), rx.isDispenseAsWritten());
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getDosage() {
		return dosage;
	}

	public String getQuantity() {
		return quantity;
	}

	public int getRefills() {
		return refills;
	}

	public String getFrequency() {
		return frequency;
	}

	public String getDuration() {
		return duration;
	}

	public String getInstructions() {
		return instructions;
	}

	public String getPharmacyNote() {
		return pharmacyNote;
	}

	public boolean isAsNeeded() {
		return asNeeded;
	}

	public boolean isDispenseAsWritten() {
		return dispenseAsWritten;
	}
}
