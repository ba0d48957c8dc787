/*
 * Immutable value holding an attachment's name, size and type. It is built either by Jackson from
 * JSON through the annotated constructor or from an SDK AttachmentReference. The getters expose
 * the three fields for serialisation.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.AttachmentReference;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A message attachment's name, size in bytes and content type for JSON.
 */
public class CSAttachmentInfo {

	private final String name;
	private final long size;
	private final String type;

	@JsonCreator
	public CSAttachmentInfo(@JsonProperty("name") String name,
							@JsonProperty("size") long size,
							@JsonProperty("type") String type) {
		this.name = name;
		this.size = size;
		this.type = type;
	}

	/**
	 * Copies the reference's three values through the JSON constructor. A null reference throws
	 * NullPointerException.
	 */
	public CSAttachmentInfo(AttachmentReference reference) {
		this(reference.getName(), reference.getSize(), reference.getType());
	}

	public String getName() {
		return name;
	}

	public long getSize() {
		return size;
	}

	public String getType() {
		return type;
	}
}
