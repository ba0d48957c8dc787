/*
 * Holds the device and SDK key fields that authentication request bodies share, each marked for
 * Gson under its serialized name. Subclasses add their own credential fields and fill these six
 * either through the six-argument constructor or through the final setters. Only name, token and
 * SDK key have setters, so deviceOs, deviceModel and deviceUserToken can be set only by the
 * constructor.
 */
package com.taldavo.sdk.internal.entity.authentication;

import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class AbsAuthenticationRequestImpl extends AbsSDKEntity {
    @Expose
    @SerializedName("deviceName")
    private String deviceName;

    @Expose
    @SerializedName("deviceToken")
    private String deviceToken;

    @Expose
    @SerializedName("deviceUserToken")
    private String deviceUserToken;

    @Expose
    @SerializedName("sdkApiKey")
    private String sdkApiKey;

    @Expose
    @SerializedName("deviceModel")
    private String deviceModel;

    @Expose
    @SerializedName("deviceOs")
    private String deviceOs;

    public AbsAuthenticationRequestImpl() {

    }

    /**
     * The parameter order (key, token, name, OS, model, user token) differs from the field order,
     * so positional callers must follow this signature and not the field layout.
     */
    public AbsAuthenticationRequestImpl(String sdkApiKey, String deviceToken, String deviceName, String deviceOs,
                                        String deviceModel, String deviceUserToken) {
        this();
        this.sdkApiKey = sdkApiKey;
        this.deviceToken = deviceToken;
        this.deviceName = deviceName;
        this.deviceOs = deviceOs;
        this.deviceModel = deviceModel;
        this.deviceUserToken = deviceUserToken;
    }

    /**
     * The setters are final, so subclasses cannot change how these shared fields are written.
     */
    public final void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public final void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public final void setSdkApiKey(String sdkApiKey) {
        this.sdkApiKey = sdkApiKey;
    }

}
