/*
 * Participant in a video conference, read from JSON by Gson, with getters for the nested
 * conference, the conference status, the display name, the remaining time in milliseconds and the
 * patient-timer flag. Several mapped ids and the minute count are stored without getters in this
 * class.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VideoParticipantImpl extends AbsIdEntity {

	@SuppressWarnings("unused")
	public static final PrivateConstructorTag constructorTag = new PrivateConstructorTag(null);
	public static final AbsParcelableEntity.Creator<VideoParticipantImpl> CREATOR = new AbsParcelableEntity.Creator<>(VideoParticipantImpl.class);

	@Expose
	@SerializedName("memberEntityId")
	private String memberEntityId;

	@Expose
	@SerializedName("providerEntityId")
	private String providerEntityId;

	@Expose
	@SerializedName("conferenceStatus")
	private String conferenceStatus;

	@Expose
	@SerializedName("conferenceId")
	private String conferenceId;

	@Expose
	@SerializedName("displayName")
	private String displayName;

	/**
	 * Primitive long, so it is 0 when the payload omits timeRemainingMilliseconds; remainingMins
	 * below is a boxed Long and stays null in that case.
	 */
	@Expose
	@SerializedName("timeRemainingMilliseconds")
	private long timeRemainingMilliseconds;

	/**
	 * Primitive boolean, so it is false when hidePatientTimer is absent.
	 */
	@Expose
	@SerializedName("hidePatientTimer")
	private boolean hidePatientTimer;

	@Expose
	@SerializedName("remainingMins")
	private Long remainingMins;

	@Expose
	@SerializedName("conference")
	private Conference conference;

	public Conference getConference() {
		return conference;
	}

	public String getConferenceStatus() {
		return conferenceStatus;
	}

	public long getTimeRemainingMilliseconds() {
		return timeRemainingMilliseconds;
	}

	public boolean isHidePatientTimer() {
		return hidePatientTimer;
	}

	public String getDisplayName() {
		return displayName;
	}

	public static final class PrivateConstructorTag {

		public PrivateConstructorTag(DefaultConstructorMarker marker) {
			this();
		}

		private PrivateConstructorTag() {

		}

	}
}
