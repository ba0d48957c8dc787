/*
 * Mutable sign-in request that carries a username, a password and a two-factor trust device token,
 * each with a getter and a setter.
 */
package com.taldavo.sdk.entity.authentication;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for authentication request.
 */
public interface AuthenticationRequest extends SDKEntity {
    String getPassword();
    String getTwoFactorTrustDeviceToken();
    String getUsername();
    void setPassword(String password);
    void setTwoFactorTrustDeviceToken(String twoFactorTrustDeviceToken);
    void setUsername(String username);
}
