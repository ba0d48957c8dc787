/*
 * Holds one legal text entry with an id, a name, a required flag and a content string. It is built
 * by Jackson from JSON, or from an SDK LegalText plus an id supplied by the caller.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.legal.LegalText;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CSLegalText {

	private final Integer id;
	private final String name;
	/**
	 * This is a boxed Boolean, so unlike a primitive it can stay null when the JSON omits the key.
	 */
	private final Boolean required;
	private final String content;
	
	@JsonCreator
    public CSLegalText(@JsonProperty("id") Integer id,
    				   @JsonProperty("name") String name,
    				   @JsonProperty("required") Boolean required,
    				   @JsonProperty("content") String content) {
    	this.id = id;
    	this.name = name;
    	this.required = required;
    	this.content = content;
    }
	
	public CSLegalText(Integer id, LegalText legalText) {
		this(id, legalText.getTitle(), legalText.isRequired(), legalText.getEntityType());
	}
	public String getContent() {
		return content;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Boolean getRequired() {
		return required;
	}
}
