/*
 * Referral details nested inside a follow-up item, mapped from JSON by Gson: facility name,
 * provider name, phone and an address object. getHashable lists all four mapped fields, and the
 * address goes in as one object rather than field by field. Any of the four may be null when the
 * payload omits its key.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.PostVisitFollowUpItemReferralDetails;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AddressImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * {@link PostVisitFollowUpItemReferralDetails} implementation.
 */
public final class PostVisitFollowUpItemReferralDetailsImpl extends AbsHashableEntity implements PostVisitFollowUpItemReferralDetails {

	@SuppressWarnings("unused")
	public static final PrivateConstructorTag constructorTag = new PrivateConstructorTag(null);
	public static final AbsParcelableEntity.Creator<PostVisitFollowUpItemReferralDetailsImpl> CREATOR = new AbsParcelableEntity.Creator<>(PostVisitFollowUpItemReferralDetailsImpl.class);

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("facilityName")
	private String facilityName;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("providerName")
	private String providerName;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("address")
	private AddressImpl address;

	@SuppressWarnings("unused")
	@Expose
	@SerializedName("phone")
	private String phone;

	@Override
	public Object[] getHashable() {
		// Order is facility, provider, phone, address; a payload with only facilityName "X" gives
		// {"X", null, null, null}.
		return new Object[] { getFacilityName(), getProviderName(), getPhone(), getAddress() };
	}

	@Override
	public AddressImpl getAddress() {
		return address;
	}

	@Override
	public String getFacilityName() {
		return facilityName;
	}

	@Override
	public String getPhone() {
		return phone;
	}

	@Override
	public String getProviderName() {
		return providerName;
	}

	public static final class PrivateConstructorTag {

		public PrivateConstructorTag(DefaultConstructorMarker marker) {
			this();
		}

		private PrivateConstructorTag() {

		}

	}
}
