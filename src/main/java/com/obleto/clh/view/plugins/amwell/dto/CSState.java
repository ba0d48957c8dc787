package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.State;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A state or province for JSON, built either from the SDK or from JSON.
 */
public class CSState {

	private final String name;
	private final String code;

	@JsonCreator
	public CSState(@JsonProperty("name") String name,
				   @JsonProperty("code") String code) {
		this.name = name;
		this.code = code;
	}

	public CSState(State state) {
		this(state.getName(), state.getCode());
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
