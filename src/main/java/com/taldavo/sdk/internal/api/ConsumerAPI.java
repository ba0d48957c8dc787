package com.taldavo.sdk.internal.api;

import com.taldavo.sdk.entity.SortOrder;
import com.taldavo.sdk.entity.consumer.search.PracticeFollowUpSearchRequest;
import com.taldavo.sdk.internal.entity.billing.CreatePaymentRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.AppointmentReadinessRequest;
import com.taldavo.sdk.internal.entity.consumer.AppointmentUpdateRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerUpdateImpl;
import com.taldavo.sdk.internal.entity.consumer.DependentUpdateImpl;
import com.taldavo.sdk.internal.entity.consumer.DeviceIntegrationRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.search.DocumentRecordSearchRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.search.DocumentRecordSearchResultImpl;
import com.taldavo.sdk.internal.entity.consumer.search.LabOrderSearchRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.search.LabOrderSearchResultResultImpl;
import com.taldavo.sdk.internal.entity.consumer.search.OnlineVisitFollowUpSearchResultImpl;
import com.taldavo.sdk.internal.entity.consumer.search.PostVisitFollowUpSearchRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.search.PostVisitFollowUpSearchResultImpl;
import com.taldavo.sdk.internal.entity.consumer.search.PracticeFollowUpSearchResultImpl;
import com.taldavo.sdk.internal.entity.consumer.search.VisitReportSearchRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.search.VisitReportSearchResultResultImpl;
import com.taldavo.sdk.internal.entity.consumer.tracker.TrackersRequestImpl;
import com.taldavo.sdk.internal.entity.enrollment.CompleteEnrollmentImpl;
import com.taldavo.sdk.internal.entity.enrollment.ConsumerEnrollmentImpl;
import com.taldavo.sdk.internal.entity.enrollment.DependentEnrollmentImpl;
import com.taldavo.sdk.internal.entity.wrapper.AddressWrapper;
import com.taldavo.sdk.internal.entity.wrapper.AllergiesWrapper;
import com.taldavo.sdk.internal.entity.wrapper.AppointmentReadinessWrapper;
import com.taldavo.sdk.internal.entity.wrapper.AppointmentWrapper;
import com.taldavo.sdk.internal.entity.wrapper.AppointmentsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.AuthenticationWrapper;
import com.taldavo.sdk.internal.entity.wrapper.ConditionsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.ConsumerWrapper;
import com.taldavo.sdk.internal.entity.wrapper.DependentAccessRequestAnswerWrapper;
import com.taldavo.sdk.internal.entity.wrapper.DependentListWrapper;
import com.taldavo.sdk.internal.entity.wrapper.DependentWrapper;
import com.taldavo.sdk.internal.entity.wrapper.DeviceIntegrationWrapper;
import com.taldavo.sdk.internal.entity.wrapper.DocumentRecordWrapper;
import com.taldavo.sdk.internal.entity.wrapper.DocumentRecordsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.EligibilityCheckWrapper;
import com.taldavo.sdk.internal.entity.wrapper.HealthSummaryWrapper;
import com.taldavo.sdk.internal.entity.wrapper.MedicationsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.MessageDetailWrapper;
import com.taldavo.sdk.internal.entity.wrapper.NotificationsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.PastProvidersWrapper;
import com.taldavo.sdk.internal.entity.wrapper.PaymentMethodWrapper;
import com.taldavo.sdk.internal.entity.wrapper.PharmaciesWrapper;
import com.taldavo.sdk.internal.entity.wrapper.PharmacyWrapper;
import com.taldavo.sdk.internal.entity.wrapper.RecoverEmailResponseWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SubscriptionWrapper;
import com.taldavo.sdk.internal.entity.wrapper.TrackerTemplatesWrapper;
import com.taldavo.sdk.internal.entity.wrapper.TrackersWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitReportDetailWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitReportsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VitalsWrapper;

import java.util.List;
import java.util.Set;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Consumer API.
 */
public interface ConsumerAPI {

    /**
     * Checks the eligibility status.
     *
     * @param   url The request url.
     * @param   apiToken Api Token.
     * @return  the call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Observable<EligibilityCheckWrapper> checkEligibilityStatus(@Header("Authorization") String apiToken,
                                                           @Url String url);

    /**
     * This method returns a list of the consumer's past providers.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @param maxResults       The maximum number of results.
     * @param practiceId       The id of your practice.
     * @param practiceSearchId The practice search type.
     * @return  the call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<PastProvidersWrapper> getPastProviders(@Header("Authorization") String apiToken,
                                                @Url String url,
                                                @Query("maxResults") Integer maxResults,
                                                @Query("practiceId") String practiceId,
                                                @Query("practiceSearchType") String practiceSearchId);

    /**
     * This method returns the consumer's health summary information.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @return  the call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<HealthSummaryWrapper> getHealthSummary(@Header("Authorization") String apiToken,
                                                @Url String url);

    /**
     * This method updates consumer's health summary conditions.
     *
     * @param url The resource endpoint.
     * @param apiToken Api Token.
     * @param conditions The list of conditions
     * @return  the call back wrapper.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @PUT
    Call<Void> updateConditions(@Header("Authorization") String apiToken,
                                @Url String url,
                                @Field("conditions") List<String> conditions);

    /**
     * This method updates consumer's health summary allergies.
     *
     * @param url The resource endpoint.
     * @param apiToken Api Token.
     * @param allergies The list of allergies.
     * @return  the call back wrapper.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @PUT
    Call<Void> updateAllergies(@Header("Authorization") String apiToken,
                               @Url String url,
                               @Field("allergies") List<String> allergies);

    /**
     * This method updates consumer's health summary medications.
     *
     * @param url The resource endpoint.
     * @param apiToken Api Token.
     * @param medications The list of medications.
     * @return  the call back wrapper.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @PUT
    Call<Void> updateMedications(@Header("Authorization") String apiToken,
                                 @Url String url,
                                 @Field("medications") List<String> medications);

    /**
     * This method returns the list of engagements/visits that match the values for the passed in url parameters.
     *
     * @param url The resource endpoint.
     * @param apiToken Api Token.
     * @param since Filters engagements by their modification date.
     * @param scheduledOnly Whether to return only scheduled engagements.
     * @param dispositions The disposition codes representing the visit types.
     * @return  the call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<VisitReportsWrapper> getVisitReports(@Header("Authorization") String apiToken,
                                              @Url String url,
                                              @Query("since") String since,
                                              @Query("scheduledOnly") Boolean scheduledOnly,
                                              @Query("dispositions") Set<String> dispositions);

    /**
     * This method searches through a list of engagements for a search term.
     *
     * @param url The resource endpoint.
     * @param apiToken Api Token.
     * @param request The visit report search request.
     * @return  the call back wrapper.
     */
    @Headers({"Accept: application/json"})
    @POST
    Call<VisitReportSearchResultResultImpl> searchVisitReports(@Header("Authorization") String apiToken,
                                                               @Url String url,
                                                               @Body VisitReportSearchRequestImpl request);

    /**
     * This method cancels an appointment.
     *
     * @param url                       The resource endpoint.
     * @param apiToken                  Api Token.
     * @param isReleaseAppointmentTime  The pre-visit flag.
     * @return  the call back wrapper.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST
    Call<Void> cancelAppointment(@Header("Authorization") String apiToken,
                                 @Url String url,
                                 @Field("preVisit") Boolean isReleaseAppointmentTime);

    /**
     * Accepts the outstanding member disclaimer.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @param acceptDisclamer  Whether the member disclaimer is accepted.
     * @return  the call back wrapper.
     */
    @FormUrlEncoded
    @PUT
    @Headers({"Accept: application/json"})
    Call<Void> acceptOutstandingDisclaimer(@Header("Authorization") String apiToken,
                                           @Url String url,
                                           @Field("acceptedMemberDisclaimer") boolean acceptDisclamer);

    /**
     * This resource returns visit details.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @return  the call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<VisitReportDetailWrapper> getVisitReportDetail(@Header("Authorization") String apiToken,
                                                        @Url String url);

    /**
     * This resource returns visit details.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @param visitSourceId    The visit id.
     * @return  the call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<VisitReportDetailWrapper> getVisitReportDetail(@Header("Authorization") String apiToken,
                                                        @Url String url,
                                                        @Query("visitId") String visitSourceId);
    /**
     * This method checks whether a resource with the given source id exists.
     *
     * @param url The resource endpoint.
     * @param apiToken Api Token.
     * @param sourceId The source id.
     * @return  the call back wrapper.
     */
    @HEAD
    @Headers({"Accept: application/json"})
    Call<Void> checkExists(@Header("Authorization") String apiToken,
                           @Url String url,
                           @Query("sourceId") String sourceId);

    /**
     * This method enrolls a minor consumer into the application.
     *
     * @param url The resource endpoint.
     * @param apiToken Api Token.
     * @param dependentEnrollment The dependent enrollment request.
     * @return  the call back wrapper.
     */
    @Headers({"Accept: application/vnd.amwell-v11.2.1+json"})
    @POST
    Call<DependentWrapper> enrollDependent(@Header("Authorization") String apiToken,
                                           @Url String url,
                                           @Body DependentEnrollmentImpl dependentEnrollment);

    /**
     * This resource returns the consumer's dependents.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @return  the call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<DependentListWrapper> getDependents(@Header("Authorization") String apiToken,
                                                  @Url String url);

    /**
     * This method returns all the lab order results that the member has and allows for filtering using the request pojo.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @param request The lab order search request.
     * @return  the call back wrapper.
     */
    @Headers({"Accept: application/json"})
    @POST
    Call<LabOrderSearchResultResultImpl> searchConsumerLabOrders(@Header("Authorization") String apiToken,
                                                                 @Url String url,
                                                                 @Body LabOrderSearchRequestImpl request);

    /**
     * This method returns all follow-ups for a patient's completed visits.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @return  the call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<OnlineVisitFollowUpSearchResultImpl> searchOnlineVisitFollowUps(@Header("Authorization") String apiToken,
                                                                         @Url String url);

    /**
     * This method returns a list of recommended post-visit follow-up items
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @param request          The follow-up search request.
     * @return  the call back wrapper.
     */
    @Headers({"Accept: application/json"})
    @POST
    Call<PostVisitFollowUpSearchResultImpl> searchPostVisitFollowUps(@Header("Authorization") String apiToken,
                                                                     @Url String url,
                                                                     @Body PostVisitFollowUpSearchRequestImpl request);

    /**
     * This method returns a list of practice follow-ups
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @param request          The practice follow-up search request.
     * @return  the call back wrapper.
     */
    @Headers({"Accept: application/json"})
    @POST
    Call<PracticeFollowUpSearchResultImpl> searchPracticeFollowUps(@Header("Authorization") String apiToken,
                                                                   @Url String url,
                                                                   @Body PracticeFollowUpSearchRequest request);

    /**
     * This resource returns the member's document records.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @param sortOrder        The sort order.
     * @return  the call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<DocumentRecordsWrapper> getDocumentRecords(@Header("Authorization") String apiToken,
                                                    @Url String url,
                                                    @Query("sortOrder") SortOrder sortOrder);

    /**
     * This method returns a list of the member's documents.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @param request The document record search request.
     * @return  the call back wrapper.
     */
    @Headers({"Accept: application/json"})
    @POST
    Call<DocumentRecordSearchResultImpl> searchDocumentRecords(@Header("Authorization") String apiToken,
                                                               @Url String url,
                                                               @Body DocumentRecordSearchRequestImpl request);

    /**
     * This resource adds a document record.
     *
     * @param url            The resource endpoint.
     * @param apiToken         Api Token.
     * @param filename       The filename of the media put up binary data.
     * @param media          The media of the document.
     * @param engagementId   The engagementId of the document.
     * @param comment        The comment associated with the document.
     * @return  the call back wrapper.
     */
    @Headers({"Accept: application/json"})
    @Multipart
    @POST
    Call<DocumentRecordWrapper> addDocumentRecord(@Header("Authorization") String apiToken,
                                                  @Url String url,
                                                  @Part("filename") RequestBody filename,
                                                  @Part("media") RequestBody media,
                                                  @Part("engagementId") RequestBody engagementId,
                                                  @Part("comment") RequestBody comment);

    /**
     * This resource deletes a document record.
     *
     * @param url            The resource endpoint.
     * @param apiToken         Api Token.
     * @return  the call back wrapper.
     */
    @Headers({"Accept: application/json"})
    @DELETE
    Call<Void> removeDocumentRecord(@Header("Authorization") String apiToken,
                                    @Url String url);

    /**
     * Returns the member details
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @return  the call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<ConsumerWrapper> getConsumerDetails(@Header("Authorization") String apiToken,
                                             @Url String url);

    /**
     * This method updates the consumers information.
     * @param apiToken Api token.
     * @param url The resource endpoint.
     * @param request The consumer update request.
     * @return  the call back wrapper.
     */
    @Headers({"Accept: application/vnd.amwell-v11.2+json"})
    @PUT
    Call<ConsumerWrapper> updateConsumer(@Header("Authorization") String apiToken,
                                         @Url String url,
                                         @Body ConsumerUpdateImpl request);

    /**
     * This method updates a dependent's information.
     * @param apiToken Api token.
     * @param url The resource endpoint.
     * @param request The dependent update request.
     * @return  the call back wrapper.
     */
    @Headers({"Accept: application/vnd.amwell-v11.2.1+json"})
    @PUT
    Call<DependentWrapper> updateDependent(@Header("Authorization") String apiToken,
                                           @Url String url,
                                           @Body DependentUpdateImpl request);

    /**
     * This resource returns the dependent access requests.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @return  the call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<DependentAccessRequestAnswerWrapper> getDependentAccessRequests(@Header("Authorization") String apiToken,
                                                                         @Url String url);

    /**
     * Accepts one or more dependent requests.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @param dependentIds     The dependent ids.
     * @return  the call back wrapper.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST
    Call<Void> acceptDependentAccessRequest(@Header("Authorization") String apiToken,
                                            @Url String url,
                                            @Field("dependentIds") List<String> dependentIds);

    /**
     * Declines a dependent access request.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @return  the call back wrapper.
     */
    @Headers({"Accept: application/json"})
    @POST
    Call<Void> declineDependentAccessRequest(@Header("Authorization") String apiToken,
                                             @Url String url);

    /**
     * Requests access to a dependent.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @param id               The dependent id.
     * @param emailAddress     The email address.
     * @return  the call back wrapper.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST
    Call<Void> requestDependentAccess(@Header("Authorization") String apiToken,
                                      @Url String url,
                                      @Field("id") String id,
                                      @Field("emailAddress") String emailAddress);

    /**
     * Dismisses a follow-up item associated with the given Quality Care Visit.
     *
     * @param apiToken         Api Token.
     * @param url              The resource endpoint.
     * @return  the call back wrapper.
     */
    @Headers({"Accept: application/json"})
    @PUT
    Call<Void> dismissPracticeFollowUpItem(@Header("Authorization") String apiToken,
                                           @Url String url);

    /**
     * Dismisses the online visit follow-ups.
     *
     * @param apiToken         Api Token.
     * @param url              The resource endpoint.
     * @return  the call back wrapper.
     */
    @Headers({"Accept: application/json"})
    @PUT
    Call<Void> dismissOnlineVisitFollowUps(@Header("Authorization") String apiToken,
                                           @Url String url);

    /**
     * This method returns the consumer's vitals data.
     *
     * @param apiToken         Api Token.
     * @param url              The resource endpoint.
     * @param viewId           The pre-visit start date.
     * @return  the call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<VitalsWrapper> getVitals(@Header("Authorization") String apiToken,
                                  @Url String url,
                                  @Query("preVisitStartDate") String viewId);

    /**
     * This resource updates current vitals.
     *
     * @param apiToken         Api Token.
     * @param url              The resource endpoint.
     * @param viewId           The pre-visit start date.
     * @param systolic         systolic.
     * @param diastolic        diastolic.
     * @param temperature      temperature.
     * @param weight           weight.
     * @param weightMajor      weightMajor.
     * @param weightMinor      weightMinor.
     * @param heightMajor      heightMajor.
     * @param heightMinor      heightMinor.
     * @param pulse            pulse.
     * @return  the call back wrapper.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @PUT
    Call<Void> updateVitals(@Header("Authorization") String apiToken,
                            @Url String url,
                            @Field("preVisitStartDate") String viewId,
                            @Field("systolic") Integer systolic,
                            @Field("diastolic") Integer diastolic,
                            @Field("temperature") Double temperature,
                            @Field("weight") Double weight,
                            @Field("weightMajor") Integer weightMajor,
                            @Field("weightMinor") Integer weightMinor,
                            @Field("heightMajor") Integer heightMajor,
                            @Field("heightMinor") Integer heightMinor,
                            @Field("pulse") Integer pulse);

    /**
     * This method allows a new member to complete the enrollment process.
     *
     * @param apiToken       The API token.
     * @param url            The resource endpoint.
     * @param completeEnrollment The patient enrollment pojo.
     * @return  the call back wrapper.
     */
    @Headers({"Accept: application/vnd.amwell-v11.5+json"})
    @POST
    Call<AuthenticationWrapper> completeEnrollment(@Header("Authorization") String apiToken,
                                                   @Url String url,
                                                   @Body CompleteEnrollmentImpl completeEnrollment);

    /**
     * This method allows a member to complete the registration flow.
     *
     * @param apiToken       The API token.
     * @param url            The resource endpoint.
     * @param completeRegistration The complete registration pojo.
     * @return  the call back wrapper.
     */
    @Headers({"Accept: application/vnd.amwell-v11.5+json"})
    @POST
    Call<AuthenticationWrapper> completeRegistration(@Header("Authorization") String apiToken,
                                                     @Url String url,
                                                     @Body CompleteEnrollmentImpl completeRegistration);

    /**
     * This method assigns an external service key.
     *
     * @param apiToken       The API token.
     * @param url            The resource endpoint.
     * @param serviceKey The service key.
     * @return  the call back wrapper.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @PUT
    Call<Void> addServiceKey(@Header("Authorization") String apiToken,
                             @Url String url,
                             @Field("serviceKey") String serviceKey);

    /**
     * This endpoint returns a consumer's visit report attachment.
     *
     * @param apiToken       The API token.
     * @param url            The resource endpoint.
     * @return  the call back wrapper.
     */
    @GET
    Call<ResponseBody> getVisitReportAttachment(@Header("Authorization") String apiToken,
                                                @Url String url);

    /**
     * This endpoint returns a consumer's visit report attachment.
     *
     * @param apiToken       The API token.
     * @param url            The resource endpoint.
     * @param engagementId   The engagement ID.
     * @return  the call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<ResponseBody> getVisitReportAttachment(@Header("Authorization") String apiToken,
                                                @Url String url,
                                                @Query("engagementId") String engagementId);
    /**
     * This resource will return lab order results media.
     *
     * @param apiToken The API token.
     * @param url The resource endpoint.
     * @return The call back wrapper.
     */
    @GET
    Call<ResponseBody> getLabOrderResultsAttachment(@Header("Authorization") String apiToken,
                                                    @Url String url);

    /**
     * This resource returns the member's insurance subscription details.
     *
     * @param apiToken The API token.
     * @param url The resource endpoint.
     * @return The call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<SubscriptionWrapper> getInsuranceSubscription(@Header("Authorization") String apiToken,
                                                       @Url String url);

    /**
     * This resource updates the member's insurance subscription details.
     *
     * @param apiToken The API token.
     * @param url The resource endpoint.
     * @param id                              The subscription id.
     * @param healthPlanId                    The health plan id.
     * @param subscriberId                    The subscriber id.
     * @param subscriberSuffix                The subscriber suffix,
     * @param primarySubscriberFirstName      The primary subscriber first name.
     * @param primarySubscriberLastName       The primary subscriber last name.
     * @param primarySubscriberDob            The primary subscriber date of birth.
     * @param relationshipToSubscriber        The relationship to the subscriber.
     * @param eligibilityRequestId            The eligibility request id.
     * @param ignoreEligibility               Whether to ignore the eligibility check.
     * @param firstName                       The first name.
     * @param lastName                        The last name.
     * @param middleInitial                   The middle initial.
     * @param gender                          The gender.
     * @param dob                             The date of birth.
     * @return The call back wrapper.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @PUT
    Call<SubscriptionWrapper> updateInsuranceSubscription(@Header("Authorization") String apiToken,
                                                          @Url String url,
                                                          @Field("id") String id,
                                                          @Field("healthPlanId") String healthPlanId,
                                                          @Field("subscriberId") String subscriberId,
                                                          @Field("subscriberSuffix") String subscriberSuffix,
                                                          @Field("primarySubscriberFirstName") String primarySubscriberFirstName,
                                                          @Field("primarySubscriberLastName") String primarySubscriberLastName,
                                                          @Field("primarySubscriberDob") String primarySubscriberDob,
                                                          @Field("relationshipToSubscriber") String relationshipToSubscriber,
                                                          @Field("eligibilityRequestId") String eligibilityRequestId,
                                                          @Field("ignoreEligibility") String ignoreEligibility,
                                                          @Field("firstName") String firstName,
                                                          @Field("lastName") String lastName,
                                                          @Field("middleInitial") String middleInitial,
                                                          @Field("gender") String gender,
                                                          @Field("dob") String dob);


    /**
     * This method allows a member to recover their email by passing in the last name and the date of birth.
     *
     * @param apiToken The API token.
     * @param url The resource endpoint.
     * @param lastName The last name of the member.
     * @param dob      The date of birth of the member.
     * @return The call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<RecoverEmailResponseWrapper> recoverEmail(@Header("Authorization") String apiToken,
                                                   @Url String url,
                                                   @Query("lastName") String lastName,
                                                   @Query("dob") String dob);

    /**
     * This method allows a member to reset their password by passing in their email address, last name, and date of birth.
     *
     * @param apiToken                The API token.
     * @param url                     The resource endpoint.
     * @param email                   The email.
     * @param lastName                The last name.
     * @param dob                     The formatted date of birth.
     * @return The call back wrapper.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @PUT
    Call<Void> resetPassword(@Header("Authorization") String apiToken,
                             @Url String url,
                             @Field("email") String email,
                             @Field("lastName") String lastName,
                             @Field("dob") String dob);

    /**
     * This method registers a new consumer.
     *
     * @param apiToken               The API token.
     * @param url                    The resource endpoint.
     * @param consumerEnrollment The member enrollment pojo.
     * @return  the call back wrapper.
     */
    @Headers({"Accept: application/vnd.amwell-v12+json"})
    @POST
    Call<Void> registerConsumer(@Header("Authorization") String apiToken,
                                @Url String url,
                                @Body ConsumerEnrollmentImpl consumerEnrollment);

    /**
     * This method sets a consumer's current location state.
     *
     * @param apiToken The API token.
     * @param url The resource endpoint.
     * @param state the consumer's physical state.
     * @return  the call back wrapper.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @PUT
    Call<Void> setCurrentLocationState(@Header("Authorization") String apiToken,
                                      @Url String url,
                                      @Field("state") String state);

    /**
     * This endpoint returns all pharmacies currently available for use for a consumer.
     *
     * @param apiToken The API token.
     * @param url The resource endpoint.
     * @return The call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<PharmaciesWrapper> getConsumerPharmacies(@Header("Authorization") String apiToken,
                                                  @Url String url);

    /**
     * This endpoint returns the consumer's pharmacy.
     *
     * @param apiToken The API token.
     * @param url The resource endpoint.
     * @return The call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<PharmacyWrapper> getConsumerPharmacy(@Header("Authorization") String apiToken,
                                              @Url String url);

    /**
     * This endpoint updates the pharmacy on a consumer's profile.
     *
     * @param apiToken The API token.
     * @param url The resource endpoint.
     * @param pharmacyId       The id of the pharmacy.
     * @return The call back wrapper.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @PUT
    Call<Void> updateConsumerPharmacy(@Header("Authorization") String apiToken,
                                      @Url String url,
                                      @Field("pharmacyId") String pharmacyId);

    /**
     * This endpoint deletes the member.
     *
     * @param apiToken The API token.
     * @param url The resource endpoint.
     * @return The call back wrapper.
     */
    @DELETE
    @Headers({"Accept: application/vnd.amwell-v11.2+json"})
    Call<Void> deleteMember(@Header("Authorization") String apiToken,
                            @Url String url);

    /**
     * This resource retrieves various member notifications.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @return  the call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<NotificationsWrapper> getNotifications(@Header("Authorization") String apiToken,
                                                @Url String url);


    /**
     * This resource returns a list of appointments.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @param scheduling       The date.
     * @return  the call back wrapper.
     */
    @GET
    @Headers("Accept: application/json")
    Call<AppointmentsWrapper> getAppointments(@Header("Authorization") String apiToken,
                                              @Url String url,
                                              @Query("date") String scheduling);
        /**
     * This resource returns information about a specific appointment.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @param scheduling       The scheduling flag.
     * @param engagementId     The engagement id.
     * @return  the call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<AppointmentWrapper> getAppointment(@Header("Authorization") String apiToken,
                                            @Url String url,
                                            @Query("engagementId") String engagementId,
                                            @Query("scheduling") boolean scheduling);

    /**
     * This resource returns information about a specific appointment.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @param visitId          The visit id.
     * @param scheduling       The scheduling flag.
     * @return  the call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<AppointmentWrapper> findAppointment(@Header("Authorization") String apiToken,
                                             @Url String url,
                                             @Query("visitId") String visitId,
                                             @Query("scheduling") boolean scheduling);

    /**
     * This resource returns information about a specific appointment.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @param scheduling       The scheduling flag.
     * @param visitSourceId     The visit source id.
     * @return  the call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<AppointmentWrapper> findAppointmentBySourceId(@Header("Authorization") String apiToken,
                                                       @Url String url,
                                                       @Query("visitSourceId") String visitSourceId,
                                                       @Query("scheduling") boolean scheduling);

    /**
     * This resource updates an appointment.
     *
     * @param url                         The resource endpoint.
     * @param apiToken                    Api Token.
     * @param appointmentUpdateRequest    The appointment update request.
     * @return  the call back wrapper.
     */
    @Headers({"Accept: application/vnd.amwell-v11.2+json"})
    @PUT
    Call<AppointmentWrapper> updateAppointment(@Header("Authorization") String apiToken,
                                               @Url String url,
                                               @Body AppointmentUpdateRequestImpl appointmentUpdateRequest);

    /**
     * This method schedules an appointment for an existing member.
     *
     * @param apiToken                    Api Token.
     * @param url                         The resource endpoint.
     * @param providerId                  The id of the provider to be scheduled.
     * @param memberId                    The id of the member who is being scheduled.
     * @param practiceId                  The id of the practice in which the appointment is being booked in.
     * @param appointmentDate             The date and time of the initially scheduled appointment.
     * @param memberPhoneNumber           The phone number that can be used to contact the patient.
     * @param dependentId                 The dependent id of the minor if applicable.
     * @param sendMemberAppointmentEmail  The member reminder.
     * @param sendProviderAppointmentEmail    The provider reminder.
     * @param sendProviderInvite          Whether to send a provider invite.
     * @param reconnectToEngagementId     The engagement id to be reconnected to.
     * @return  the call back wrapper.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/vnd.amwell-v3+json"})
    @POST
    Call<Void> scheduleAppointment(@Header("Authorization") String apiToken,
                                   @Url String url,
                                   @Field("providerId") String providerId,
                                   @Field("memberId") String memberId,
                                   @Field("practiceId") String practiceId,
                                   @Field("appointmentDate") String appointmentDate,
                                   @Field("phoneNumber") String memberPhoneNumber,
                                   @Field("dependentId") String dependentId,
                                   @Field("memberReminder") String sendMemberAppointmentEmail,
                                   @Field("providerReminder") String sendProviderAppointmentEmail,
                                   @Field("sendProviderInvite") boolean sendProviderInvite,
                                   @Field("reconnectToEngagementId") String reconnectToEngagementId);

    /**
     *This method retrieves the state of the Appointment Readiness process for a Member.
     *
     * @param apiToken                    Api Token.
     * @param url                         The resource endpoint.
     * @return  the call back wrapper.
     */
    @Headers("Accept: application/json")
    @GET
    Call<AppointmentReadinessWrapper> getAppointmentReadiness(@Header("Authorization") String apiToken,
                                                              @Url String url);

    /**
     * This method updates an appointment  Readiness Process for a member.
     *
     * @param apiToken                    Api Token.
     * @param url                         The resource endpoint.
     * @param appointmentReadinessRequest The appointment readiness request.
     * @return  the call back wrapper.
     */
    @Headers("Accept: application/vnd.amwell-v11.2+json")
    @PUT
    Call<AppointmentReadinessWrapper> updateAppointmentReadiness(@Header("Authorization") String apiToken,
                                                                 @Url String url,
                                                                 @Body AppointmentReadinessRequest appointmentReadinessRequest);

    /**
     * This method returns a consumer's payment method.
     *
     * @param apiToken                    Api Token.
     * @param url                         The resource endpoint.
     * @return  the call back wrapper.
     */
    @Headers("Accept: application/json")
    @GET
    Call<PaymentMethodWrapper> getPaymentMethod(@Header("Authorization") String apiToken,
                                                @Url String url);

    /**
     * This method updates a consumer's payment method
     *
     * @param apiToken                    Api Token.
     * @param url                         The resource endpoint.
     * @param paymentMethodRequest        The payment method request.
     * @return  the call back wrapper.
     */
    @Headers("Accept: application/json")
    @PUT
    Call<PaymentMethodWrapper> updatePaymentMethod(@Header("Authorization") String apiToken,
                                                   @Url String url,
                                                   @Body CreatePaymentRequestImpl paymentMethodRequest);

    /**
     * This method returns the current user's allergies.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api Token.
     * @return  the call back wrapper.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<AllergiesWrapper> getAllergies(@Header("Authorization") String apiToken,
                                        @Url String url);

    /**
     * This method adds a device integration.
     *
     * @param apiToken The API token.
     * @param url The resource endpoint.
     * @param deviceIntegration The device integration request.
     * @return The call back wrapper.
     */
    @POST
    @Headers({"Accept: application/json"})
    Call<DeviceIntegrationWrapper> addDeviceIntegration(@Header("Authorization") String apiToken,
                                                        @Url String url,
                                                        @Body DeviceIntegrationRequestImpl deviceIntegration);

    /**
     * This method returns the current user's medical conditions.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api token.
     * @return  the call back wrapper.
     */
    @GET
    @Headers("Accept: application/json")
    Call<ConditionsWrapper> getConditions(@Header("Authorization") String apiToken,
                                          @Url String url);

    /**
     * This method returns the current user's medications.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api token.
     * @return  the call back wrapper.
     */
    @GET
    @Headers("Accept: application/json")
    Call<MedicationsWrapper> getMedications(@Header("Authorization") String apiToken,
                                          @Url String url);

    /**
     * This method marks a lab order as either resolved or not resolved.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api token.
     * @param resolved         A boolean value indicating whether the lab order has been reviewed.
     * @return  the call back wrapper.
     */
    @PUT
    @Headers("Accept: application/json")
    Call<Void> markLabOrderResolved(@Header("Authorization") String apiToken,
                                    @Url String url,
                                    @Query("resolved") boolean resolved);

    /**
     * This method searches tracker templates.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api token.
     * @param tracker          The tracker.
     * @return  the call back wrapper.
     */
    @Headers("Accept: application/json")
    @GET
    Call<TrackerTemplatesWrapper> searchTrackerTemplates(@Header("Authorization") String apiToken,
                                                         @Url String url,
                                                         @Query("tracker") String tracker);

    /**
     * This method searches a consumer's trackers.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api token.
     * @return  the call back wrapper.
     */
    @Headers("Accept: application/json")
    @GET
    Call<TrackersWrapper> searchTrackers(@Header("Authorization") String apiToken,
                                         @Url String url,
                                         @Query("trackerId") String trackerId,
                                         @Query("startDate") String startDate,
                                         @Query("endDate") String endDate,
                                         @Query("timeZone") String timeZone);

    /**
     * This method adds trackers for a consumer.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api token.
     * @return  the call back wrapper.
     */
    @Headers("Accept: application/json")
    @POST
    Call<Void> addTrackers(@Header("Authorization") String apiToken,
                           @Url String url,
                           @Body TrackersRequestImpl triageTrackerRequest);

    /**
     * This method deletes a consumer's trackers.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api token.
     * @return  the call back wrapper.
     */
    @DELETE
    @Headers("Accept: application/json")
    Call<Void> deleteTrackers(@Header("Authorization") String apiToken,
                              @Url String url,
                              @Query("trackerId") String trackerId,
                              @Query("startDate") String startDate,
                              @Query("endDate") String endDate,
                              @Query("timeZone") String timeZone);

    /**
     * This method returns a consumer's shipping address.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api token.
     * @return  the call back wrapper.
     */
    @Headers("Accept: application/json")
    @GET
    Call<AddressWrapper> getShippingAddress(@Header("Authorization") String apiToken,
                                            @Url String url);

    /**
     * This method updates a consumer's shipping address.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api token.
     * @param address1         The first line of a consumers street address.
     * @param address2         The second line of a consumers street address.
     * @param city             The consumers city.
     * @param state            The consumers state.
     * @param zipCode          The consumers zip code.
     * @return  the call back wrapper.
     */
    @Headers("Accept: application/json")
    @FormUrlEncoded
    @PUT
    Call<AddressWrapper> updateShippingAddress(@Header("Authorization") String apiToken,
                                               @Url String url,
                                               @Field("address1") String address1,
                                               @Field("address2") String address2,
                                               @Field("city") String city,
                                               @Field("state") String state,
                                               @Field("zipCode") String zipCode);

    /**
     * This method returns the detail of a message.
     *
     * @param url              The resource endpoint.
     * @param apiToken         Api token.
     * @param messageId        The id of the message
     * @param messageType      The type of the message
     * @return  the call back wrapper.
     */
    @Headers("Accept: application/json")
    @GET
    Call<MessageDetailWrapper> getMessageDetail(@Header("Authorization") String apiToken,
                                                @Url String url,
                                                @Query("messageId") String messageId,
                                                @Query("messageType") String messageType);
}
