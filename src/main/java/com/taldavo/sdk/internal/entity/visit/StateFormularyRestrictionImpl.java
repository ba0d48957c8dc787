/*
 * Formulary restriction for a state, mapped from JSON keys that carry an "is" prefix, plus two
 * message resource strings. Only the two flags are exposed through getters.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.StateFormularyRestriction;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * {@link StateFormularyRestriction} implementation.
 */
public final class StateFormularyRestrictionImpl extends AbsSDKEntity implements StateFormularyRestriction {

	@SuppressWarnings("unused")
	public static final PrivateConstructorTag constructorTag = new PrivateConstructorTag(null);
	public static final AbsParcelableEntity.Creator<StateFormularyRestrictionImpl> CREATOR = new AbsParcelableEntity.Creator<>(StateFormularyRestrictionImpl.class);

	/**
	 * Primitive boolean, so it reads false when the payload omits isStateFormularyActive.
	 */
	@Expose
	@SerializedName("isStateFormularyActive")
	private boolean stateFormularyActive;

	@Expose
	@SerializedName("isRestrictedToOtc")
	private boolean restrictedToOtc;

	@Expose
	@SerializedName("providerRestrictionMsgResource")
	private String providerRestrictionMsgResource;

	@Expose
	@SerializedName("memberRestrictionMsgResource")
	private String memberRestrictionMsgResource;

	@Override
	public boolean isRestrictedToOtc() {
		return restrictedToOtc;
	}

	@Override
	public boolean isStateFormularyActive() {
		return stateFormularyActive;
	}

	public static final class PrivateConstructorTag {

		public PrivateConstructorTag(DefaultConstructorMarker marker) {
			this();
		}

		private PrivateConstructorTag() {

		}

	}
}
