/*
 * Turns an SDK Consumer into an immutable, JSON-ready profile, or rebuilds one from JSON through
 * the annotated constructor. Both Consumer constructors pass the same derived values to the JSON
 * constructor and differ only in timeZone, which is empty unless supplied. The static helpers
 * compute the two derived fields: generateId builds an id for dependents only, and convertDate
 * turns the birth date into a yyyy-MM-dd string. consumerAuthKey is always empty when the profile
 * is built from a Consumer.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class CSConsumer {

	private final String id;
	private final String consumerAuthKey;
	private final String dateOfBirth;
	private final String sourceId;
	private final String sdkUserId;
	private final String genderIdentity;
	/**
	 * This is a primitive boolean, so with Jackson's default settings a missing isDependent key
	 * reads as false.
	 */
	private final boolean isDependent;
	private final String gender;
	private final String givenName;
	private final String familyName;
	private final String namePrefix;
	private final String middleName;
	private final String fullName;
	private final CSAddress address;
	private final String timeZone;

	@JsonCreator
	public CSConsumer(@JsonProperty("id") String id,
		              @JsonProperty("consumerAuthKey") String consumerAuthKey,
		              @JsonProperty("dateOfBirth") String dateOfBirth,
		              @JsonProperty("sourceId") String sourceId,
		              @JsonProperty("sdkUserId") String sdkUserId,
		              @JsonProperty("genderIdentity") String genderIdentity,
		              @JsonProperty("isDependent") boolean isDependent,
		              @JsonProperty("gender") String gender,
		              @JsonProperty("givenName") String givenName,
		              @JsonProperty("familyName") String familyName,
		              @JsonProperty("namePrefix") String namePrefix,
		              @JsonProperty("middleName") String middleName,
		              @JsonProperty("fullName") String fullName,
		              @JsonProperty("address") CSAddress address,
		              @JsonProperty("timeZone") String timeZone) {
		
		this.id = id;
		this.consumerAuthKey = consumerAuthKey;
		this.dateOfBirth = dateOfBirth;
		this.sourceId = sourceId;
		this.sdkUserId = sdkUserId;
		this.genderIdentity = genderIdentity;
		this.isDependent = isDependent;
		this.gender = gender;
		this.givenName = givenName;
		this.familyName = familyName;
		this.namePrefix = namePrefix;
		this.middleName = middleName;
		this.fullName = fullName;
		this.address = address;
		this.timeZone = timeZone;
	}
	
	/**
	 * The birth date must be non-null, since convertDate dereferences it. With no gender identity
	 * the key falls back to "3", and with no address the address stays null.
	 */
	public CSConsumer(Consumer consumer) 
	{
		this(generateId(consumer),
			"",
			convertDate(consumer.getDob()),
			consumer.getSourceId(),
			consumer.getSdkUserId(),
			consumer.getGenderIdentity() != null ? consumer.getGenderIdentity().getGenderKey() : "3",
			consumer.isDependent(),
			consumer.getGender(),
			consumer.getFirstName(),
			consumer.getLastName(),
			consumer.getMiddleInitial(),
			consumer.getMiddleName(),
			consumer.getFullName(),
			consumer.getAddress() != null ? new CSAddress(consumer.getAddress()) : null,
			"");
	}

	/**
	 * Uses the same mapping as the one-argument constructor, except that the given timeZone is
	 * stored instead of an empty string.
	 */
	public CSConsumer(Consumer consumer, String timeZone) {
		this(generateId(consumer),
				"",
				convertDate(consumer.getDob()),
				consumer.getSourceId(),
				consumer.getSdkUserId(),
				consumer.getGenderIdentity() != null ? consumer.getGenderIdentity().getGenderKey() : "3",
				consumer.isDependent(),
				consumer.getGender(),
				consumer.getFirstName(),
				consumer.getLastName(),
				consumer.getMiddleInitial(),
				consumer.getMiddleName(),
				consumer.getFullName(),
				consumer.getAddress() != null ? new CSAddress(consumer.getAddress()) : null,
				timeZone);
	}
	
	/**
	 * Formats the birth date as yyyy-MM-dd in UTC, the zone of SDKLocalDate.toDate. A null date throws
	 * NullPointerException. A fresh formatter is made on each call because SimpleDateFormat is not
	 * thread-safe.
	 */
	private static String convertDate(SDKLocalDate date) 
	{
		SimpleDateFormat outFormatter = new SimpleDateFormat("yyyy-MM-dd");
		// Without this line the JVM default zone would be used, and in a zone five hours behind
		// UTC a midnight-UTC instant would print as the previous day.
		outFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		String outDate = outFormatter.format(date.toDate());
		
		return outDate;
	}

	/**
	 * Gives a dependent an id made of their age followed by their first and last name, with a
	 * missing name part treated as empty, so age 7, Ann and null yield "7Ann". Non-dependents get
	 * null.
	 */
	private static String generateId(Consumer consumer)
	{
		// Two dependents with the same age and the same names produce the same id.
		if (consumer.isDependent())
		{
			return consumer.getAge() + returnValueOrEmpty(consumer.getFirstName()) + returnValueOrEmpty(consumer.getLastName());
		}
		return null;
	}

	/**
	 * Keeps a null name part from being concatenated as the text "null".
	 */
	private static String returnValueOrEmpty(String value) {
		return (value == null) ? "" : value;
	}

	public CSAddress getAddress() {
		return this.address;
	}

	public String getConsumerAuthKey() {
		return this.consumerAuthKey;
	}

	public String getDateOfBirth() {
		return this.dateOfBirth;
	}

	public String getFamilyName() {
		return this.familyName;
	}

	public String getFullName() {
		return this.fullName;
	}

	public String getGender() {
		return this.gender;
	}

	public String getGenderIdentity() {
		return this.genderIdentity;
	}

	public String getGivenName() {
		return this.givenName;
	}

	public String getId() {
		return this.id;
	}

	/**
	 * Jackson derives the property name isDependent from this getter, which matches the key the
	 * JSON constructor reads.
	 */
	public boolean getIsDependent() {
		return this.isDependent;
	}

	public String getMiddleName() {
		return this.middleName;
	}

	public String getNamePrefix() {
		return this.namePrefix;
	}

	public String getSdkUserId() {
		return this.sdkUserId;
	}

	public String getSourceId() {
		return this.sourceId;
	}

	public String getTimeZone() {
		return timeZone;
	}
}
