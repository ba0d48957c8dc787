/*
 * Holds a country's name, code and states, built by Jackson from JSON or from an SDK Country,
 * whose states are converted one by one through buildStates.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.State;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class CSCountry {
	
	private final String name;
	private final String code;
	/**
	 * This is the only non-final field, and the getter hands back this same list rather than a
	 * copy.
	 */
	private List<CSState> states;
	
	@JsonCreator
    public CSCountry(@JsonProperty("name") String name,
    				 @JsonProperty("code") String code,
    				 @JsonProperty("states") List<CSState> states) {
    	this.name = name;
		this.code = code;
		this.states = states;
    }
	
	public CSCountry(Country country) {
		this(country.getName(), country.getCode(), buildStates(country.getStates()));
	}

	/**
	 * A null input yields an empty list, never null, and the output keeps the input order.
	 */
	public static List<CSState> buildStates(List<State> states) {
		ArrayList<CSState> result = new ArrayList<CSState>();
		if (states != null) {
			for (State state : states) {
				result.add(new CSState(state));
			}
		}
		return result;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public List<CSState> getStates() {
		return states;
	}
}
