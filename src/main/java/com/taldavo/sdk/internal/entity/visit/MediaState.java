/*
 * Holds a snapshot of the visit's media settings as int counters and boolean flags covering
 * camera, volume, mute, speaker, headset, bluetooth and telephony. toString renders all twelve
 * values on one line.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * All current media related settings for the visit.
 */
public final class MediaState extends AbsSDKEntity {

    private static final String logTag = MediaState.class.getName();

    public static final AbsParcelableEntity.Creator<MediaState> CREATOR = new AbsParcelableEntity.Creator<>(MediaState.class);

    private int currentCamera;
    private int status;
	private int volume;
	private int bluetoothVolume;
	private int telephonyState;
	private boolean cameraMuted;
	private boolean micMuted;
	private boolean inVisit;
	private boolean speakerOn;
	private boolean speakerMuted;
	private boolean wiredHeadsetConnected;
	private boolean bluetoothActive;

    /**
     * Six state labels at indexes 0 to 5; toString prints the raw status number, not a label from
     * this array.
     */
    private static final String[] stateNames = { "DISABLED", "INITIALIZING", "ACTIVE", "MUTED", "BACKGROUND", "WAITING_FOR_BT" };

	@Override
	public String toString() {
		// Values are joined with tab separators in a fixed order, with booleans as true or false;
		// status 2 with the mic muted starts "Media State - Status: 2\tMic Muted: true".
		return "Media State - Status: " + status + "\tMic Muted: " + micMuted + "\tSpeaker Muted: " + speakerMuted + "\tCurrent Camera: "
				+ currentCamera + "\tCamera Muted: " + cameraMuted +
				"\tVolume: " + volume + "\tBlueTooth Volume: " + bluetoothVolume + "\tSpeaker On: " + speakerOn + "\tBluetooth Active: "
				+ bluetoothActive + "\tTelephony State: " + telephonyState + "\tWiredHeadset Connected: " + wiredHeadsetConnected + "\tIs in Visit: "
				+ inVisit;
	}

	@SuppressWarnings("unused")
	public static final PrivateConstructorTag constructorTag = new PrivateConstructorTag(null);

	public static final class PrivateConstructorTag {

		public PrivateConstructorTag(DefaultConstructorMarker marker) {
			this();
		}

		private PrivateConstructorTag() {

		}

	}
}
