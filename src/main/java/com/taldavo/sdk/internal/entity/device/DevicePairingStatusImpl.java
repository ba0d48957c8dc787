/*
 * Holds whether a paired device is online and its pairing status text. Values go in through the
 * setters and come out through the DevicePairingStatus getters. deviceOnline starts false, and the
 * status string stays null until setDevicePairingStatus runs.
 */
package com.taldavo.sdk.internal.entity.device;

import com.taldavo.sdk.entity.device.DevicePairingStatus;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;

public final class DevicePairingStatusImpl extends AbsSDKEntity implements DevicePairingStatus {
  public static final Companion Companion = new Companion();
  private boolean deviceOnline;
  private String devicePairingStatus;

  public void setDeviceOnline(boolean deviceOnline) {
    this.deviceOnline = deviceOnline;
  }

  public void setDevicePairingStatus(String devicePairingStatus) {
    this.devicePairingStatus = devicePairingStatus;
  }

  /**
   * Android's Parcelable convention looks up this public static field by the name CREATOR. It is
   * built from the class object.
   */
  public static final AbsParcelableEntity.Creator<DevicePairingStatusImpl> CREATOR = new AbsParcelableEntity.Creator<>(DevicePairingStatusImpl.class);

  @Override
  public String getDevicePairingStatus() {
    return devicePairingStatus;
  }

  @Override
  public boolean isDeviceOnline() {
    return deviceOnline;
  }

  public static final class Companion {
    private Companion() {}
  }
}
