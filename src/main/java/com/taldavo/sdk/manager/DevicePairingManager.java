package com.taldavo.sdk.manager;

import android.widget.ImageView;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.device.DeviceData;
import com.taldavo.sdk.entity.device.DevicePairingStatus;

/**
 * Pairs a device by QR code. All three calls take the same DeviceData and answer asynchronously
 * through an SDKCallback: the code as a String, a Boolean once it is applied to the ImageView, or
 * the current pairing status.
 */
public interface DevicePairingManager {

    /**
     * Retrieves a QR code for device pairing.
     *
     * @param pairedDeviceData The paired device data
     * @param callback         The callback to receive the result or handle errors.
     */
    void retrieveQRCode(DeviceData pairedDeviceData, final SDKCallback<String, SDKError> callback);

    /**
     * @param pairedDeviceData The paired device data
     * @param imageView        ImageView where the QRCode must be applied
     * @param callback         The callback to receive the result or handle errors.
     */
    void buildQRCodeObject(DeviceData pairedDeviceData, ImageView imageView, final SDKCallback<Boolean, SDKError> callback);

    /**
     * @param pairedDeviceData The paired device data
     * @param callback         The callback to receive the result or handle errors.
     */
    void getDevicePairingStatus(DeviceData pairedDeviceData, final SDKCallback<DevicePairingStatus, SDKError> callback);
}
