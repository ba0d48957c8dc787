/*
 * Describes the two-factor state returned by the server: the required action, the configuration, a
 * trust device token and the last four phone digits. Values come from deserialization, as there
 * are no setters. getHashable feeds three of the four fields to the hashing base class, leaving
 * out the trust token.
 */
package com.taldavo.sdk.internal.entity.authentication;

import com.taldavo.sdk.entity.authentication.TwoFactorAuthentication;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TwoFactorAuthenticationImpl extends AbsHashableEntity implements TwoFactorAuthentication {

    public static final AbsParcelableEntity.Creator<TwoFactorAuthenticationImpl> CREATOR =
            new AbsParcelableEntity.Creator<>(TwoFactorAuthenticationImpl.class);

    @Expose
    @SerializedName("requiredAction")
    private String requiredAction;

    @Expose
    @SerializedName("configuration")
    private String configuration;

    @Expose
    @SerializedName("twoFactorTrustDeviceToken")
    private String twoFactorTrustDeviceToken;

    /**
     * Final and set to "" by the constructor, so an instance built that way returns a non-null
     * string before any JSON is applied.
     */
    @Expose
    @SerializedName("twoFactorAuthPhoneLastFourDigits")
    private final String phoneNumberLastFourDigits;

    public TwoFactorAuthenticationImpl() {
        phoneNumberLastFourDigits = "";
    }

    @Override
    public String getConfiguration() {
        return configuration;
    }

    /**
     * The trust device token is left out, so two instances that differ only in that token give
     * equal hashable arrays.
     */
    @Override
    public Object[] getHashable() {
        return new Object[]{getConfiguration(), getRequiredAction(), getPhoneNumberLastFourDigits()};
    }

    @Override
    public String getPhoneNumberLastFourDigits() {
        return phoneNumberLastFourDigits;
    }

    @Override
    public String getRequiredAction() {
        return requiredAction;
    }

    @Override
    public String getTwoFactorTrustDeviceToken() {
        return twoFactorTrustDeviceToken;
    }
}
