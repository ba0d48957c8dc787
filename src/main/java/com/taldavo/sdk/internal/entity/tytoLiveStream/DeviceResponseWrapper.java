/*
 * Gson decodes a device pairing JSON envelope into this object, and getContent and
 * getDevicePairingResponse both return the same DevicePairingResponse it built.
 */
package com.taldavo.sdk.internal.entity.tytoLiveStream;

import com.taldavo.sdk.internal.entity.wrapper.LinkedResourceWrapper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope of the device pairing calls: {"data": DevicePairingResponse}.
 */
public class DeviceResponseWrapper extends LinkedResourceWrapper<DevicePairingResponse> {

    /**
     * Filled by Gson from the "data" key, and left null if that key is missing or null in the
     * JSON.
     */
    @Expose
    @SerializedName("data")
    private DevicePairingResponse data;

    @Override
    public DevicePairingResponse getContent() {
        return data;
    }

    public DevicePairingResponse getDevicePairingResponse() {
        return data;
    }
}
