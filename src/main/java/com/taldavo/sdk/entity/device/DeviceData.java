package com.taldavo.sdk.entity.device;

import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.SerializedName;

/**
 * Entity object that represents a type of virtual device.
 */
public final class DeviceData extends AbsSDKEntity {
    /**
     * Companion has only a private constructor and no members, so this instance is the only one
     * that can exist.
     */
    public static final Companion Companion = new Companion();
    /**
     * Android's Parcelable machinery finds this field by reflection, so it must stay public,
     * static and named CREATOR.
     */
    public static final AbsParcelableEntity.Creator<DeviceData> CREATOR = new AbsParcelableEntity.Creator<>(DeviceData.class);

    /**
     * These keys are the JSON field names. Renaming a Java field is harmless, but changing a key
     * string changes what is read and written. Note that deviceType maps to "type".
     */
    @SerializedName("consumer")
    private Consumer consumer;

    @SerializedName("type")
    private String deviceType;

    @SerializedName("networkPassword")
    private String networkPassword;

    @SerializedName("networkSsid")
    private String networkSsid;

    /**
     * Get consumer info.
     * @return the consumer.
     */
    public Consumer getConsumer() {
        return consumer;
    }

    /**
     * Get device type.
     * @return the deviceType.
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Get network password.
     * @return the networkPassword.
     */
    public String getNetworkPassword() {
        return networkPassword;
    }

    /**
     * Get network SSID.
     * @return the networkSsid.
     */
    public String getNetworkSsid() {
        return networkSsid;
    }

    /**
     * Reflective creation can build an empty instance through this constructor. Every field stays
     * null until it is set.
     */
    @SuppressWarnings("unused")
    public DeviceData() {
    }

    /**
     * Set consumer info.
     * @param consumer the consumer to set
     */
    public void setConsumer(Consumer consumer) {
        this.consumer = consumer;
    }

    /**
     * Set device type.
     * @param deviceType the deviceType to set
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Set network password.
     * @param networkPassword the networkPassword to set
     */
    public void setNetworkPassword(String networkPassword) {
        this.networkPassword = networkPassword;
    }

    /**
     * Set network SSID.
     * @param networkSsid the networkSsid to set
     */
    public void setNetworkSsid(String networkSsid) {
        this.networkSsid = networkSsid;
    }

    public static final class Companion {
        private Companion() {}
    }
}
