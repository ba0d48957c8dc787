/*
 * Requests a device pairing code and checks pairing status for a visit's consumer. Each call reads
 * a named link URL from the consumer, looks up a bearer token cached under that URL, and sends the
 * request asynchronously through a VisitAPI built from the visit ID in the constructor. Network
 * failures go straight to the caller's onFailure. HTTP responses from both calls pass through
 * dispatchPairingResponse, which turns each one into a single onResponse call carrying either a
 * body or an SDK error.
 */
package com.taldavo.sdk.internal.visit.callback;

import android.content.Context;
import android.text.TextUtils;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.api.VisitAPI;
import com.taldavo.sdk.internal.callback.RestErrorCallback;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.tytoLiveStream.DevicePairingCodeRequest;
import com.taldavo.sdk.internal.entity.tytoLiveStream.DeviceResponseWrapper;
import com.taldavo.sdk.internal.util.ApiProvider;
import com.taldavo.sdk.internal.util.AuthTokenCache;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.manager.SDKCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DevicePairingService {

    private VisitAPI visitApi;

    public DevicePairingService(final VideoConfig config) {
        final Context context = config.getContext();
        final ApiProvider jsonApiProvider = new ApiProvider(context, config.getPreferredLocale());
        this.visitApi = jsonApiProvider.getRxApi(config.getVisitId(), VisitAPI.class);
    }

    /**
     * Returns the cached token prefixed with "Bearer ". Returns null when no token is cached for
     * the endpoint or it is empty, since TextUtils.isEmpty covers both cases.
     */
    public String getBearerToken(final String endpoint) {
        final AuthTokenCache authTokenCache = AuthTokenCache.getInstance();
        final String token = authTokenCache.getToken(endpoint);
        if (!TextUtils.isEmpty(token)) {
            return "Bearer " + token;
        }
        return null;
    }

    public void getPairingStatus(final Visit visit, final SDKCallback<DeviceResponseWrapper, SDKError> callback) {
        final AbsSDKEntity consumer = (AbsSDKEntity) visit.getConsumer();
        final String link = "deviceLiveStreamPairingStatus";
        // The same link URL serves as both the token cache key and the request target.
        final String linkUrl = consumer.getLink(link).getUrl();

        // RestErrorCallback is given the caller's callback, but both outcomes are overridden here.
        // Failures go to onFailure and HTTP responses go to dispatchPairingResponse.
        this.visitApi.getDevicePairingStatus(getBearerToken(linkUrl), linkUrl).enqueue(new RestErrorCallback<DeviceResponseWrapper,
                SDKErrorImpl>(callback) {
            @Override
            public void onFailure(final Call<DeviceResponseWrapper> call,
                                  final Throwable t) {
                callback.onFailure(t);
            }

            @Override
            public void onResponse(final Call<DeviceResponseWrapper> call,
                                   final Response<DeviceResponseWrapper> response) {
                dispatchPairingResponse(response, callback);
            }
        });
    }

    public void requestPairingCode(final Visit visit, final SDKCallback<DeviceResponseWrapper, SDKError> callback) {
        final AbsSDKEntity consumer = (AbsSDKEntity) visit.getConsumer();
        final String link = "deviceLiveStreamPairingRequest";
        final String linkUrl = consumer.getLink(link).getUrl();

        // The request body carries the consumer's encrypted ID, read through a second cast of the
        // same consumer, this time to AbsIdEntity.
        final String memberId = ((AbsIdEntity) visit.getConsumer()).getId().getEncryptedId();
        final DevicePairingCodeRequest request = new DevicePairingCodeRequest();
        request.setId(memberId);

        this.visitApi.getDevicePairingCode(getBearerToken(linkUrl), linkUrl, request).enqueue(new Callback<DeviceResponseWrapper>() {
            @Override
            public void onFailure(final Call<DeviceResponseWrapper> call, final Throwable t) {
                callback.onFailure(t);
            }

            @Override
            public void onResponse(final Call<DeviceResponseWrapper> call, final Response<DeviceResponseWrapper> response) {
                dispatchPairingResponse(response, callback);
            }
        });
    }

    private void dispatchPairingResponse(final Response<DeviceResponseWrapper> response,
                                         final SDKCallback<DeviceResponseWrapper, SDKError> callback) {
        final DeviceResponseWrapper deviceResponseWrapper;
        final SDKError sdkError;
        // A 2xx response gives the body with no error. A 404 gives a null body and an SDKErrorImpl
        // holding the code and the reason DEVICE_LIVE_STREAM_NETWORK_ERROR. Any other code, or a
        // null response, gives null for both.
        if (response != null) {
            if (response.isSuccessful()) {
                deviceResponseWrapper = response.body();
                sdkError = null;
            } else {
                if (response.code() == 404) {
                    deviceResponseWrapper = null;
                    final SDKErrorImpl sdkErrorImpl = new SDKErrorImpl();
                    sdkErrorImpl.setHttpResponseCode(response.code());
                    sdkErrorImpl.setSDKErrorReason("DEVICE_LIVE_STREAM_NETWORK_ERROR");
                    sdkError = sdkErrorImpl;
                } else {
                    // Retrofit's body() is null for an unsuccessful response, so a 500, for
                    // example, reaches the callback as (null, null).
                    deviceResponseWrapper = response.body();
                    sdkError = null;
                }
            }
        } else {
            deviceResponseWrapper = null;
            sdkError = null;
        }
        // Every branch ends here, so onResponse is called exactly once per dispatched response.
        callback.onResponse(deviceResponseWrapper, sdkError);
    }

    /**
     * Static entry point with raw types that lets other code route a Retrofit response through a
     * given service's private dispatch.
     */
    public static void handlePairingResponse(final DevicePairingService service, final Response response, final SDKCallback callback) {
        service.dispatchPairingResponse(response, callback);
    }
}
