/*
 * Post-visit follow-up item mapped from JSON by Gson, with an optional nested referral details
 * object. Both timestamps arrive as strings. createdDate and getTime parse them into milliseconds
 * on every call. getHashable uses the raw strings as received, so the hashable values hold the
 * text rather than the parsed numbers.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.PostVisitFollowUpItem;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * {@link PostVisitFollowUpItem} implementation.
 */
public final class PostVisitFollowUpItemImpl extends AbsHashableEntity implements PostVisitFollowUpItem {

	@SuppressWarnings("unused")
	public static final PrivateConstructorTag constructorTag = new PrivateConstructorTag(null);
	public static final AbsParcelableEntity.Creator<PostVisitFollowUpItemImpl> CREATOR = new AbsParcelableEntity.Creator<>(PostVisitFollowUpItemImpl.class);

	/**
	 * Final but assigned "" in the constructor; Gson creates the object through that constructor
	 * and writes the parsed value over it reflectively, so "" remains when the key is absent.
	 */
	@SuppressWarnings({ "FieldCanBeLocal", "unused" })
	@Expose
	@SerializedName("description")
	private final String description;

	@SuppressWarnings({ "FieldCanBeLocal", "unused" })
	@Expose
	@SerializedName("time")
	private final String time;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("type")
	private String type;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("category")
	private String category;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("createdDate")
	private String createdTimestamp;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("specialtyName")
	private String specialtyName;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("reason")
	private String reason;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("resolved")
	private boolean resolved;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("notes")
	private String notes;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("detail")
	private PostVisitFollowUpItemReferralDetailsImpl referralDetails;

	/**
	 * Gives the two final fields their "" defaults, which getTime relies on to return 0 when no
	 * time is supplied.
	 */
	public PostVisitFollowUpItemImpl() {
		description = "";
		time = "";
	}

	@Override
	public String getCategory() {
		return category;
	}

	@Override
	public Date createdDate() {
		// A missing timestamp gives null rather than a Date.
		if (createdTimestamp == null) {
			return null;
		}
		// Parsed on each call; an empty or non-numeric string throws NumberFormatException. For
		// example, "1500" gives a Date 1.5 seconds after the epoch.
		final long timestamp = Long.parseLong(createdTimestamp);
		return new Date(timestamp);
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public Object[] getHashable() {
		// Holds the raw time and createdTimestamp strings, and the nested referral details object
		// itself rather than its individual fields.
		return new Object[] { getDescription(), time, getType(), getCategory(), createdTimestamp, isResolved(), getSpecialtyName(), getReason(),
				getNotes(), getReferralDetails() };
	}

	@Override
	public String getNotes() {
		return notes;
	}

	@Override
	public String getReason() {
		return reason;
	}

	@Override
	public PostVisitFollowUpItemReferralDetailsImpl getReferralDetails() {
		return referralDetails;
	}

	@Override
	public String getSpecialtyName() {
		return specialtyName;
	}

	@Override
	public long getTime() {
		// Time defaults to "", which is read as 0 because Long.parseLong("") would throw
		// NumberFormatException. A payload without "time" therefore gives 0.
		return time.isEmpty() ? 0L : Long.parseLong(time);
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public boolean isResolved() {
		return resolved;
	}

	public static final class PrivateConstructorTag {

		public PrivateConstructorTag(DefaultConstructorMarker marker) {
			this();
		}

		private PrivateConstructorTag() {

		}

	}
}
