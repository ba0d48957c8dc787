/*
 * Holds a reply read from JSON. Gson fills the four annotated fields from the keys named in their
 * annotations, and the getters return them unchanged. The class declares no setters, so callers
 * here only read these values.
 */
package com.taldavo.sdk.internal.entity.tytoLiveStream;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class DevicePairingResponse extends AbsParcelableEntity {

	@Expose
	@SerializedName("pairingCode")
	private String pairingCode;
	@Expose
	@SerializedName("applicationServerUrl")
	private String applicationServerUrl;
	@Expose
	@SerializedName("isDeviceOnline")
	private boolean deviceOnline;
	@Expose
	@SerializedName("devicePairingStatus")
	private String devicePairingStatus;

	public final String getApplicationServerUrl() {
		return applicationServerUrl;
	}

	public final String getPairingCode() {
		return pairingCode;
	}

	public final String getDevicePairingStatus() {
		return devicePairingStatus;
	}

	public final boolean isDeviceOnline() {
		return deviceOnline;
	}

	public static final AbsParcelableEntity.Creator<DevicePairingResponse> CREATOR = new AbsParcelableEntity.Creator<>(DevicePairingResponse.class);

	public static final Defaults DEFAULTS = new Defaults();

	public static final class Defaults {
		private Defaults() {
		}
	}
}
