/*
 * Holds a postal address as an immutable value, built either by Jackson from JSON or from an SDK
 * Address. The Address constructor also wraps the address's state and country in CSState and
 * CSCountry. It copies their codes flat into stateCode and countryCode, so a code can be read
 * without going through the nested objects.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.Address;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CSAddress {
	
	private final String addressOne;
	private final String addressTwo;
	private final String city;
	private final String zip;
	/**
	 * The JSON constructor takes the state and its code separately, so nothing there keeps state
	 * and stateCode in agreement.
	 */
	private final CSState state;
	private final CSCountry country;
	private final String stateCode;
	private final String countryCode;
	
	@JsonCreator
    public CSAddress(@JsonProperty("addressOne") String addressOne,
    				 @JsonProperty("addressTwo") String addressTwo,
    				 @JsonProperty("city") String city,
    				 @JsonProperty("zip") String zip,
    				 @JsonProperty("state") CSState state,
    				 @JsonProperty("country") CSCountry country,
    				 @JsonProperty("stateCode") String stateCode,
    				 @JsonProperty("countryCode") String countryCode) {
    	this.addressOne = addressOne;
    	this.addressTwo = addressTwo;
    	this.city = city;
    	this.zip = zip;
    	this.state = state;
    	this.country = country;
    	this.stateCode = stateCode;
    	this.countryCode = countryCode;
    }
	
	/**
	 * The state and country must be non-null, because getState().getCode() and
	 * getCountry().getCode() are called on them directly and a null throws NullPointerException.
	 */
	public CSAddress(Address address) {
		this(address.getAddress1(), 
				address.getAddress2(),
		        address.getCity(),
		        address.getZipCode(),
		        new CSState(address.getState()),
		        new CSCountry(address.getCountry()),
		        address.getState().getCode(),
		        address.getCountry().getCode());
    }
	
	public String getAddressOne() {
		return addressOne;
	}

	public String getAddressTwo() {
		return addressTwo;
	}

	public String getCity() {
		return city;
	}

	public CSCountry getCountry() {
		return country;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public CSState getState() {
		return state;
	}

	public String getStateCode() {
		return stateCode;
	}

	public String getZip() {
		return zip;
	}
}
