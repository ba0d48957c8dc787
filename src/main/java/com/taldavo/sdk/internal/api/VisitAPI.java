/*
 * Declares the Retrofit endpoints for visit-level HTTP calls: creating and updating visits,
 * matchmaking, chat, IVR, video participants, ratings, summaries, guest invites and device
 * pairing. Retrofit builds the implementation at runtime, so nothing here holds state. Every
 * method takes the Authorization header and a @Url that replaces the path, so callers pass the
 * full endpoint, which is resolved against the Retrofit base URL when relative. Most methods
 * return a Call, which sends nothing until it is executed or enqueued and can run only once. Four
 * return an RxJava Observable and need the matching call adapter. Form methods send @Field pairs,
 * and the rest send a converter-serialized @Body or no body at all.
 */
package com.taldavo.sdk.internal.api;

import com.taldavo.sdk.entity.provider.ProviderType;
import com.taldavo.sdk.internal.entity.matchmaker.MatchmakerRequest;
import com.taldavo.sdk.internal.entity.tytoLiveStream.DevicePairingCodeRequest;
import com.taldavo.sdk.internal.entity.tytoLiveStream.DeviceResponseWrapper;
import com.taldavo.sdk.internal.entity.visit.VideoCallbackImpl;
import com.taldavo.sdk.internal.entity.visit.VisitRequest;
import com.taldavo.sdk.internal.entity.wrapper.ChatReportWrapper;
import com.taldavo.sdk.internal.entity.wrapper.GuestInvitesWrapper;
import com.taldavo.sdk.internal.entity.wrapper.MatchmakingStatusWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SpeedPassWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VideoInvitationWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VideoParticipantWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitContextWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitCostWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitListWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitSummaryWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitWrapper;

import java.util.List;
import java.util.Set;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Visit related operations.
 */
public interface VisitAPI {
    /**
     * The configured converter serializes the VisitRequest as the POST body, and the reply is
     * decoded into a VisitWrapper. A null body makes Retrofit fail when the request is built.
     */
    @POST
    @Headers({ "Accept: application/json" })
    Call<VisitWrapper> createVisit(@Header("Authorization") String authorization, @Url String url, @Body VisitRequest visitRequest);

    /**
     * Takes the same body and gives the same result as createVisit, but as a PUT, so the URL the
     * caller passes decides which visit changes.
     */
    @PUT
    @Headers({ "Accept: application/json" })
    Call<VisitWrapper> updateVisit(@Header("Authorization") String authorization, @Url String url, @Body VisitRequest visitRequest);

    /**
     * accepted is a primitive, so it is always sent as accepted=true or accepted=false and can
     * never be left off.
     */
    @FormUrlEncoded
    @PUT
    @Headers({ "Accept: application/json" })
    Call<Void> extendVisit(@Header("Authorization") String authorization, @Url String url, @Field("accepted") boolean accepted);

    /**
     * backgrounded is a boxed Boolean, so passing null omits the field and leaves an empty form
     * body.
     */
    @FormUrlEncoded
    @PUT
    @Headers({ "Accept: application/json" })
    Call<Void> updateMobileSession(@Header("Authorization") String authorization, @Url String url, @Field("backgrounded") Boolean backgrounded);

    /**
     * The reply body is decoded into a VisitCostWrapper, and a null couponCode omits the field
     * entirely.
     */
    @FormUrlEncoded
    @PUT
    @Headers({ "Accept: application/json" })
    Call<VisitCostWrapper> applyCouponCode(@Header("Authorization") String authorization, @Url String url, @Field("couponCode") String couponCode);

    /**
     * videoFailed is a primitive and is always sent. Call<Void> discards any response body, so
     * success shows only through the response code.
     */
    @FormUrlEncoded
    @PUT
    @Headers({ "Accept: application/json" })
    Call<Void> cancelVisit(@Header("Authorization") String authorization, @Url String url, @Field("videoFailed") boolean videoFailed);

    /**
     * Returns Observable rather than Call, so the Retrofit instance must register a call adapter for
     * that type, or calling this method fails. Each element of providerTypes becomes its own
     * providerTypes query parameter, turned into text by the configured string converter. A null
     * or empty set adds none, and a null id or language leaves its parameter off.
     */
    @GET
    @Headers({ "Accept: application/vnd.amwell-v3+json" })
    Observable<MatchmakingStatusWrapper> getMatchmakingStatus(@Header("Authorization") String authorization, @Url String url,
        @Query("languageSpoken") String language,
        @Query("practiceId") String practiceId,
        @Query("providerTypes") Set<ProviderType> providerTypes,
        @Query("onDemandSpecialtyId") String onDemandSpecialtyId);

    /**
     * Sends the MatchmakerRequest as the body and asks for the same versioned media type as
     * getMatchmakingStatus, so both calls decode into MatchmakingStatusWrapper.
     */
    @POST
    @Headers({ "Accept: application/vnd.amwell-v3+json" })
    Call<MatchmakingStatusWrapper> startMatchmaking(@Header("Authorization") String authorization, @Url String url, @Body MatchmakerRequest matchmakerRequest);

    /**
     * Both values go into one form body, and a null question or answer omits only that field.
     */
    @FormUrlEncoded
    @PUT
    @Headers({ "Accept: application/json" })
    Call<Void> sendVisitFeedback(@Header("Authorization") String authorization, @Url String url, @Field("feedbackQuestion") String feedbackQuestion, @Field("feedbackAnswer") String feedbackAnswer);

    /**
     * dontSuggestTransferAgain is a primitive, so it is always present in the form.
     */
    @FormUrlEncoded
    @PUT
    @Headers({ "Accept: application/json" })
    Call<Void> declineTransferVisitSuggestion(@Header("Authorization") String authorization, @Url String url, @Field("dontSuggestTransferAgain") boolean dontSuggestTransferAgain);

    /**
     * A PUT with no body and no fields, so Retrofit sends an empty request body. The reply is
     * decoded into a VisitWrapper.
     */
    @PUT
    @Headers({ "Accept: application/json" })
    Call<VisitWrapper> acceptTransferVisitSuggestion(@Header("Authorization") String authorization, @Url String url);

    /**
     * Like acceptTransferVisitSuggestion, it sends an empty PUT body, but it ignores the reply
     * body.
     */
    @PUT
    @Headers({ "Accept: application/json" })
    Call<Void> declineEndVisitSuggestion(@Header("Authorization") String authorization, @Url String url);

    /**
     * messageJson is form-encoded as one string field, so any JSON inside it is URL-encoded rather
     * than sent as a JSON body. ordinal is a primitive long and is always sent.
     */
    @FormUrlEncoded
    @PUT
    @Headers({ "Accept: application/json" })
    Call<ChatReportWrapper> addChatMessage(@Header("Authorization") String authorization, @Url String url,
                                           @Field("message") String messageJson,
                                           @Field("ordinal") long ordinal);

    /**
     * A null message omits the only field and leaves an empty form body.
     */
    @FormUrlEncoded
    @PUT
    @Headers({ "Accept: application/json" })
    Call<Void> acceptFindFirstAvailableTransferVisitSuggestion(@Header("Authorization") String authorization, @Url String url, @Field("message") String message);

    /**
     * A form POST with three string fields; any one that is null is omitted rather than sent
     * empty.
     */
    @FormUrlEncoded
    @POST
    @Headers({ "Accept: application/json" })
    Call<Void> initiateIVRRequestCall(@Header("Authorization") String authorization, @Url String url, @Field("memberId") String memberId, @Field("providerId") String providerId, @Field("phoneNumber") String phoneNumber);

    /**
     * An empty-body PUT whose outcome shows only in the response status.
     */
    @PUT
    @Headers({ "Accept: application/json" })
    Call<Void> cancelIVR(@Header("Authorization") String authorization, @Url String url);

    /**
     * Both flags are primitives, so the GET always carries isProvider and isRetry as true or false
     * query parameters.
     */
    @GET
    @Headers({ "Accept: application/json" })
    Call<Void> initiateIVRInternal(@Header("Authorization") String authorization,
                                   @Url String url,
                                   @Query("isProvider") boolean isProvider,
                                   @Query("isRetry") boolean isRetry);

    /**
     * A DELETE with no body, so the URL alone identifies what is cancelled.
     */
    @DELETE
    @Headers({ "Accept: application/json" })
    Call<Void> cancelMatchmaking(@Header("Authorization") String authorization, @Url String url);

    /**
     * With the RxJava call adapter, the GET runs on subscription, and each new subscription issues
     * a fresh request.
     */
    @GET
    @Headers({ "Accept: application/json" })
    Observable<VideoParticipantWrapper> getVideoParticipant(@Header("Authorization") String authorization, @Url String videoUrl);

    /**
     * connected is a String rather than a boolean, so the caller chooses its text; null omits it.
     */
    @FormUrlEncoded
    @PUT
    @Headers({ "Accept: application/json" })
    Call<VideoParticipantWrapper> updateVideoParticipantConnectionStatus(@Header("Authorization") String authorization, @Url String videoUrl, @Field("connected") String connected);

    /**
     * Sends three form fields, and each null value is omitted from the form.
     */
    @FormUrlEncoded
    @POST
    @Headers({ "Accept: application/json" })
    Call<VideoParticipantWrapper> createVideoParticipant(@Header("Authorization") String authorization, @Url String videoUrl, @Field("id") String participantId, @Field("email") String emailAddress, @Field("name") String fullName);

    /**
     * Form names differ from parameter names here: memberId goes out as accountId. Each null
     * String is omitted.
     */
    @FormUrlEncoded
    @PUT
    @Headers({ "Accept: application/json" })
    Call<VisitWrapper> updateVisitConnectionStatus(@Header("Authorization") String authorization, @Url String videoUrl, @Field("accountId") String memberId, @Field("connected") String connected, @Field("vendorId") String vendorId);

    /**
     * Boxed Integer ratings let either one be left off. For example, providerRating 4 with
     * engagementRating null sends only providerRating=4.
     */
    @FormUrlEncoded
    @PUT
    @Headers({ "Accept: application/json" })
    Call<Void> applyConsumerRatings(@Header("Authorization") String authorization, @Url String videoUrl, @Field("providerRating") Integer providerRating, @Field("engagementRating") Integer engagementRating);

    /**
     * A GET with no query parameters, so the URL carries all of the selection.
     */
    @GET
    @Headers({ "Accept: application/json" })
    Call<VisitWrapper> findActiveVisit(@Header("Authorization") String authorization, @Url String videoUrl);

    /**
     * The Call counterpart of getVisitRx, without alwaysRetrieveChatMessages. An ordinal of 12
     * sends ordinal=12, and null drops the parameter.
     */
    @GET
    @Headers({ "Accept: application/json" })
    Call<VisitWrapper> getVisit(@Header("Authorization") String authorization, @Url String visitUrl, @Query("ordinal") Long ordinal);

    /**
     * Returns Observable like getMatchmakingStatus, so it relies on the same call adapter. A null
     * ordinal drops that parameter, while alwaysRetrieveChatMessages is a primitive and is always
     * sent as true or false.
     */
    @GET
    @Headers({ "Accept: application/json" })
    Observable<VisitWrapper> getVisitRx(@Header("Authorization") String authorization, @Url String visitUrl,
                                     @Query("ordinal") Long ordinal, @Query("alwaysRetrieveChatMessages") boolean alwaysRetrieveChatMessages);

    /**
     * An empty-body PUT whose reply body is discarded.
     */
    @PUT
    @Headers({ "Accept: application/json" })
    Call<Void> endVisit(@Header("Authorization") String authorization, @Url String url);

    /**
     * Both fields are nullable, so a null netPromoterScore or feedback is simply left out of the
     * form.
     */
    @FormUrlEncoded
    @POST
    @Headers({ "Accept: application/json" })
    Call<Void> applyNpsRating(@Header("Authorization") String authorization, @Url String baseUrl,
        @Field("netPromoterScore") Integer netPromoterScore, @Field("feedback") String feedback);

    /**
     * All four booleans and both retry counts are primitives and are always sent; for example, a
     * manualRetryCount of 0 still goes out as 0. Only the two String fields drop out when null.
     */
    @FormUrlEncoded
    @PUT
    @Headers({ "Accept: application/json" })
    Call<Void> sendVideoMetrics(@Header("Authorization") String authorization,
                                @Url String baseUrl,
                                @Field("isJoined") boolean isJoined,
                                @Field("isSignedIn") boolean isSignedIn,
                                @Field("videoFailureReason") String videoFailureReason,
                                @Field("manualRetryCount") int manualRetryCount,
                                @Field("autoRetryCount") int autoRetryCount,
                                @Field("videoPlatform") String videoPlatform,
                                @Field("isEndRequested") boolean isEndRequested);

    /**
     * The only method here without an Accept header. Each element of either set becomes its own
     * emails or faxNumbers field, and a null or empty set adds none. hipaaNoticeAccepted is always
     * sent.
     */
    @FormUrlEncoded
    @PUT
    Call<Void> sendVisitSummaryReport(@Header("Authorization") String authorization,
                                      @Url String baseUrl,
                                      @Field("emails") Set<String> emailAddresses,
                                      @Field("faxNumbers") Set<String> faxNumbers,
                                      @Field("hipaaNoticeAccepted") boolean hipaaNoticeAccepted);

    /**
     * A plain GET whose reply is decoded into a VisitSummaryWrapper.
     */
    @GET
    @Headers({ "Accept: application/json" })
    Call<VisitSummaryWrapper> getVisitSummary(@Header("Authorization") String authorization,
                                              @Url String baseUrl);

    /**
     * Each list entry becomes a repeated emails field in list order, and null entries are skipped.
     */
    @FormUrlEncoded
    @POST
    @Headers({ "Accept: application/json" })
    Call<VideoInvitationWrapper> inviteVideoGuests(@Header("Authorization") String authorization,
                                                   @Url String baseUrl,
                                                   @Field("emails") List<String> emailAddresses);

    /**
     * Sends a single email field, so a null address leaves the form with no fields.
     */
    @FormUrlEncoded
    @POST
    @Headers({ "Accept: application/json" })
    Call<VideoInvitationWrapper> inviteVideoGuest(@Header("Authorization") String authorization,
                                                  @Url String visitUrl,
                                                  @Field("email") String emailAddress);

    /**
     * The four string filters are dropped when null, while ignorePropagation is a primitive and
     * always appears as a query parameter.
     */
    @GET
    @Headers({ "Accept: application/json" })
    Call<VisitContextWrapper> getVisitContext(@Header("Authorization") String authorization,
                                              @Url String visitContextUrl,
                                              @Query("memberId") String memberId,
                                              @Query("providerId") String providerId,
                                              @Query("onDemandSpecialtyId") String onDemandSpecialtyId,
                                              @Query("engagementId") String engagementId,
                                              @Query("ignorePropagation") boolean ignorePropagation);

    /**
     * Either id may be null to leave it off the query.
     */
    @GET
    @Headers({ "Accept: application/json" })
    Call<SpeedPassWrapper> getSpeedPassEligibleEngagement(@Header("Authorization") String authorization, @Url String baseUrl,
        @Query("onDemandSpecialtyId") String onDemandSpecialtyId,
        @Query("providerId") String providerId);

    /**
     * Each element of visitStatuses becomes its own disposition parameter. A null pageSize omits
     * it, and removeReconnectedVisits is always sent. The dates are passed as the caller formats
     * them.
     */
    @GET
    @Headers({ "Accept: application/json" })
    Call<VisitListWrapper> searchVisits(@Header("Authorization") String authorization,
                                                  @Url String baseUrl,
                                                  @Query("startDate") String startDate,
                                                  @Query("endDate") String endDate,
                                                  @Query("sourceId") String sourceId,
                                                  @Query("pageSize") Integer pageSize,
                                                  @Query("disposition") Set<String> visitStatuses,
                                                  @Query("removeReconnectedVisits") boolean removeReconnectedVisits);

    /**
     * Both alert flags are primitives and always sent; phoneNumber is omitted when null.
     */
    @FormUrlEncoded
    @PUT
    @Headers({ "Accept: application/json" })
    Call<Void> setupWaitingRoomAlerts(@Header("Authorization") String authorization,
            @Url String baseUrl,
            @Field("providerReadyAlert") boolean sendProviderReadyAlert,
            @Field("movedUpInQueueAlert") boolean sendMovedUpInQueueAlert,
            @Field("phoneNumber") String phoneNumber);

    /**
     * Every String field is omitted when null, isMatchmakingVisit is always sent, and each entry
     * of inviteeEmails goes out as a repeated inviteEmails field.
     */
    @FormUrlEncoded
    @PUT
    @Headers({"Accept: application/json"})
    Call<Void> startVisit(@Header("Authorization") String authorization, @Url String baseUrl,
                          @Field("accountId") String accountId,
                          @Field("engagementId") String engagementId,
                          @Field("locationAddress1") String locationAddress1,
                          @Field("locationAddress2") String locationAddress2,
                          @Field("locationCity") String locationCity,
                          @Field("locationAddressState") String locationAddressState,
                          @Field("locationZipCode") String locationZipCode,
                          @Field("deviceModel") String deviceModel,
                          @Field("deviceOS") String deviceOS,
                          @Field("connectionType") String connectionType,
                          @Field("networkType") String networkType,
                          @Field("isMatchmakingVisit") boolean isMatchmakingVisit,
                          @Field("inviteEmails") Set<String> inviteeEmails,
                          @Field("providerId") String providerId,
                          @Field("firstAvailableSearchStartTime") String firstAvailableSearchStartTime,
                          @Field("firstAvailableSearchEndTime") String firstAvailableSearchEndTime,
                          @Field("providerSearchType") String providerSearchType,
                          @Field("preferredVendor") String preferredVendor);

    /**
     * Returns an Observable, so like getMatchmakingStatus it needs the RxJava call adapter on the
     * Retrofit instance.
     */
    @GET
    @Headers ( { "Accept: application/json" })
    Observable<VisitCostWrapper> getVisitCost(@Header("Authorization") String authorization, @Url String baseUrl);

    /**
     * The converter serializes the VideoCallbackImpl as the PUT body, and any reply body is
     * discarded.
     */
    @PUT
    @Headers({ "Accept: application/json" })
    Call<Void> requestVideoCallback(@Header("Authorization") String authorization, @Url String baseUrl, @Body VideoCallbackImpl videoCallback);

    /**
     * The static header here sets Content-Type rather than Accept. The converter serializes the
     * DevicePairingCodeRequest as the body.
     */
    @POST
    @Headers ( { "Content-Type: application/json" })
    Call<DeviceResponseWrapper> getDevicePairingCode(@Header("Authorization") String authorization,
                                                     @Url String tytoDevicePairing,
                                                     @Body DevicePairingCodeRequest requestBody);

    /**
     * Shares DeviceResponseWrapper with getDevicePairingCode, so both pairing calls decode the
     * same reply shape.
     */
    @GET
    @Headers ( { "Content-Type: application/json" })
    Call<DeviceResponseWrapper> getDevicePairingStatus(@Header("Authorization") String authorization,
                                                       @Url String tytoDevicePairingStatus);

    /**
     * A POST with no body or fields, so Retrofit sends an empty request body. The reply is decoded
     * into a GuestInvitesWrapper.
     */
    @POST
    @Headers ( { "Accept: application/json" })
    Call<GuestInvitesWrapper> getGuestInvites(@Header("Authorization") String authorization, @Url String baseUrl);
}
