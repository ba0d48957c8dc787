/*
 * Copies a Practice's display fields into final fields once, at construction, so later changes to
 * the Practice are not seen and the getters only return those copies. The id is not read from the
 * Practice; the caller supplies it.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.practice.Practice;

/**
 * A practice for JSON. The id is the position the caller gives it.
 */
public class CSPracticeInfo {

	/**
	 * Boxed, and the constructor takes an Integer, so a caller may pass null and getId then
	 * returns null.
	 */
	private final Integer id;
	private final String name;
	private final String sourceId;
	private final String practiceType;
	private final String specialityName;
	private final String subtitle;
	private final String phone;
	private final String formattedPhone;
	private final String hours;
	private final String welcomeMessage;
	private final boolean showAvailableNow;
	private final boolean showScheduling;
	private final boolean hasFirstAvailableConfigurations;
	private final int rank;

	/**
	 * Reads every value through the Practice getters exactly once, so a null practice throws
	 * NullPointerException on the first call. Nothing is checked, so null strings pass through
	 * unchanged.
	 */
	public CSPracticeInfo(Practice practice, Integer id) {
		this.id = id;
		this.name = practice.getName();
		this.sourceId = practice.getSourceId();
		this.practiceType = practice.getPracticeType();
		this.specialityName = practice.getSpecialityName();
		this.subtitle = practice.getSubtitle();
		this.phone = practice.getPhone();
		this.formattedPhone = practice.getFormattedPhone();
		this.hours = practice.getHours();
		this.welcomeMessage = practice.getWelcomeMessage();
		this.showAvailableNow = practice.isShowAvailableNow();
		this.showScheduling = practice.isShowScheduling();
		this.hasFirstAvailableConfigurations = practice.getHasFirstAvailableConfigurations();
		this.rank = practice.getRank();
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getPracticeType() {
		return practiceType;
	}

	public String getSpecialityName() {
		return specialityName;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getPhone() {
		return phone;
	}

	public String getFormattedPhone() {
		return formattedPhone;
	}

	public String getHours() {
		return hours;
	}

	public String getWelcomeMessage() {
		return welcomeMessage;
	}

	/**
	 * The is prefix makes a bean-style reader name this property showAvailableNow.
	 */
	public boolean isShowAvailableNow() {
		return showAvailableNow;
	}

	public boolean isShowScheduling() {
		return showScheduling;
	}

	/**
	 * Named with get rather than is, so a bean-style reader sees the property as
	 * hasFirstAvailableConfigurations.
	 */
	public boolean getHasFirstAvailableConfigurations() {
		return hasFirstAvailableConfigurations;
	}

	public int getRank() {
		return rank;
	}
}
