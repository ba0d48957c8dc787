/*
 * Describes a conference read from JSON: room and access details, an active flag, the chosen
 * modality, metrics and a participant list. findParticipant searches that list by role. The member
 * and provider lookups are fixed-role calls to it.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Conference extends AbsSDKEntity {

	@Expose
	@SerializedName("roomId")
	private String roomId;

	@Expose
	@SerializedName("accessCode")
	private String accessCode;

	@Expose
	@SerializedName("serviceURL")
	private String serviceUrl;

	/**
	 * Public and with no initial value, so it can be null, and findParticipant checks for that.
	 */
	@Expose
	@SerializedName("participants")
	public List<ConferenceParticipant> participants;

	@Expose
	@SerializedName("isActive")
	private boolean active;

	@Expose
	@SerializedName("addDate")
	private String addDate;

	@Expose
	@SerializedName("selectedModalityType")
	private String selectedModalityType;

	@Expose
	@SerializedName("metrics")
	private ConferenceMetrics metrics;

	public String getSelectedModalityType() {
		return selectedModalityType;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getAccessCode() {
		return accessCode;
	}

	public final ConferenceParticipant getMemberParticipant() {
		return findParticipant("MEMBER");
	}

	public final ConferenceParticipant getProviderParticipant() {
		return findParticipant("PROVIDER");
	}

	/**
	 * Returns the first participant in list order whose role exactly equals the argument, and null
	 * for a null list or no match. With roles [PROVIDER, MEMBER, MEMBER], "MEMBER" returns the
	 * second entry. The role argument must not be null, because equals is called on it, while a
	 * participant with a null role simply does not match.
	 */
	public final ConferenceParticipant findParticipant(String role) {
		if (participants != null) {
			for (ConferenceParticipant p : participants) {
				if (role.equals(p.getRole())) {
					return p;
				}
			}
		}
		return null;
	}

	public static final AbsParcelableEntity.Creator<Conference> CREATOR = new AbsParcelableEntity.Creator<>(Conference.class);

	public static final Defaults DEFAULTS = new Defaults();

	public static final class Defaults {
		private Defaults() {
		}
	}
}
