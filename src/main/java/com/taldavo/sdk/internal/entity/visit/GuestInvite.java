/*
 * Holds an invited guest's email and who sent the invite, both read from JSON. isInvitedByMember
 * interprets the inviter value.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class GuestInvite extends AbsSDKEntity {

	@Expose
	@SerializedName("email")
	private String email;

	@Expose
	@SerializedName("inviter")
	private String inviter;
	
	/**
	 * An exact, case-sensitive match on "MEMBER". A null inviter, or "member" in lower case, gives
	 * false.
	 */
	public final boolean isInvitedByMember() {
		return "MEMBER".equals(inviter);
	}

	public final String getEmail() {
		return email;
	}

	public static final AbsParcelableEntity.Creator<GuestInvite> CREATOR = new AbsParcelableEntity.Creator<>(GuestInvite.class);

	public static final Defaults DEFAULTS = new Defaults();

	public static final class Defaults {
		private Defaults() {
		}
	}
}
