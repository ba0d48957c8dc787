package com.taldavo.sdk.entity.device;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for device pairing status.
 */
public interface DevicePairingStatus extends SDKEntity {
    String getDevicePairingStatus();
    boolean isDeviceOnline();
}
