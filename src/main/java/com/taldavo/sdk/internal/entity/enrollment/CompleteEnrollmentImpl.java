/*
 * Collects the values sent to complete an enrollment. The current username and password are fixed
 * at construction; optional new credentials, the current location, device details and an SDK key
 * are added by setters. Each @Expose field maps to the JSON key in its @SerializedName, so
 * renaming a Java field keeps the wire format but changing a key alters it. The location setters
 * store the full Country and State objects in transient fields, alongside the code strings that
 * are serialized.
 */
package com.taldavo.sdk.internal.entity.enrollment;

import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.enrollment.CompleteEnrollment;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CompleteEnrollmentImpl extends AbsParcelableEntity implements CompleteEnrollment {
  public static final Companion Companion = new Companion();
  /**
   * Assigned once by the constructor and with no setter, so a different login needs a new
   * instance.
   */
  @Expose
  @SerializedName("username")
  private final String username;
  @Expose
  @SerializedName("password")
  private final String password;
  @Expose
  @SerializedName("newUsername")
  private String newUsername;
  @Expose
  @SerializedName("newPassword")
  private String newPassword;
  /**
   * The JSON key is currentLocationCountry, but the value is only the code that
   * setCurrentLocationCountry takes from the Country.
   */
  @Expose
  @SerializedName("currentLocationCountry")
  private String currentLocationCountryCode;
  @Expose
  @SerializedName("currentLocationState")
  private String currentLocationStateCode;
  @Expose
  @SerializedName("deviceName")
  private String deviceName;
  @Expose
  @SerializedName("deviceOs")
  private String deviceOs;
  @Expose
  @SerializedName("deviceModel")
  private String deviceModel;
  @Expose
  @SerializedName("deviceToken")
  private String deviceToken;
  @Expose
  @SerializedName("sdkApiKey")
  private String sdkApiKey;

  /**
   * Transient, so Gson's default exclusion leaves these objects out and only the code strings
   * above are written.
   */
  private transient Country locationCountry;
  private transient State locationState;

  public CompleteEnrollmentImpl(final String username, final String password) {
    this.username = username;
    this.password = password;
  }

  @Override
  public void setNewUsername(final String newUsername) {
    this.newUsername = newUsername;
  }

  @Override
  public void setNewPassword(final String newPassword) {
    this.newPassword = newPassword;
  }

  @Override
  public void setCurrentLocationCountry(final Country locationCountry) {
    this.locationCountry = locationCountry;
    // Passing null clears both the object and its code. Otherwise the code is whatever getCode
    // returns; a Country whose code is "US" stores "US".
    this.currentLocationCountryCode = locationCountry == null ? null : locationCountry.getCode();
  }

  @Override
  public void setCurrentLocationState(final State locationState) {
    this.locationState = locationState;
    this.currentLocationStateCode = locationState == null ? null : locationState.getCode();
  }

  public final void setDeviceName(final String deviceName) {
    this.deviceName = deviceName;
  }

  public final void setDeviceOs(final String deviceOs) {
    this.deviceOs = deviceOs;
  }

  public final void setDeviceModel(final String deviceModel) {
    this.deviceModel = deviceModel;
  }

  public final void setDeviceToken(final String deviceToken) {
    this.deviceToken = deviceToken;
  }

  public final void setSdkApiKey(final String sdkApiKey) {
    this.sdkApiKey = sdkApiKey;
  }

  public static final AbsParcelableEntity.Creator<CompleteEnrollmentImpl> CREATOR = new AbsParcelableEntity.Creator<>(CompleteEnrollmentImpl.class);

  public static final class Companion {
    private Companion() {}
  }
}
