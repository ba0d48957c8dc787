/*
 * Owns a DevicePairingService built from the video config and keeps the device's id, name, type
 * and paired flag for the caller. pairDevice and unpairDevice each send one request through the
 * service and turn its DeviceResponseWrapper reply into a DevicePairingResponse for the caller's
 * callback. The stored device fields change only through the setters, never from those replies.
 */
package com.taldavo.sdk.internal.conference.controller;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.visit.callback.DevicePairingService;
import com.taldavo.sdk.internal.entity.tytoLiveStream.DevicePairingResponse;
import com.taldavo.sdk.internal.entity.tytoLiveStream.DeviceResponseWrapper;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.manager.SDKCallback;

/**
 * Controller for pairing a Tyto live stream device with a visit.
 */
public class DevicePairingController {

    private DevicePairingService session;

    private String deviceId;
    private String deviceName;
    private String deviceType;

    private MutableLiveData statusLiveData;
    private String connectionStatus;

    private boolean paired;

    private final String pairedStatus = "PAIRED";
    private final String previouslyPairedStatus = "PREVIOUSLY_PAIRED";

    /**
     * Starts unpaired, with the connection text "not Connected". Each controller creates its own
     * service here.
     */
    public DevicePairingController(VideoConfig videoConfig) {
        statusLiveData = new MutableLiveData();
        connectionStatus = "not Connected";
        paired = false;
        session = new DevicePairingService(videoConfig);
    }

    /**
     * Asks the service for the visit's pairing status.
     */
    public void pairDevice(final Visit visit, final SDKCallback<DevicePairingResponse, SDKError> callback) {

        session.getPairingStatus(visit, new SDKCallback<DeviceResponseWrapper, SDKError>() {
            @Override
            public void onResponse(DeviceResponseWrapper result, SDKError error) {
                DevicePairingResponse response = null;
                // A null wrapper passes on a null response with the error unchanged, so callers
                // must check both arguments.
                if(result != null)
                    response = result.getDevicePairingResponse();
                callback.onResponse(response, error);
            }

            @Override
            public void onFailure(Throwable t) {
                // The throwable goes to the caller as is, without being turned into an SDKError.
                callback.onFailure(t);
            }
        });
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        // A null id throws NullPointerException from length(), so callers must pass a non-null
        // string; an empty one stays empty.
        this.deviceId = deviceId.length() > 0 ? deviceId : "";
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    /**
     * Goes through the service's requestPairingCode and unwraps the reply the same way pairDevice
     * does.
     */
    public void unpairDevice(final Visit visit, final SDKCallback<DevicePairingResponse, SDKError> callback) {

        session.requestPairingCode(visit, new SDKCallback<DeviceResponseWrapper, SDKError>() {
            @Override
            public void onResponse(DeviceResponseWrapper result, SDKError error) {

                DevicePairingResponse response = null;
                if(result != null)
                    response = result.getDevicePairingResponse();
                callback.onResponse(response, error);
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    public void setDeviceName(String deviceName) {
        // As with setDeviceId, a null name throws and an empty one is kept as "".
        this.deviceName = deviceName.length() > 0 ? deviceName : "";
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setConnectionStatus(String status) {
        this.connectionStatus = status;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isPaired() {
        return paired;
    }
}
