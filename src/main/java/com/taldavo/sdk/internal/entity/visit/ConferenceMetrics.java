/*
 * Carries connection counts and two connection flags for a conference, filled from the JSON keys
 * named in the annotations. The class declares no getters or setters of its own.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ConferenceMetrics extends AbsSDKEntity {

	/**
	 * The int counters read 0, and the two booleans read false, when their keys are absent from
	 * the JSON.
	 */
	@Expose
	@SerializedName("membersConnected")
	private int membersConnected;

	@Expose
	@SerializedName("providersConnected")
	private int providersConnected;

	@Expose
	@SerializedName("facilitatorsConnected")
	private int facilitatorsConnected;

	@Expose
	@SerializedName("translatorsConnected")
	private int translatorsConnected;

	@Expose
	@SerializedName("inflightCount")
	private int inflightCount;

	@Expose
	@SerializedName("disconnected")
	private int disconnected;

	@Expose
	@SerializedName("allConnected")
	private boolean allConnected;

	@Expose
	@SerializedName("aProviderAndMemberConnected")
	private boolean aProviderAndMemberConnected;

	@Expose
	@SerializedName("failed")
	private int failed;

	public static final AbsParcelableEntity.Creator<ConferenceMetrics> CREATOR = new AbsParcelableEntity.Creator<>(ConferenceMetrics.class);

	public static final Defaults DEFAULTS = new Defaults();

	public static final class Defaults {
		private Defaults() {
		}
	}
}
