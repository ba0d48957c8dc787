/*
 * Pairs a device with a consumer using two links on the consumer, one to request a pairing code
 * and one to read pairing status. On the QR path, network data is validated and a pairing code is
 * requested. The code and the server URL are then put into a JSON device token, and that token
 * goes with the network credentials into a formatted payload string. retrieveQRCode returns that
 * string as it is, and buildQRCodeObject renders it as a bitmap on an image view. On the status
 * path, the server's status string is mapped to one of three values. Each public method validates
 * its input first and reports through an SDKCallback.
 */
package com.taldavo.sdk.internal.consumer;

import android.widget.ImageView;

import com.taldavo.sdk.internal.callback.RestErrorCallback;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.device.DeviceData;
import com.taldavo.sdk.entity.device.DevicePairingStatus;
import com.taldavo.sdk.internal.api.VisitAPI;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.device.DevicePairingStatusImpl;
import com.taldavo.sdk.internal.entity.device.QRRequestData;
import com.taldavo.sdk.internal.entity.tytoLiveStream.DevicePairingCodeRequest;
import com.taldavo.sdk.internal.entity.tytoLiveStream.DevicePairingResponse;
import com.taldavo.sdk.internal.entity.tytoLiveStream.DeviceResponseWrapper;
import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.QrPayloadFormatter;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.util.ValidationUtils;
import com.taldavo.sdk.manager.DevicePairingManager;
import com.taldavo.sdk.manager.SDKCallback;
import com.google.zxing.WriterException;

/**
 * Implementation of the DevicePairingManager.
 */
public class DevicePairingManagerImpl extends BaseSdkManager implements DevicePairingManager {
    /**
     * Log tag for this class, also reached through getTag by the anonymous callbacks.
     */
    private static final String TAG = "com.taldavo.sdk.internal.b.g";

    public DevicePairingManagerImpl(AWSDK sdk) {
        super(sdk);
    }

    /**
     * Generates the QR bitmap on the image view from the pairing payload. A WriterException
     * reports false with no error, a server error is handed on, and request failures pass through
     * to onFailure.
     */
    @Override
    public void buildQRCodeObject(DeviceData deviceContext, final ImageView imageView, final SDKCallback<Boolean, SDKError> sdkCallback) {
        // Network data is checked before any request, so invalid input fails here and no pairing
        // code is requested.
        ValidationUtils.validateAll(
                new ValidationUtils.DeviceNetworkCheck(deviceContext));

        retrieveQRCodePayload(new SDKCallback<String, SDKError>() {
            @Override
            public void onResponse(String response, SDKError error) {
                // A null payload always comes with the server error from retrieveQRCodePayload,
                // which is passed on unchanged.
                if (response != null) {
                    try {
                        APIUtil utils = new APIUtil();
                        // The bitmap is generated and set inside the callback, so the image view
                        // changes only after the pairing code request returns.
                        imageView.setImageBitmap(utils.generateQRImage(response));
                        sdkCallback.onResponse(true, null);
                    } catch (WriterException ex) {
                        SdkLog.debug(DevicePairingManagerImpl.getTag(), "failed setting bitmap");
                        sdkCallback.onResponse(false, null);
                    }
                } else {
                    sdkCallback.onResponse(null, error);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                sdkCallback.onFailure(t);
            }
        }, deviceContext.getConsumer(), deviceContext.getNetworkPassword(), deviceContext.getNetworkSsid());

    }

    @Override
    public void getDevicePairingStatus(DeviceData deviceContext, final SDKCallback<DevicePairingStatus, SDKError> sdkCallback) {
        // Only the consumer is checked here, since the status request needs no network
        // credentials.
        ValidationUtils.validateAll(
                new ValidationUtils.DeviceConsumerCheck(deviceContext));

        fetchPairingStatus(new SDKCallback<DevicePairingResponse, SDKError>() {
            @Override
            public void onResponse(DevicePairingResponse devicePairingResponse, SDKError error) {

                // The caller gets a mapped status, the server's error, or a generated error with
                // reason "INVALID_DEVICE_PAIRING_STATUS" when neither a status nor an error came
                // back.
                if (devicePairingResponse != null && devicePairingResponse.getDevicePairingStatus() != null) {
                    sdkCallback.onResponse(getPairingStatus(DevicePairingManagerImpl.this, devicePairingResponse), null);
                } else if (error != null) {
                    sdkCallback.onResponse(null, error);
                } else {
                    SDKErrorImpl err = new SDKErrorImpl();
                    err.setSDKErrorReason("INVALID_DEVICE_PAIRING_STATUS");
                    sdkCallback.onResponse(null, err);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                sdkCallback.onFailure(t);
            }
        }, deviceContext.getConsumer());

    }

    @Override
    public void retrieveQRCode(DeviceData deviceContext, final SDKCallback<String, SDKError> sdkCallback) {
        ValidationUtils.validateAll(
                new ValidationUtils.DeviceNetworkCheck(deviceContext));

        // Returns the same payload string that buildQRCodeObject renders, without making an image.
        retrieveQRCodePayload(sdkCallback, deviceContext.getConsumer(), deviceContext.getNetworkPassword(), deviceContext.getNetworkSsid());
    }

    /**
     * Copies the online flag and maps the status string: "PAIRED" and "PREVIOUSLY_PAIRED" are
     * kept, and any other value, such as "PENDING" or null, becomes "NOT_PAIRED".
     */
    private DevicePairingStatusImpl toPairingStatus(DevicePairingResponse response) {

        DevicePairingStatusImpl status = new DevicePairingStatusImpl();
        status.setDeviceOnline(response.isDeviceOnline());
        // Calling equals on the literal means a null status falls through to "NOT_PAIRED" instead
        // of throwing.
        if ("PAIRED".equals(response.getDevicePairingStatus())) {
            status.setDevicePairingStatus("PAIRED");
        } else if ("PREVIOUSLY_PAIRED".equals(response.getDevicePairingStatus())) {
            status.setDevicePairingStatus("PREVIOUSLY_PAIRED");
        } else {
            status.setDevicePairingStatus("NOT_PAIRED");
        }

        return status;
    }


    private void fetchPairingStatus(SDKCallback<DevicePairingResponse, SDKError> sdkCallback, Consumer consumer) {
        // The full status link is passed as the request URL together with its auth header.
        String link = ((AbsSDKEntity) consumer).getLink("deviceLiveStreamPairingStatus").getUrl();

        VisitAPI visitAPI = authHelper.getJsonApi(link, VisitAPI.class);
        String authHeader = getUserAuthHeader(link);
        retrofit2.Call<DeviceResponseWrapper> call = visitAPI.getDevicePairingStatus(authHeader, link);

        RestErrorCallback.enqueue(sdkCallback, call);
    }

    /**
     * Requests a pairing code for the consumer; the request body carries the consumer's encrypted
     * id.
     */
    private void requestPairingCode(SDKCallback<DevicePairingResponse, SDKError> sdkCallback, Consumer consumer) {
        String link = ((AbsSDKEntity) consumer).getLink("deviceLiveStreamPairingRequest").getUrl();


        VisitAPI visitAPI = authHelper.getJsonApi(link, VisitAPI.class);
        String authHeader = getUserAuthHeader(link);
        String patientId = ((AbsIdEntity) consumer).getId().getEncryptedId();
        DevicePairingCodeRequest devicePairingCodeRequest = new DevicePairingCodeRequest();
        devicePairingCodeRequest.setId(patientId);
        retrofit2.Call<DeviceResponseWrapper> call = visitAPI.getDevicePairingCode(authHeader, link, devicePairingCodeRequest);

        RestErrorCallback.enqueue(sdkCallback, call);
    }

    private void retrieveQRCodePayload(final SDKCallback<String, SDKError> sdkCallback, Consumer consumer,
                                       final String wifiPassword, final String wifiSsid) {

        requestPairingCode(new SDKCallback<DevicePairingResponse, SDKError>() {
            @Override
            public void onResponse(DevicePairingResponse devicePairingResponse, SDKError error) {
                // Both the pairing code and the server URL are required. If either is missing, a
                // server error is handed on, and without one onFailure is called with a null
                // throwable, so callers must accept null there.
                if (devicePairingResponse != null && devicePairingResponse.getPairingCode() != null && devicePairingResponse.getApplicationServerUrl() != null) {
                    // The device token is built by concatenation; a code "A1" and a URL "u" give
                    // {"pairingCode":"A1","applicationServerUrl":"u"}.
                    String deviceToken = "{\"pairingCode\":\"" + devicePairingResponse.getPairingCode()
                            + "\",\"applicationServerUrl\":\"" + devicePairingResponse.getApplicationServerUrl() + "\"}";
                    APIUtil apiUtils = new APIUtil();
                    QrPayloadFormatter qrPayloadFormatter = new QrPayloadFormatter();

                    QRRequestData qrRequestData = new QRRequestData();
                    qrRequestData.setNetworkPassword(wifiPassword);
                    qrRequestData.setNetworkSsid(wifiSsid);
                    // The network auth type is set to APIUtil's UTC time, and the device name to
                    // encodeBitCode of the SSID.
                    qrRequestData.setNetworkAuthType(apiUtils.getUtcTime());
                    qrRequestData.setDeviceName(apiUtils.encodeBitCode(wifiSsid));
                    qrRequestData.setDeviceToken(deviceToken);

                    // The formatter turns the filled request data into the payload string that is
                    // returned.
                    String qrStringPayload = qrPayloadFormatter.format(qrRequestData);
                    sdkCallback.onResponse(qrStringPayload, null);
                } else if (error != null) {
                    sdkCallback.onResponse(null, error);
                } else {
                    sdkCallback.onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Request failures pass to the caller unchanged.
                sdkCallback.onFailure(t);
            }
        }, consumer);
    }

    /**
     * Returns the log tag.
     *
     * @return tag
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Maps a pairing response to a {@link DevicePairingStatusImpl}.
     * @param devicePairingManager manager doing the mapping
     * @param devicePairingResponse response
     * @return pairing status
     */
    public static DevicePairingStatusImpl getPairingStatus(DevicePairingManagerImpl devicePairingManager, DevicePairingResponse devicePairingResponse ) {
        return devicePairingManager.toPairingStatus(devicePairingResponse);
    }

}
