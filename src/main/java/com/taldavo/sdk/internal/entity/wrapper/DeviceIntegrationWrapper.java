/*
 * Gson decodes a device integration JSON envelope into this object, and getContent returns the
 * DeviceIntegrationImpl it built.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.consumer.DeviceIntegrationImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": DeviceIntegrationImpl, "links": [...]}.
 */
public class DeviceIntegrationWrapper extends LinkedResourceWrapper<DeviceIntegrationImpl> {

    /**
     * Stays null when the JSON has no "data" value.
     */
    @Expose
    @SerializedName("data")
    private DeviceIntegrationImpl data;

    @Override
    public DeviceIntegrationImpl getContent() {
        return data;
    }
}
