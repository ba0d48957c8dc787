/*
 * Holds a person's name parts as an immutable value that Jackson can rebuild from JSON through the
 * annotated constructor, or that is copied from an SDK Account. The Account constructor delegates
 * to the JSON constructor, so both paths fill the same final fields.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.Account;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CSAccount {
	
	private final String firstName;
	private final String middleInitial;
	private final String middleName;
	private final String familyName;
	private final String fullName;
	private final String givenName;
			
	@JsonCreator
    public CSAccount(@JsonProperty("firstName") String firstName,
    				 @JsonProperty("middleInitial") String middleInitial,
    				 @JsonProperty("middleName") String middleName,
    				 @JsonProperty("lastName") String lastName,
    				 @JsonProperty("fullName") String fullName,
    				 @JsonProperty("givenName") String givenName)
    {
    	this.firstName = firstName;
    	this.middleInitial = middleInitial;
    	this.middleName = middleName;
    	// The JSON key read for this field is lastName, while its getter exposes it as familyName.
    	this.familyName = lastName;
    	this.fullName = fullName;
    	this.givenName = givenName;
    }
	
	/**
	 * givenName is filled from getFirstName as well, so for an Account-built value the two getters
	 * return the same string.
	 */
	public CSAccount(Account account)
    {
    	this(account.getFirstName(),
    		 account.getMiddleInitial(),
    		 account.getMiddleName(),
    		 account.getLastName(),
    		 account.getFullName(),
    		 account.getFirstName()
    		);
    }

	public String getFamilyName() {
		return familyName;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getFullName() {
		return fullName;
	}

	public String getGivenName() {
		return givenName;
	}

	public String getMiddleInitial() {
		return middleInitial;
	}

	public String getMiddleName() {
		return middleName;
	}
}
