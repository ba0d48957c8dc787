/*
 * Retrofit turns each method into an HTTP POST whose target comes entirely from the caller's url
 * argument and whose JSON answer is parsed into AuthenticationWrapper. The first two methods send
 * no Authorization header, while the three two-factor methods send their token string as that
 * header. Each method returns an unexecuted Call, so no request is sent until execute or enqueue
 * runs, and a Call can run only once unless it is cloned.
 */
package com.taldavo.sdk.internal.api;

import com.taldavo.sdk.internal.entity.authentication.AuthenticationRequestImpl;
import com.taldavo.sdk.internal.entity.authentication.TwoFactorAuthenticationRequest;
import com.taldavo.sdk.internal.entity.wrapper.AuthenticationWrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Authentication API: sign-in and two-factor steps. A successful answer carries the user token in
 * the X-Authentication-Token header (see AuthTokenInterceptor).
 */
public interface AuthenticationAPI {

    /**
     * The request object is written by the converter configured on the Retrofit instance, so that
     * converter must be able to serialize AuthenticationRequestImpl.
     */
    @POST
    @Headers({"Accept: application/json"})
    Call<AuthenticationWrapper> authenticate(@Url String url,
                                             @Body AuthenticationRequestImpl authenticationRequest);

    /**
     * FormUrlEncoded sends the four values as a form body, and Retrofit leaves out any field whose
     * value is null instead of sending it empty.
     */
    @FormUrlEncoded
    @POST
    @Headers({"Accept: application/json"})
    Call<AuthenticationWrapper> authenticateMutual(@Url String url,
                                                   @Field("sdkApiKey") String clientKey,
                                                   @Field("authKey") String mutualAuthKey,
                                                   @Field("deviceToken") String deviceToken,
                                                   @Field("deviceName") String deviceName);

    /**
     * If apiToken is null, Retrofit drops the Authorization header, so the request is sent without
     * it.
     */
    @POST
    @Headers({"Accept: application/json"})
    Call<AuthenticationWrapper> sendTwoFactorAuthenticationCode(@Header("Authorization") String apiToken,
                                                                @Url String url,
                                                                @Body TwoFactorAuthenticationRequest request);

    /**
     * The three two-factor methods have identical annotations and parameter types, so the url
     * argument alone decides which server step is reached.
     */
    @POST
    @Headers({"Accept: application/json"})
    Call<AuthenticationWrapper> setupTwoFactorAuthentication(@Header("Authorization") String apiToken,
                                                             @Url String url,
                                                             @Body TwoFactorAuthenticationRequest request);

    @POST
    @Headers({"Accept: application/json"})
    Call<AuthenticationWrapper> validateTwoFactorAuthenticationCode(@Header("Authorization") String apiToken,
                                                                    @Url String url,
                                                                    @Body TwoFactorAuthenticationRequest request);
}
