/*
 * Mutable holder for one mobile phone number, mapped from the JSON key mobilePhoneNumber and
 * changeable through setMobilePhoneNumber. It extends AbsParcelableEntity directly, so unlike the
 * hashable entities here it has no getHashable.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.VideoCallback;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * {@link VideoCallback} implementation.
 */
public final class VideoCallbackImpl extends AbsParcelableEntity implements VideoCallback {

	@SuppressWarnings("unused")
	public static final PrivateConstructorTag constructorTag = new PrivateConstructorTag(null);
	public static final AbsParcelableEntity.Creator<VideoCallbackImpl> CREATOR = new AbsParcelableEntity.Creator<>(VideoCallbackImpl.class);

	@Expose
	@SuppressWarnings("unused")
	@SerializedName("mobilePhoneNumber")
	private String mobilePhoneNumber;

	@Override
	public String getMobilePhoneNumber() {
		return mobilePhoneNumber;
	}

	@Override
	public void setMobilePhoneNumber(final String mobilePhoneNumber) {
		// Stores the value exactly as given, including null, with no formatting or checks.
		this.mobilePhoneNumber = mobilePhoneNumber;
	}

	public static final class PrivateConstructorTag {

		public PrivateConstructorTag(DefaultConstructorMarker marker) {
			this();
		}

		private PrivateConstructorTag() {

		}

	}
}
