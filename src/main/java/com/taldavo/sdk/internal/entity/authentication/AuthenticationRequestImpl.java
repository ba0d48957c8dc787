/*
 * Request body for username and password login, layered on the shared device fields of
 * AbsAuthenticationRequestImpl. The constructor takes the credentials and the no-argument base
 * constructor leaves every device field null until the inherited setters fill them. A two-factor
 * trust device token can be attached afterwards through its setter.
 */
package com.taldavo.sdk.internal.entity.authentication;

import com.taldavo.sdk.entity.authentication.AuthenticationRequest;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AuthenticationRequestImpl extends AbsAuthenticationRequestImpl implements AuthenticationRequest {

    public static final AbsParcelableEntity.Creator<AuthenticationRequestImpl> CREATOR =
            new AbsParcelableEntity.Creator<>(AuthenticationRequestImpl.class);

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("password")
    private String password;

    /**
     * Not set by the constructor; it stays null until setTwoFactorTrustDeviceToken is called.
     */
    @Expose
    @SerializedName("twoFactorTrustDeviceToken")
    private String twoFactorTrustDeviceToken;

    /**
     * super() sets no device fields, so deviceOs, deviceModel and deviceUserToken remain null for
     * this type because the base class offers no setter for them.
     */
    public AuthenticationRequestImpl(String username, String password) {
        super();

        this.username = username;
        this.password = password;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getTwoFactorTrustDeviceToken() {
        return twoFactorTrustDeviceToken;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void setTwoFactorTrustDeviceToken(String twoFactorTrustDeviceToken) {
        this.twoFactorTrustDeviceToken = twoFactorTrustDeviceToken;
    }

    @Override
    public void setUsername(String username) {
        this.username = username;
    }
}
