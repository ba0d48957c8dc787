/*
 * Holds the single id for an outgoing request. Callers set it with setId, and Gson maps it to the
 * JSON key "id". CREATOR rebuilds instances from a parcel, and DEFAULTS holds the only instance of
 * the empty Defaults class.
 */
package com.taldavo.sdk.internal.entity.tytoLiveStream;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class DevicePairingCodeRequest extends AbsSDKEntity {

	@Expose(serialize = true)
	@SerializedName("id")
	private String id;

	public final void setId(String id) {
		this.id = id;
	}

	public static final AbsParcelableEntity.Creator<DevicePairingCodeRequest> CREATOR = new AbsParcelableEntity.Creator<>(DevicePairingCodeRequest.class);
	
	public static final Defaults DEFAULTS = new Defaults();
	
	public static final class Defaults {
		private Defaults() {}
	}
}
