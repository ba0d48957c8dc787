/*
 * Declares the HTTP GET calls for practice and provider lookups: searches, details, future
 * availability and visit cost estimates, each answered as JSON parsed into internal entity types.
 * No method carries a path of its own; every caller passes the full request URL through @Url
 * together with the Authorization header value, so the link and auth header must already be
 * resolved. Each method only builds a Retrofit Call, and nothing reaches the server until that
 * Call is executed or enqueued. Retrofit leaves a null @Query value out of the URL, so boxed and
 * String parameters may be null to omit them.
 */
package com.taldavo.sdk.internal.api;

import com.taldavo.sdk.internal.entity.PracticesCategoriesImpl;
import com.taldavo.sdk.internal.entity.practice.FirstAvailableConfigurationImpl;
import com.taldavo.sdk.internal.entity.practice.PracticeImpl;
import com.taldavo.sdk.internal.entity.practice.PracticeInfoImpl;
import com.taldavo.sdk.internal.entity.provider.AvailableProvidersImpl;
import com.taldavo.sdk.internal.entity.provider.EstimatedVisitCostImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderInfoImpl;
import com.taldavo.sdk.internal.entity.wrapper.AvailabilityWrapper;

import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Practices and providers API: searches, details, availability and cost estimates.
 */
public interface PracticeProvidersAPI {

    /**
     * Asks for the dates with open slots after lastSearchDate, relative to currentDate in the
     * given time zone. searchRange and maxResults are boxed, so null drops them from the query and
     * leaves the limits to the server.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<AvailabilityWrapper> getFutureAvailableDates(@Header("Authorization") String apiToken,
                                                      @Url String url,
                                                      @Query("consumerId") String consumerId,
                                                      @Query("practiceId") String practiceId,
                                                      @Query("reason") String reason,
                                                      @Query("languageKey") String languageKey,
                                                      @Query("lastSearchDate") String lastSearchDate,
                                                      @Query("currentDate") String currentDate,
                                                      @Query("timeZone") String timeZoneId,
                                                      @Query("searchRange") Integer searchRange,
                                                      @Query("maxResults") Integer searchLimit);

    /**
     * Takes exactly the same query as getFutureAvailableDates but answers with the providers who
     * have openings, so both calls can share one set of search inputs.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<AvailableProvidersImpl> getFutureAvailableProviders(@Header("Authorization") String apiToken,
                                                             @Url String url,
                                                             @Query("consumerId") String consumerId,
                                                             @Query("practiceId") String practiceId,
                                                             @Query("reason") String reason,
                                                             @Query("languageKey") String languageKey,
                                                             @Query("lastSearchDate") String lastSearchDate,
                                                             @Query("currentDate") String currentDate,
                                                             @Query("timeZone") String timeZoneId,
                                                             @Query("searchRange") Integer searchRange,
                                                             @Query("maxResults") Integer searchLimit);

    /**
     * The limit is a primitive int, so maxResults is sent on every call; a limit of 0 goes out as
     * maxResults=0 rather than being omitted.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<List<ProviderInfoImpl>> findProvidersInPractice(@Header("Authorization") String apiToken,
                                                         @Url String url,
                                                         @Query("consumerId") String consumerId,
                                                         @Query("maxResults") int limit);

    /**
     * Each Set parameter expands to one repeated query parameter per element; for example, two
     * genders give two gender parameters, and an empty set adds none. The null String filters are
     * dropped, but the primitive maxResults is always present.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<List<ProviderInfoImpl>> findProviders(@Header("Authorization") String apiToken,
                                               @Url String url,
                                               @Query("consumerId") String consumerId,
                                               @Query("practiceId") String practiceId,
                                               @Query("firstAvailableConfigurationId") String firstAvailableConfigurationId,
                                               @Query("searchTerm") String searchTerm,
                                               @Query("gender") Set<String> gender,
                                               @Query("providerType") Set<String> providerType,
                                               @Query("state") String stateCode,
                                               @Query("languageKey") String languageKey,
                                               @Query("maxResults") int limit);

    /**
     * The estimate is scoped by the consumer id alone; the provider or practice it refers to must
     * already be encoded in the URL.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<EstimatedVisitCostImpl> getEstimatedVisitCost(@Header("Authorization") String apiToken,
                                                       @Url String url,
                                                       @Query("consumerId") String consumerId);

    /**
     * Lists the first-available setups open to the consumer; transientServiceId is optional and is
     * omitted when null.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<List<FirstAvailableConfigurationImpl>> getFirstAvailableConfigurations(@Header("Authorization") String apiToken,
                                                                                @Url String url,
                                                                                @Query("consumerId") String consumerId,
                                                                                @Query("transientServiceId") String transientServiceId);

    /**
     * The URL alone names the practice, so only the auth header goes along with it.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<PracticeImpl> getPractice(@Header("Authorization") String apiToken,
                                   @Url String url);

    /**
     * Same form as getPractice, but the body is parsed as a JSON array of practices.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<List<PracticeImpl>> getPractices(@Header("Authorization") String apiToken,
                                          @Url String url);

    /**
     * Answers with one object that groups practices under categories, unlike the flat list from
     * getPractices.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<PracticesCategoriesImpl> getPracticesWithCategories(@Header("Authorization") String apiToken,
                                                             @Url String url);

    /**
     * The URL alone identifies the provider; the answer is the full provider entity rather than
     * the search summary.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<ProviderImpl> getProvider(@Header("Authorization") String apiToken,
                                   @Url String url);

    /**
     * Availability for a single provider from startDate onward. Date strings are sent as the
     * caller formatted them, and a null limit leaves the result count to the server.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<AvailabilityWrapper> getProviderAvailability(@Header("Authorization") String apiToken,
                                                      @Url String url,
                                                      @Query("startDate") String startDate,
                                                      @Query("currentDate") String currentDate,
                                                      @Query("timeZone") String timeZoneId,
                                                      @Query("maxResults") Integer limit);

    /**
     * Searches practices for a consumer, optionally narrowed by sourceId and languageKey; a null
     * value is left out of the query.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<List<PracticeInfoImpl>> findPractices(@Header("Authorization") String apiToken,
                                               @Url String url,
                                               @Query("consumerId") String consumerId,
                                               @Query("sourceId") String sourceId,
                                               @Query("languageKey") String languageKey);
}
