/*
 * Selectable topic. Title and description come from JSON, while the selected flag starts false and
 * is changed by callers through setSelected. Unlike most entities here, this class is not final.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.Topic;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * {@link Topic} implementation.
 */
public class TopicImpl extends AbsIdEntity implements Topic {

	@SuppressWarnings("unused")
	public static final PrivateConstructorTag constructorTag = new PrivateConstructorTag(null);
	public static final AbsParcelableEntity.Creator<TopicImpl> CREATOR = new AbsParcelableEntity.Creator<>(TopicImpl.class);

	@Expose
	@SerializedName("title")
	@SuppressWarnings("FieldCanBeLocal") // used by gson injection
	private final String title;

	@Expose
	@SerializedName("description")
	private String description;

	/**
	 * Client-side selection state with no JSON mapping annotations; starts false.
	 */
	private boolean selected;

	/**
	 * Gives the final title a "" default; Gson writes the parsed title over it, so getTitle
	 * returns "" only when the payload lacks a title.
	 */
	public TopicImpl() {
		title = "";
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public boolean isSelected() {
		return this.selected;
	}

	@Override
	public void setSelected(final boolean selected) {
		this.selected = selected;
	}

	public static final class PrivateConstructorTag {

		public PrivateConstructorTag(DefaultConstructorMarker marker) {
			this();
		}

		private PrivateConstructorTag() {
			// nothing
		}

	}
}
