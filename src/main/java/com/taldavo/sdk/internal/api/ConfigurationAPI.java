/*
 * Declares the Retrofit calls for setup and reference data: initialization data, platform types,
 * legal texts and notices, log upload, raw attachment download, and medication and pharmacy
 * searches. Apart from validateSdk, each method takes an Authorization token and a url target, so
 * the caller supplies both the credential and the location of every request. All of them return
 * unexecuted Call objects, and the type parameter of each decides how its response body is
 * handled: Void and ResponseBody skip JSON parsing.
 */
package com.taldavo.sdk.internal.api;

import com.taldavo.sdk.internal.entity.consumer.PlatformTypeImpl;
import com.taldavo.sdk.internal.entity.health.TermImpl;
import com.taldavo.sdk.internal.entity.logging.LogMessageEntity;
import com.taldavo.sdk.internal.entity.pharmacy.PharmacyImpl;
import com.taldavo.sdk.internal.entity.wrapper.InitializationWrapper;
import com.taldavo.sdk.internal.entity.wrapper.LegalNoticeWrapper;
import com.taldavo.sdk.internal.entity.wrapper.LegalTextBodyWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SDKAuthenticationWrapper;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Configuration API: SDK key validation, initialization data, legal texts, logging and lookups.
 */
public interface ConfigurationAPI {

    /**
     * Validates the SDK api key. The only fixed path: it answers the base links every other call
     * starts from.
     *
     * @param clientKey the SDK api key.
     * @return the call back wrapper.
     */
    @GET("sdk/validate")
    @Headers({"Accept: application/json"})
    Call<SDKAuthenticationWrapper> validateSdk(@Header("X-Sdk-Api-Key") String clientKey);

    /**
     * A relative url string resolves against the Retrofit base URL, while an absolute one replaces
     * the base URL entirely.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<InitializationWrapper> getInitialization(@Header("Authorization") String apiToken,
                                                  @Url String url);

    @GET
    @Headers({"Accept: application/json"})
    Call<List<PlatformTypeImpl>> getPlatformTypes(@Header("Authorization") String apiToken,
                                                  @Url String url);

    @GET
    @Headers({"Accept: application/json"})
    Call<LegalTextBodyWrapper> getLegalTextBody(@Header("Authorization") String apiToken,
                                                @Url String url);

    /**
     * With Call<Void>, the response body is discarded, so only the status code shows whether the
     * request succeeded.
     */
    @POST
    @Headers({"Accept: application/json"})
    Call<Void> logMessage(@Header("Authorization") String apiToken,
                          @Url String url,
                          @Body LogMessageEntity logMessage);

    /**
     * No Accept header is set here, and the body arrives as a raw ResponseBody that the caller
     * must close after reading its bytes.
     */
    @GET
    Call<ResponseBody> getAttachment(@Header("Authorization") String apiToken,
                                     @Url String url);

    @GET
    @Headers({"Accept: application/json"})
    Call<LegalNoticeWrapper> getLegalNotice(@Header("Authorization") String apiToken,
                                            @Url String url);

    /**
     * If searchText is null, the query parameter is left out entirely; other values are
     * URL-encoded by Retrofit.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<List<TermImpl>> getMedications(@Header("Authorization") String apiToken,
                                        @Url String url,
                                        @Query("searchText") String searchText);

    /**
     * This overload searches by address parts, and any part that is null is left out of the query
     * string.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<List<PharmacyImpl>> getPharmacies(@Header("Authorization") String apiToken,
                                           @Url String url,
                                           @Query("city") String city,
                                           @Query("address") String streetAddress,
                                           @Query("state") String stateCode,
                                           @Query("zipCode") String zipCode);

    /**
     * Primitive float, int and boolean parameters cannot be null, so all four are always sent; for
     * example, radius 10 with includeMailOrder false becomes radius=10&includeMailOrder=false.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<List<PharmacyImpl>> getPharmacies(@Header("Authorization") String apiToken,
                                           @Url String url,
                                           @Query("latitude") float latitude,
                                           @Query("longitude") float longitude,
                                           @Query("radius") int radiusInMiles,
                                           @Query("includeMailOrder") boolean includeMailOrder);
}
