/*
 * Wraps one agenda follow-up item read from JSON behind the AgendaItemFollowUp interface. Most
 * getters return the stored values as they are. getCreatedDate instead turns the stored numeric
 * string into an SDKLocalDate on every call.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.visit.AgendaItemFollowUp;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.TimeZone;

public class AgendaItemFollowUpImpl extends AbsIdEntity implements AgendaItemFollowUp {
	
	@Expose
	@SerializedName("type")
	private String type;

	@Expose
	@SerializedName("isRecurring")
	private boolean recurring;

	@Expose
	@SerializedName("frequency")
	private String frequency;

	@Expose
	@SerializedName("duration")
	private String duration;

	/**
	 * Kept as the raw JSON string and parsed only when getCreatedDate runs, so a bad value fails
	 * at that point and not during deserialization.
	 */
	@Expose
	@SerializedName("createdDate")
	private String createdDate;

	@Expose
	@SerializedName("description")
	private final String description;

	public AgendaItemFollowUpImpl() {
		description = "";
	}
	
	@Override
	public String getType() {
		return type;
	}

	@Override
	public boolean isRecurring() {
		return recurring;
	}

	@Override
	public String getFrequency() {
		return frequency;
	}

	@Override
	public String getDuration() {
		return duration;
	}

	@Override
	public SDKLocalDate getCreatedDate() {
		// A null createdDate gives null. Otherwise the string is parsed as a long, so "12345"
		// becomes 12345L, and then converted with the device's current default time zone. A
		// non-numeric string makes Long.parseLong throw NumberFormatException, and this method
		// does not catch it.
		SDKLocalDate result = null;
		if (createdDate != null) {
			result = SDKLocalDate.Companion.valueOf(Long.parseLong(createdDate), TimeZone.getDefault());
		}
		return result;
	}

	@Override
	public String getDescription() {
		return description;
	}


	public static final AbsParcelableEntity.Creator<AgendaItemFollowUpImpl> CREATOR = new AbsParcelableEntity.Creator<>(AgendaItemFollowUpImpl.class);

	public static final Defaults DEFAULTS = new Defaults();

	public static final class Defaults {
		private Defaults() {
		}
	}
}
