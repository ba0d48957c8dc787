package com.taldavo.sdk.internal.entity.tytoLiveStream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope of the device pairing calls: {"data": DevicePairingResponse}.
 */
public class DeviceResponseWrapper {

    @Expose
    @SerializedName("data")
    private DevicePairingResponse data;

    public DevicePairingResponse getDevicePairingResponse() {
        return data;
    }
}
