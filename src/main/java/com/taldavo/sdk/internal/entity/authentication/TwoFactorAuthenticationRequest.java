package com.taldavo.sdk.internal.entity.authentication;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The constructor is private, so instances come only from Builder.build().
 */
public final class TwoFactorAuthenticationRequest extends AbsAuthenticationRequestImpl {

    public static final AbsParcelableEntity.Creator<TwoFactorAuthenticationRequest> CREATOR =
            new AbsParcelableEntity.Creator<>(TwoFactorAuthenticationRequest.class);

    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;

    @Expose
    @SerializedName("optOut")
    private boolean optOut;

    @Expose
    @SerializedName("verificationCode")
    private String verificationCode;

    @Expose
    @SerializedName("rememberThisDevice")
    private boolean rememberThisDevice;

    @Expose
    @SerializedName("authKey")
    private String authKey;

    @Expose
    @SerializedName("ldapSourceId")
    private String ldapSourceId;

    /**
     * The six device values are passed on to super in the base class's parameter order, not in
     * this list's order.
     */
    private TwoFactorAuthenticationRequest(String phoneNumber, boolean optOut, String verificationCode,
                                           boolean rememberThisDevice, String authKey, String ldapSourceId,
                                           String sdkApiKey, String deviceToken, String deviceName,
                                           String deviceOs, String deviceModel, String deviceUserToken) {
        // The base class sets the device fields first; the two-factor fields are assigned after.
        super(sdkApiKey, deviceToken, deviceName, deviceOs, deviceModel, deviceUserToken);
        this.phoneNumber = phoneNumber;
        this.optOut = optOut;
        this.verificationCode = verificationCode;
        this.rememberThisDevice = rememberThisDevice;
        this.authKey = authKey;
        this.ldapSourceId = ldapSourceId;
    }

    /**
     * Collects values through with* or set* calls. Each build() makes a new request from the
     * current values, and later builder changes leave earlier requests untouched.
     */
    public static final class Builder {

        /**
         * Sets the phone number for two factor authentication.
         * @param phoneNumber the phone number
         * @return this builder
         */
        public final Builder withPhoneNumber(String phoneNumber) {
            setPhoneNumber(phoneNumber);
            return this;
        }

        /**
         * Sets the optOut flag.
         * @param optOut the optOut flag
         * @return this builder
         */
        public final Builder withOptOut(boolean optOut) {
            // If never called, optOut stays false; rememberThisDevice behaves the same way.
            setOptOut(optOut);
            return this;
        }

        /**
         * Sets the verification code.
         * @param verificationCode the verification code
         * @return this builder
         */
        public final Builder withVerificationCode(String verificationCode) {
            setVerificationCode(verificationCode);
            return this;
        }

        /**
         * Sets the rememberThisDevice flag.
         * @param rememberThisDevice the rememberThisDevice flag
         * @return this builder
         */
        public final Builder withRememberThisDevice(boolean rememberThisDevice) {
            setRememberThisDevice(rememberThisDevice);
            return this;
        }

        /**
         * Sets the SDK API key for this SDK instance.
         *
         * @param sdkApiKey the SDK API Key for this SDK instance
         * @return this builder
         */
        public final Builder withSdkApiKey(String sdkApiKey) {
            // Stores the key in the builder only. Nothing reaches a request until build() runs.
            setSdkApiKey(sdkApiKey);
            return this;
        }

        /**
         * Sets the device token.
         *
         * @param deviceToken The device token
         * @return this builder
         */
        public final Builder withDeviceToken(String deviceToken) {
            setDeviceToken(deviceToken);
            return this;
        }

        /**
         * Sets the device name.
         *
         * @param deviceName the device name
         * @return this builder
         */
        public final Builder withDeviceName(String deviceName) {
            setDeviceName(deviceName);
            return this;
        }

        /**
         * Builder state is declared below the chained methods. The with* methods write these
         * fields through the plain setters.
         */
        private boolean optOut;
        private String phoneNumber;
        private String verificationCode;
        private boolean rememberThisDevice;
        private String sdkApiKey;
        private String deviceToken;
        private String deviceName;
        private String authKey;
        private String ldapSourceId;
        private String deviceUserToken;

        /**
         * Constructs a {@link TwoFactorAuthenticationRequest} entity.
         * @return the constructed two factor authentication request
         */
        public final TwoFactorAuthenticationRequest build() {
            // deviceOs and deviceModel are always passed as null. The builder has no fields for
            // them.
            return new TwoFactorAuthenticationRequest(phoneNumber, optOut, verificationCode, rememberThisDevice,
                    authKey, ldapSourceId, sdkApiKey, deviceToken, deviceName, null, null,
                    deviceUserToken);
        }

        /**
         * Plain setters match the with* methods. Those methods delegate here and return the
         * builder for chaining.
         */
        public final void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public final void setOptOut(boolean optOut) {
            this.optOut = optOut;
        }

        public final void setVerificationCode(String verificationCode) {
            this.verificationCode = verificationCode;
        }

        public final void setRememberThisDevice(boolean rememberThisDevice) {
            this.rememberThisDevice = rememberThisDevice;
        }

        public final void setSdkApiKey(String sdkApiKey) {
            this.sdkApiKey = sdkApiKey;
        }

        public final void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public final void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }
    }
}
