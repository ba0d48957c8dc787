package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * Model class for conference participants Members and Providers
 */
public final class ConferenceParticipant extends AbsSDKEntity {

	/**
	 * vendorId is exposed only in lower case, through getLowerCaseVendorId.
	 */
	@Expose
	@SerializedName("vendorId")
	private String vendorId;

	@Expose
	@SerializedName("role")
	private String role;

	@Expose
	@SerializedName("joined")
	private boolean joined;

	@Expose
	@SerializedName("addDate")
	private String addDate;

	@Expose
	@SerializedName("modalityType")
	private String modalityType;

	/**
	 * Returns participant's role.
	 */
	public final String getRole() {
		return role;
	}

	public final String getLowerCaseVendorId() {
		// A null vendorId gives null. toLowerCase(Locale.ROOT) does not depend on the device's
		// default locale, so the result is the same in every locale.
		return vendorId == null ? null : vendorId.toLowerCase(Locale.ROOT);
	}

	public static final AbsParcelableEntity.Creator<ConferenceParticipant> CREATOR = new AbsParcelableEntity.Creator<>(ConferenceParticipant.class);

	public static final Defaults DEFAULTS = new Defaults();

	public static final class Defaults {
		private Defaults() {
		}
	}
}
