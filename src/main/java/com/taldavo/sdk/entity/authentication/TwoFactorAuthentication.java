/*
 * Two-factor details: the configuration, the required action, a device trust token and the last
 * four digits of the phone number.
 */
package com.taldavo.sdk.entity.authentication;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for two factor authentication.
 */
public interface TwoFactorAuthentication extends SDKEntity {
    String getConfiguration();
    String getPhoneNumberLastFourDigits();
    String getRequiredAction();
    String getTwoFactorTrustDeviceToken();
}
