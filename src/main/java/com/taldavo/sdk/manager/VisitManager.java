package com.taldavo.sdk.manager;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKLaunchParams;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.VisitSearchRequest;
import com.taldavo.sdk.entity.practice.FirstAvailableConfiguration;
import com.taldavo.sdk.entity.practice.Practice;
import com.taldavo.sdk.entity.provider.ProviderInfo;
import com.taldavo.sdk.entity.provider.ProviderType;
import com.taldavo.sdk.entity.visit.Appointment;
import com.taldavo.sdk.entity.visit.ChatReport;
import com.taldavo.sdk.entity.visit.ConsumerFeedbackQuestion;
import com.taldavo.sdk.entity.visit.SpeedPass;
import com.taldavo.sdk.entity.visit.VideoCallback;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.entity.visit.VisitContext;
import com.taldavo.sdk.entity.visit.VisitSummary;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstraction for behavior necessary to search and get information about a {@link Consumer}'s
 * scheduled and non-scheduled visits.  Additionally, includes logic to start and end Visit encounter
 * behavior.
 *
 * @see Visit
 * @see com.taldavo.sdk.entity.visit.VisitContext
 * @see MatchmakerCallback
 * @see SDKCallback
 * @see Consumer
 */
public interface VisitManager {

    /**
     * Search for visits of a given consumer.
     *
     * @param consumer           A {@link Consumer} in need of his or her visit information.
     * @param visitSearchRequest the search criteria.
     * @param callback           To be notified of the list of {@link Visit}s.
     */
    void searchVisits(@NonNull Consumer consumer, @NonNull VisitSearchRequest visitSearchRequest,
                      @NonNull SDKCallback<List<Visit>, SDKError> callback);

    /**
     * Return a {@link VisitSearchRequest} to be used for searching.
     *
     * @return a {@link VisitSearchRequest}
     */
    @NonNull
    VisitSearchRequest newVisitSearchRequest();

    /**
     * Get a {@link Visit} that can currently be joined.
     *
     * @param consumer A {@link Consumer} to check for active {@link Visit}s.
     * @param callback To be notified of the active {@link Visit}.
     */
    void findActiveVisit(@NonNull Consumer consumer, @NonNull SDKCallback<Visit, SDKError> callback);

    /**
     * Generate an intent for the given in-progress {@link Visit}.
     *
     * @param visit    the current visit.
     * @param intent   the intent to use.
     * @param callback To be notified of the generated {@link Intent}.
     */
    void generateIntentForInProgressVisit(@NonNull Visit visit, @NonNull Intent intent, @NonNull SDKCallback<Intent, SDKError> callback);

    /**
     * Get a {@link VisitContext} for a first available visit.
     *
     * @param consumer                    A {@link Consumer} in need of a visit.
     * @param configuration               {@link FirstAvailableConfiguration}.
     * @param usingFirstAvailableCallback A {@link SDKCallback} to resolve with the {@link VisitContext}.
     */
    void getVisitContext(@NonNull Consumer consumer, @NonNull FirstAvailableConfiguration configuration,
                         @NonNull SDKCallback<VisitContext, SDKError> usingFirstAvailableCallback);

    /**
     * Get a {@link VisitContext} for the given appointment.
     *
     * @param appointment the appointment to generate a {@link VisitContext} for
     * @param callback    A {@link SDKCallback} to resolve with the {@link VisitContext}.
     */
    void getVisitContext(@NonNull Appointment appointment, @NonNull SDKCallback<VisitContext, SDKError> callback);

    /**
     * Get a {@link VisitContext} for the given consumer and provider.
     *
     * @param consumer       the target consumer
     * @param providerInfo   The provider to connect the consumer to.
     * @param visitContextCB to be called to notify of the {@link VisitContext}
     */
    void getVisitContext(@NonNull Consumer consumer, @NonNull ProviderInfo providerInfo,
                         @NonNull SDKCallback<VisitContext, SDKError> visitContextCB);

    /**
     * Get a {@link SpeedPass} engagement for the given consumer.
     *
     * @param consumer      consumer to get provider for.
     * @param configuration user selected {@link FirstAvailableConfiguration}.
     * @param providerInfo  user selected {@link ProviderInfo}.
     * @param callback      callback to notify upon {@link SpeedPass} or error conditions.
     */
    void getSpeedPassEligibleEngagement(@NonNull Consumer consumer, @NonNull FirstAvailableConfiguration configuration,
                                        @Nullable ProviderInfo providerInfo, @NonNull SDKCallback<SpeedPass, SDKError> callback);

    /**
     * Build a {@link Visit} from a {@link SpeedPass}.
     *
     * @param speedPass the speedpass engagement to build the visit
     * @param callback  to be notified of the built visit.
     */
    void buildVisit(@NonNull SpeedPass speedPass, @NonNull SDKValidatedCallback<Visit, SDKError> callback);

    /**
     * Build a {@link Visit} from a {@link VisitContext}.
     *
     * @param visitContext a {@link VisitContext} from {@link #getVisitContext(Consumer, ProviderInfo, SDKCallback)}
     * @param callback  to be notified of the built visit.
     */
    void buildVisit(@NonNull VisitContext visitContext, @NonNull SDKValidatedCallback<Visit, SDKError> callback);

    /**
     * Start matchmaking for the given {@link Visit}.
     *
     * @param visit    the {@link Visit} to match.
     * @param callback to be notified of the matchmaking status.
     */
    void startMatchmaking(@NonNull Visit visit, @NonNull MatchmakerCallback callback);

    /**
     * Start matchmaking for the given {@link VisitContext}.
     *
     * @param visitContext a {@link VisitContext} from {@link #getVisitContext(Consumer, ProviderInfo, SDKCallback)}
     * @param callback to be notified of the matchmaking status.
     */
    void startMatchmaking(@NonNull VisitContext visitContext, @NonNull MatchmakerCallback callback);

    /**
     * Start matchmaking for the given {@link Visit} within a {@link Practice} and for the given
     * provider types.
     *
     * @param visit     the {@link Visit} to match.
     * @param practice  A {@link Practice} that a caregiver should be selected from.
     * @param providers A set of {@link ProviderType}s to match.
     * @param callback  to be notified of the matchmaking status.
     */
    void startMatchmaking(@NonNull Visit visit, @NonNull Practice practice,
                          @NonNull Set<ProviderType> providers, @NonNull MatchmakerCallback callback);

    /**
     * Start matchmaking for the given {@link VisitContext} within a {@link Practice} and for the given
     * provider types.
     *
     * @param visitContext a {@link VisitContext} from {@link #getVisitContext(Consumer, ProviderInfo, SDKCallback)}
     * @param practice  A {@link Practice} that a caregiver should be selected from.
     * @param providers A set of {@link ProviderType}s to match.
     * @param callback  to be notified of the matchmaking status.
     */
    void startMatchmaking(@NonNull VisitContext visitContext, @NonNull Practice practice,
                          @NonNull Set<ProviderType> providers, @NonNull MatchmakerCallback callback);

    /**
     * Cancel any current matchmaking process for the given {@link Visit}.
     *
     * @param visit    Previously offered {@link Visit}.
     * @param callback A call back to notify of the result.
     */
    void cancelMatchmaking(@NonNull Visit visit, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Cancel any current matchmaking process for the given {@link VisitContext}.
     *
     * @param visitContext {@link VisitContext} obtained from {@link #getVisitContext(Consumer, ProviderInfo, SDKCallback)}
     * @param callback a call back to notify of the result.
     */
    void cancelMatchmaking(@NonNull VisitContext visitContext, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Initiates the request for an IVR-based consult.
     *
     * @param consumer                    the consumer requesting the call.
     * @param providerInfo                the provider to call.
     * @param phoneNumber                 the phone number to use.
     * @param ivrRequestCompletedCallback to be notified when the request has completed.
     */
    void initiateIVRRequestCall(@NonNull Consumer consumer, @NonNull ProviderInfo providerInfo,
                                @NonNull String phoneNumber, @Nullable SDKCallback<Void, SDKError> ivrRequestCompletedCallback);

    /**
     * Starts IVR status monitoring for the given {@link Visit}.
     *
     * @param visit    the visit
     * @param callback to be notified of IVR status changes.
     */
    void monitorIVRStatus(@NonNull Visit visit, @NonNull IVRCallback callback);

    /**
     * Retries an IVR callback.
     *
     * @param visit    {@link Visit} being monitored.
     * @param callback to be notified when callback has occurred.
     */
    void retryIVRCallback(@NonNull Visit visit, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Abandons the current visit.
     */
    void abandonCurrentVisit();

    /**
     * Returns new instances of {@link VideoCallback}.
     *
     * @return a new {@link VideoCallback} instance.
     */
    @NonNull
    VideoCallback newVideoCallback();

    /**
     * Accepts a suggested transfer for the given {@link Visit}.
     *
     * @param visit    the existing visit object
     * @param callback to be notified of the transfer result.
     */
    void acceptSuggestedTransfer(@NonNull Visit visit, @NonNull VisitTransferCallback callback);


    /**
     * Request a video callback for the given {@link Visit}.
     *
     * @param visit         the existing visit object
     * @param videoCallback callback required for video request
     * @param callback      to be notified of the result.
     */
    void requestVideoCallback(@NonNull Visit visit, @NonNull VideoCallback videoCallback, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Starts a {@link Visit} encounter.
     *
     * @param visit    to start
     * @param address  the address to start with
     * @param intent   the intent for the encounter
     * @param callback callback to be notified when the encounter is complete or when it errors out.
     */
    void startVisit(@NonNull Visit visit, @NonNull Address address, @NonNull Intent intent,
                    @NonNull StartVisitCallback callback);

    /**
     * Start a guest conference.
     *
     * @param launchParams {@link SDKLaunchParams} for the conference.
     * @param firstName    first name of the guest requesting the conference
     * @param lastName     last name of the guest requesting the conference
     * @param intent       the intent for the conference
     * @param callback     callback invoked upon success or error.
     */
    void startGuestConference(@NonNull SDKLaunchParams launchParams, @Nullable String firstName, @Nullable String lastName,
                              @Nullable Intent intent, @NonNull StartConferenceCallback callback);

    /**
     * End the current encounter of the given {@link Visit}.
     *
     * @param visit    {@link Visit} for which an encounter has been started.
     * @param callback to be notified when the {@link Visit} has ended.
     */
    void endVisit(@NonNull Visit visit, @NonNull SDKCallback<Visit, SDKError> callback);

    /**
     * Abandons the current guest conference.
     */
    void abandonGuestConference();

    /**
     * Accepts a decline-and-transfer of the given {@link Visit}.
     *
     * @param visit         Existing visit object.
     * @param callback      Event generated when the transfer has been completed.
     */
    void acceptDeclineAndTransfer(@NonNull Visit visit, @NonNull VisitTransferCallback callback);

    /**
     * Accepts a post-visit transfer of the given {@link Visit}.
     *
     * @param visit    The existing visit object
     * @param callback {@link VisitTransferCallback} Callback when the transfer has completed or errored out.
     */
    void acceptPostVisitTransfer(@NonNull Visit visit, @NonNull VisitTransferCallback callback);

    /**
     * Decline the request to transfer the given {@link Visit}.
     *
     * @param visit       The existing visit object
     * @param permanently Whether the decline is permanent.
     * @param callback    {@link SDKCallback} Callback when the decline has completed or errored out.
     */
    void declineTransfer(@NonNull Visit visit, boolean permanently, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Accepts a first available transfer suggestion for the given {@link Visit}.
     *
     * @param visit the existing visit object
     * @param callback callback to notify of errors
     * @see #declineFindFirstAvailableSuggestion(Visit, boolean, SDKCallback)
     */
    void acceptFindFirstAvailableTransferVisitSuggestion(@NonNull Visit visit, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Declines a first available transfer suggestion for the given {@link Visit}.
     *
     * @param visit       the existing visit object
     * @param permanently Whether the decline is permanent.
     * @param callback    for decline operation
     * @see #acceptFindFirstAvailableTransferVisitSuggestion(Visit, SDKCallback)
     */
    void declineFindFirstAvailableSuggestion(@NonNull Visit visit, boolean permanently, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Add a chat message to a {@link Visit}.
     *
     * @param visit    Existing {@link Visit} object.
     * @param message  Message to submit to the {@link Visit}.
     * @param callback Event generated when the callback has completed.
     */
    void addChatMessage(@NonNull Visit visit, @NonNull String message,
                        @NonNull SDKCallback<ChatReport, SDKError> callback);

    /**
     * Apply a coupon code to a {@link Visit}
     *
     * @param visit      Existing {@link Visit} object.
     * @param couponCode coupon code to add
     * @param callback   Event generated when the callback has completed.
     */
    void applyCouponCode(@NonNull Visit visit,
                         @NonNull String couponCode,
                         @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Validates the given {@link VisitContext}.
     *
     * @param visitContext client populated field values.
     * @param paymentValues        Result map with any errors
     */
    void validateVisitContext(@NonNull VisitContext visitContext, @NonNull Map<String, String> paymentValues);

    /**
     * Validates the given {@link ConsumerFeedbackQuestion}.
     *
     * @param consumerFeedbackQuestion  ConsumerfeedbackQuestion
     * @param feedbackValues Result map with any errors
     */
    void validateConsumerFeedbackQuestion(@NonNull ConsumerFeedbackQuestion consumerFeedbackQuestion, @NonNull Map<String, String> feedbackValues);

    /**
     * Add a nps survey rating to a {@link Visit}.
     *
     * @param visit  Existing {@link Visit} object.
     * @param npsRating Rating value to submit to the {@link Visit}.
     * @param npsComment Comment value to submit to the {@link Visit}.
     * @param callback    Event generated when the callback has completed.
     */
    void addNpsRating(@NonNull Visit visit, @NonNull Integer npsRating, @Nullable String npsComment, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Sends ratings for the given {@link Visit}.
     *
     * @param visit     Existing {@link Visit} object.
     * @param phRating  rating value for the provider.
     * @param eeRating  rating value for the {@link Visit} experience.
     * @param callback Event generated when the callback has completed.
     */
    void sendRatings(@NonNull Visit visit, @NonNull Integer phRating, @Nullable Integer eeRating,
                     @NonNull SDKCallback<Void, SDKError> callback);


    /**
     * Suspends or resumes polling for the given {@link Visit}.
     *
     * @param visit the visit details
     * @param suspendState whether polling should be suspended
     * @param callback the callback
     */
    void suspendVisitPolling(@NonNull Visit visit, @NonNull Boolean suspendState, @NonNull SDKCallback<Boolean, SDKError> callback);

    /**
     * Send consumer response for participant questionnaire
     *
     * @param visit                    Existing {@link Visit} object.
     * @param consumerFeedbackQuestion User response
     * @param callback                 Event generated when the callback has completed.
     */
    void sendVisitFeedback(@NonNull Visit visit, @NonNull ConsumerFeedbackQuestion consumerFeedbackQuestion,
                           @NonNull SDKValidatedCallback<Void, SDKError> callback);


    /**
     * Cancels the given {@link Visit}.
     *
     * @param visit         The {@link Visit} to cancel
     * @param callback to be notified of the result of executing this asynchronous call.
     */
    void cancelVisit(@NonNull Visit visit, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Retrieve summary information for the {@link Visit}.
     *
     * @param visit    Existing {@link Visit} object.
     * @param callback Event generated when the callback has completed.
     */
    void getVisitSummary(@NonNull Visit visit, @NonNull SDKCallback<VisitSummary, SDKError> callback);

    /**
     * Set up waiting room alerts for the given {@link Visit}.
     *
     * @param visit                       Existing {@link Visit} object.
     * @param phoneNumber                 phone number for the alerts.
     * @param textNotificationsRequested  whether text notifications are requested.
     * @param emailNotificationsRequested whether email notifications are requested.
     * @param callback                    Event generated when the callback has completed.
     */
    void setupWaitingRoomAlerts(@NonNull Visit visit, @NonNull String phoneNumber,
                                boolean textNotificationsRequested, boolean emailNotificationsRequested,
                                @NonNull SDKValidatedCallback<Void, SDKError> callback);

    /**
     * Cancels the IVR call for the given {@link Visit}.
     *
     * @param visit    Existing {@link Visit} object.
     * @param callback to be notified of the result.
     */
    void cancelIVR(@NonNull Visit visit, @NonNull SDKCallback<Void, SDKError> callback);

    /**
     * Sends the visit summary report for the given {@link Visit}.
     *
     * @param visit           Existing {@link Visit} object.
     * @param sendTo          recipients of the report.
     * @param setDefaultEmail whether to set the default email.
     * @param callback        to be notified of the validation response.
     */
    void sendVisitSummaryReport(Visit visit, @NonNull Set<String> sendTo, boolean setDefaultEmail,
                                @NonNull SDKValidatedCallback<Void, SDKError> callback);

    /**
     * Sends the visit summary report for the given {@link Visit}.
     *
     * @param visit           Existing {@link Visit} object.
     * @param sendTo          recipients of the report.
     * @param ccRecipients    cc set of emails.
     * @param setDefaultEmail whether to set the default email.
     * @param callback        to be notified of the validation response.
     */
    void sendVisitSummaryReport(Visit visit, @NonNull Set<String> sendTo, @NonNull Set<String> ccRecipients, boolean setDefaultEmail,
                                @NonNull SDKValidatedCallback<Void, SDKError> callback);


}
