/*
 * Holds five strings: a network SSID, password and auth type, plus a device name and token. Each
 * has a plain getter and setter, and the class has no other logic.
 */
package com.taldavo.sdk.internal.entity.device;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;

public final class QRRequestData extends AbsSDKEntity {
  public static final Companion Companion = new Companion();
  /**
   * Every field starts as an empty string, so a fresh instance never returns null from its
   * getters. A setter stores whatever it is given, null included, unchanged.
   */
  private String     networkPassword = "";
  private String     networkSsid     = "";
  private String     networkAuthType = "";
  private String deviceName = "";
  private String     deviceToken     = "";

  public static final AbsParcelableEntity.Creator<QRRequestData> CREATOR = new AbsParcelableEntity.Creator<>(QRRequestData.class);

  public final String getDeviceName() {
    return this.deviceName;
  }

  public final String getDeviceToken() {
    return this.deviceToken;
  }

  public final String getNetworkAuthType() {
    return this.networkAuthType;
  }

  public final void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public final void setDeviceToken(String deviceToken) {
    this.deviceToken = deviceToken;
  }

  public final void setNetworkAuthType(String networkAuthType) {
    this.networkAuthType = networkAuthType;
  }

  public final String getNetworkPassword() {
    return this.networkPassword;
  }

  public final String getNetworkSsid() {
    return this.networkSsid;
  }

  public final void setNetworkPassword(String networkPassword) {
    this.networkPassword = networkPassword;
  }

  public final void setNetworkSsid(String networkSsid) {
    this.networkSsid = networkSsid;
  }

  public static final class Companion {
    private Companion() {}
  }
}
