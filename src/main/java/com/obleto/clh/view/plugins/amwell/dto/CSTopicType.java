package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.securemessage.TopicType;

/**
 * A secure-message topic type for JSON. The id is its position in the caller's list.
 */
public class CSTopicType {

	private final Integer id;
	private final String name;

	public CSTopicType(TopicType topicType, int id) {
		this.id = id;
		this.name = topicType.getName();
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
