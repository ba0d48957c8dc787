package com.taldavo.sdk.manager;

import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.FileAttachment;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.SDKPasswordError;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.UploadAttachment;
import com.taldavo.sdk.entity.authentication.Authentication;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.ConsumerDetailsOverride;
import com.taldavo.sdk.entity.consumer.ConsumerUpdate;
import com.taldavo.sdk.entity.consumer.DependentAccessRequestAnswer;
import com.taldavo.sdk.entity.consumer.DependentUpdate;
import com.taldavo.sdk.entity.consumer.DeviceIntegration;
import com.taldavo.sdk.entity.consumer.DeviceIntegrationRequest;
import com.taldavo.sdk.entity.consumer.DocumentRecord;
import com.taldavo.sdk.entity.consumer.ExamDataRequest;
import com.taldavo.sdk.entity.consumer.HealthSummary;
import com.taldavo.sdk.entity.consumer.Notifications;
import com.taldavo.sdk.entity.consumer.OnlineVisitFollowUp;
import com.taldavo.sdk.entity.consumer.PastProvidersSearchRequest;
import com.taldavo.sdk.entity.consumer.RecoverEmailResponse;
import com.taldavo.sdk.entity.consumer.search.DocumentRecordSearchRequest;
import com.taldavo.sdk.entity.consumer.search.DocumentRecordSearchResult;
import com.taldavo.sdk.entity.consumer.search.LabOrderSearchRequest;
import com.taldavo.sdk.entity.consumer.search.LabOrderSearchResult;
import com.taldavo.sdk.entity.consumer.search.OnlineVisitFollowUpSearchResult;
import com.taldavo.sdk.entity.consumer.search.PostVisitFollowUpSearchRequest;
import com.taldavo.sdk.entity.consumer.search.PostVisitFollowUpSearchResult;
import com.taldavo.sdk.entity.consumer.search.PracticeFollowUpSearchRequest;
import com.taldavo.sdk.entity.consumer.search.PracticeFollowUpSearchResult;
import com.taldavo.sdk.entity.consumer.search.VisitReportSearchRequest;
import com.taldavo.sdk.entity.consumer.search.VisitReportSearchResult;
import com.taldavo.sdk.entity.consumer.tracker.Tracker;
import com.taldavo.sdk.entity.consumer.tracker.TrackerComponentTemplate;
import com.taldavo.sdk.entity.consumer.tracker.TrackerDataPointEntry;
import com.taldavo.sdk.entity.consumer.tracker.TrackerEntry;
import com.taldavo.sdk.entity.consumer.tracker.TrackerTemplate;
import com.taldavo.sdk.entity.consumer.tracker.TrackersRequest;
import com.taldavo.sdk.entity.enrollment.CompleteEnrollment;
import com.taldavo.sdk.entity.enrollment.ConsumerEnrollment;
import com.taldavo.sdk.entity.enrollment.DependentEnrollment;
import com.taldavo.sdk.entity.health.Allergy;
import com.taldavo.sdk.entity.health.Condition;
import com.taldavo.sdk.entity.health.Medication;
import com.taldavo.sdk.entity.legal.LegalNoticeType;
import com.taldavo.sdk.entity.practice.PracticeFollowUpItem;
import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.entity.visit.LabOrder;
import com.taldavo.sdk.entity.visit.LabOrderResult;
import com.taldavo.sdk.entity.visit.PostVisitFollowUpItem;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.entity.visit.VisitContext;
import com.taldavo.sdk.entity.visit.VisitReport;
import com.taldavo.sdk.entity.visit.VisitReportDetail;
import com.taldavo.sdk.entity.visit.Vitals;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * This class is used to log in, enroll and refresh Consumers.  It
 * works similarly to SDKManager APIs,
 * in that specific items must be validated before attempting to login or enroll
 * a consumer.
 */

@SuppressWarnings("UnusedDeclaration")
public interface ConsumerManager {

    /**
     * Retrieves the consumer for the given authentication.
     *
     * @param authentication The authentication of the Consumer.
     * @param callback       Callback to execute accordingly for the result.
     */
    void getConsumer(Authentication authentication, SDKCallback<Consumer, SDKError> callback);

    /**
     * Resets the given consumer's password based on the given username, email address and birthDate.
     *
     * @param username          The consumer's username.
     * @param email             The consumer's email address.
     * @param birthDate         The consumer's birthDate.
     * @param validatedCallback The callback used to return the result and handle validation errors.
     */
    void resetPassword(String username, String email, SDKLocalDate birthDate, SDKValidatedCallback<Void, SDKError> validatedCallback);

    /**
     * Recovers the email address of the consumer based on their phone number and birthDate.
     *
     * @param phone             The consumer's phone number.
     * @param birthDate         The consumer's birth date.
     * @param validatedCallback The callback used to return the recovered consumer's email address.
     */
    void recoverEmail(String phone, SDKLocalDate birthDate, SDKValidatedCallback<RecoverEmailResponse, SDKError> validatedCallback);

    /**
     * Checks to see if the consumer already exists in the system, before attempting registration.  This call should be used
     * as a pre-step to
     * attempting {@link #registerConsumer(ConsumerEnrollment, SDKValidatedCallback)}.
     *
     * @param email    The prospective consumer's email address.
     * @param callback The callback used to receive the result of whether the consumer exists.
     */
    void checkConsumerExists(String email, SDKCallback<Boolean, SDKError> callback);

    /**
     * Completes a consumer registration for a pre-existing account.
     *
     * @param authentication  The authentication of a consumer.
     * @param completerEnrollment The complete enrollment fields.
     * @param callback        The callback used to return the authentication, or handle errors.
     */
    void completeRegistration(Authentication authentication, CompleteEnrollment completerEnrollment, SDKCallback<Authentication, SDKPasswordError> callback);

    /**
     * Starts a consumer registration.
     *
     * @param enrollment        The enrollment fields.
     * @param validatedCallback The callback used to return the registered authentication, or handle validation errors.
     */
    void registerConsumer(ConsumerEnrollment enrollment, SDKValidatedCallback<Authentication, SDKPasswordError> validatedCallback);

    /**
     * Creates an empty consumer enrollment request to fill in
     * before sending it to {@link #registerConsumer(ConsumerEnrollment, SDKValidatedCallback)}.
     */
    ConsumerEnrollment getNewConsumerEnrollment();

    /**
     * Returns a new instance of CompleteEnrollment
     * with the given consumer and username.
     */
    CompleteEnrollment newCompleteEnrollment(String consumerId, String userName);

    /**
     * Returns a new instance of ConsumerDetailsOverride.
     */
    ConsumerDetailsOverride newConsumerDetailsOverride();

    /**
     * Gets the enrollment disclaimer from the server.
     *
     * @param callback The callback used to return the enrollment disclaimer.
     */
    void getEnrollmentDisclaimer(SDKCallback<String, SDKError> callback);

    /**
     * Updates the consumer's location to the given state.
     *
     * @param consumer The consumer object to update.
     * @param state    The state to set it to.
     * @param callback The callback used to return the result, or any API errors.
     */
    void setCurrentLocation(Consumer consumer, State state, SDKCallback<Void, SDKError> callback);

    /**
     * Gets a list of enrollable states for the given country.
     *
     * @param country The country for which to return the states.
     */
    List<State> getEnrollmentStates(Country country);

    /**
     * Validates the given consumer enrollment and populates any errors to the given map.
     *
     * @param enrollment The enrollment request to validate.
     * @param errors     A map in which to populate errors.
     */
    void validateConsumerEnrollment(ConsumerEnrollment enrollment, Map<String, String> errors);

    /**
     * Creates an empty consumer update request for the given consumer.
     *
     * @param consumer The consumer within which to update.
     */
    ConsumerUpdate getNewConsumerUpdate(Consumer consumer);

    /**
     * Validates the given consumer update and populates any errors to the given map.
     *
     * @param consumerUpdate The consumer update request to validate.
     * @param errors         A map in which to populate errors.
     */
    void validateConsumerUpdate(ConsumerUpdate consumerUpdate, Map<String, String> errors);

    /**
     * Deletes a consumer.
     *
     * @param consumer The consumer to delete.
     * @param callback The callback used to handle the response from the server.
     */
    void deleteConsumer(Consumer consumer, SDKCallback<Boolean, SDKError> callback);

    /**
     * Updates a consumer with the given consumer update request.
     *
     * @param consumerUpdate    The update request specifying what to update.
     * @param validatedCallback The callback used to return the updated consumer, or handle validation and credential errors.
     */
    void updateConsumer(ConsumerUpdate consumerUpdate, SDKValidatedCallback<Consumer, SDKPasswordError> validatedCallback);

    /**
     * Refreshes consumer details.
     *
     * @param consumer The consumer to refresh.
     * @param callback The callback to use for execution.
     */
    void refreshConsumer(Consumer consumer, SDKCallback<Consumer, SDKError> callback);

    /**
     * Returns the dependent access requests, if any.  These are accepted via
     * {@link #acceptDependentAccessRequest(DependentAccessRequestAnswer, List, SDKCallback)} or declined
     * via {@link #declineDependentAccessRequest(DependentAccessRequestAnswer, SDKCallback)}.
     *
     * @param requester     The requesting consumer.
     * @param callback      The callback to receive and handle the result.
     */
    void getDependentAccessRequests(Consumer requester, SDKCallback<DependentAccessRequestAnswer, SDKError> callback);

    /**
     * Accepts the dependents access request for the given dependents.
     *
     * @param answer     The answer to the dependent access request.
     * @param dependents The dependents to associate.
     * @param callback   The callback to receive and handle the result.
     */
    void acceptDependentAccessRequest(DependentAccessRequestAnswer answer, List<Consumer> dependents, SDKCallback<Void, SDKError> callback);

    /**
     * Declines the dependents access request.
     *
     * @param answer   The answer to the dependent access request.
     * @param callback The callback to receive and handle the result.
     */
    void declineDependentAccessRequest(DependentAccessRequestAnswer answer, SDKCallback<Void, SDKError> callback);

    /**
     * Sends a dependent access request for the given dependent email address.
     *
     * @param primaryConsumer The primary consumer.
     * @param dependentEmail  The dependent's email address.
     * @param callback        The callback to use for execution.
     */
    void requestDependentAccess(Consumer primaryConsumer, String dependentEmail, SDKCallback<List<Consumer>, SDKError> callback);

    /**
     * Gets a list of dependent consumers for the primary consumer.
     *
     * @param primaryConsumer The primary consumer for whom you are retrieving the dependents.
     * @param callback        The callback to use for execution.
     */
    void getDependents(Consumer primaryConsumer, SDKCallback<List<Consumer>, SDKError> callback);

    /**
     * Performs a dependent enrollment.
     *
     * @param enrollment        The dependent enrollment request.
     * @param validatedCallback The callback used to return the newly created dependent or handle validation errors.
     */
    void enrollDependent(DependentEnrollment enrollment, SDKValidatedCallback<Consumer, SDKError> validatedCallback);

    /**
     * Creates an empty dependent enrollment request.
     *
     * @param primaryConsumer The primary consumer, for whom the dependent will be created.
     */
    DependentEnrollment getNewDependentEnrollment(Consumer primaryConsumer);

    /**
     * Validates the given dependent enrollment and populates any errors to the given map.
     *
     * @param enrollment The dependent enrollment request to validate.
     * @param errors     A map in which to populate errors.
     */
    void validateDependentEnrollment(DependentEnrollment enrollment, Map<String, String> errors);

    /**
     * Creates an empty dependent update request for the given dependent.
     *
     * @param dependent The dependent within which to update.
     */
    DependentUpdate getNewDependentUpdate(Consumer dependent);

    /**
     * Updates a dependent with the given dependent update request.
     *
     * @param dependentUpdate   The dependent update request specifying what to update.
     * @param validatedCallback The callback used to return the updated dependent, or handle validation errors.
     */
    void updateDependent(DependentUpdate dependentUpdate, SDKValidatedCallback<Consumer, SDKError> validatedCallback);

    /**
     * Validates the given dependent update and populates any errors to the given map.
     *
     * @param dependentUpdate The dependent update request to validate.
     * @param errors          A map in which to populate errors.
     */
    void validateDependentUpdate(DependentUpdate dependentUpdate, Map<String, String> errors);

    /**
     * Gets a legal notice from the server.
     *
     * @param legalNoticeType The type of legal notice to retrieve.
     * @param authentication  The {@link Authentication}.
     * @param callback        The callback used to return the legal notice.
     */
    void getLegalNotice(@LegalNoticeType String legalNoticeType, Authentication authentication, SDKCallback<String, SDKError> callback);

    /**
     * Accepts all outstanding disclaimers for a given consumer.
     *
     * @param authentication    The authentication of the consumer for whom to accept the outstanding disclaimers.
     * @param callback          The callback used to handle the success or failure
     */
    void acceptOutstandingDisclaimer(Authentication authentication, SDKCallback<Void, SDKError> callback);

    /**
     * Gets the list of allergies for a given consumer.
     *
     * @param consumer The consumer for whom you are retrieving user allergies.
     * @param callback The callback to handle the response.
     */
    void getAllergies(Consumer consumer, SDKCallback<List<Allergy>, SDKError> callback);

    /**
     * Gets the list of conditions for a given consumer.
     *
     * @param consumer The consumer for whom you are retrieving conditions.
     * @param callback The callback to receive and handle the result.
     */
    void getConditions(Consumer consumer, SDKCallback<List<Condition>, SDKError> callback);

    /**
     * Gets the list of medications for a given consumer.
     *
     * @param consumer The consumer for whom you are retrieving medications.
     * @param callback The callback to receive and handle the result.
     */
    void getMedications(Consumer consumer, SDKCallback<List<Medication>, SDKError> callback);

    /**
     * Searches medications with a given search string.
     *
     * @param consumer       The consumer for whom you are searching medications.
     * @param searchString   The string to search medications with.
     * @param validateSearch The validated Callback to be use to return results.
     */
    void searchMedications(Consumer consumer, String searchString, SDKValidatedCallback<List<Medication>, SDKError> validateSearch);

    /**
     * Updates a consumer's list of medications.
     *
     * @param consumer        The consumer for whom you are updating medications.
     * @param adherentDrugs   The list of medications.
     * @param callback        The callback to receive the server's response.
     */
    void updateMedications(Consumer consumer, List<Medication> adherentDrugs, SDKCallback<Void, SDKError> callback);

    /**
     * Updates a consumer's list of allergies.
     *
     * @param consumer          The consumer for whom you are updating allergies.
     * @param allergicTo      The list of allergies.
     * @param callback          The callback to receive the server's response.
     */
    void updateAllergies(Consumer consumer, List<Allergy> allergicTo, SDKCallback<Void, SDKError> callback);

    /**
     * Updates a consumer's list of conditions.
     *
     * @param consumer           The consumer for whom you are updating conditions.
     * @param activeConditions The list of conditions.
     * @param callback           The callback to receive the server's response.
     */
    void updateConditions(Consumer consumer, List<Condition> activeConditions, SDKCallback<Void, SDKError> callback);

    /**
     * Gets the consumer's current vitals.
     *
     * @param consumer     The consumer for whom you are fetching vitals.
     * @param visitContext The visit context.
     * @param callback     The callback to handle the response.
     */
    void getVitals(Consumer consumer, VisitContext visitContext, SDKCallback<Vitals, SDKError> callback);

    /**
     * Validates the consumer's vitals.
     *
     * @param vitals The vitals to validate.
     * @param errors The errors map, to be populated with key (vital type) value (error message) pairs.
     */
    void validateVitals(Vitals vitals, Map<String, String> errors);

    /**
     * Creates a vitals object for use in consumer vitals update.
     */
    Vitals getNewVitals();

    /**
     * Saves the given consumer's vitals.
     *
     * @param consumer          The consumer for whom you are saving vitals.
     * @param vitals            The vitals for the given consumer.
     * @param visitContext      The context within which the vitals were saved.
     * @param validatedCallback The validated callback to handle the response.
     */
    void updateVitals(Consumer consumer, Vitals vitals, VisitContext visitContext, SDKValidatedCallback<Void, SDKError> validatedCallback);

    /**
     * Gets the health summary.
     *
     * @param consumer The consumer for whom you are fetching the health summary.
     * @param callback The callback to handle the response.
     */
    void getHealthSummary(Consumer consumer, SDKCallback<HealthSummary, SDKError> callback);

    /**
     * Retrieves a health document attachment data.
     *
     * @param consumer The consumer for whom you are retrieving the health document attachment.
     * @param record   A document record to find.
     * @param callback The callback used to receive and implement object retrieval.
     */
    void getHealthDocumentRecordAttachment(Consumer consumer, DocumentRecord record, SDKCallback<FileAttachment, SDKError> callback);

    /**
     * Adds a health document Record.
     *
     * @param consumer        The consumer for whom you are adding the health documents.
     * @param uploadAttachment The attachment to be added.
     * @param callback        The callback used to return the result and handle errors.
     */
    void addHealthDocument(Consumer consumer, UploadAttachment uploadAttachment, SDKValidatedCallback<DocumentRecord, SDKError> callback) throws IOException;

    /**
     * Removes a health document Record.
     *
     * @param consumer The consumer for whom you are removing the health document.
     * @param record   The health document record to be removed.
     * @param callback The callback to be used to handle the response.
     */
    void removeHealthDocumentRecord(Consumer consumer, DocumentRecord record, SDKCallback<Void, SDKError> callback);

    /**
     * Searches for a set of health document records.
     *
     * @param consumer The consumer for whom you are searching for health document records.
     * @param callback The callback to receive the result or handle errors.
     */
    void searchDocumentRecords(Consumer consumer, DocumentRecordSearchRequest drSearchReq, SDKCallback<DocumentRecordSearchResult, SDKError> callback);

    /**
     * Searches for visit reports.  Results
     * will be returned in the callback.
     *
     * @param consumer The consumer for whom you are searching visit reports.
     * @param callback The callback to return the result.
     */
    void searchVisitReports(Consumer consumer, VisitReportSearchRequest searchRequest, SDKCallback<VisitReportSearchResult, SDKError> callback);

    /**
     * Gets the visit report details for a visit report id, asynchronously.
     *
     * @param consumer       The consumer for whom you are fetching visit report details.
     * @param visitReportID  The visit report for which you are fetching  details.
     * @param callback       The callback to handle the response.
     */
    void getVisitReportDetail(final Consumer consumer, final String visitReportID, final SDKCallback<VisitReportDetail, SDKError> callback);

    /**
     * Gets the visit report details from a visit report, asynchronously.
     *
     * @param consumer       The consumer for whom you are fetching VisitReportDetail.
     * @param visitReport    The VisitReport for which you are fetching VisitReportDetail.
     * @param callback       The callback to handle the response.
     */
    void getVisitReportDetail(Consumer consumer, final VisitReport visitReport, SDKCallback<VisitReportDetail, SDKError> callback);

    /**
     * Searches for a set of tracker templates.
     *
     * @param searchText The search text to find a set of tracker templates by.
     * @param callback   The callback to receive the result or handle errors.
     */

    void searchTrackerTemplates(final String searchText, final SDKCallback<List<TrackerTemplate>, SDKError> callback);

    /**
     * Adds a set of trackers.
     *
     * @param consumer        The consumer for whom you are adding trackers.
     * @param trackersRequest The tracker entry request.
     * @param callback        The callback to execute accordingly if the trackers were added.
     */

    void addTrackers(Consumer consumer, TrackersRequest trackersRequest, SDKCallback<Void, SDKError> callback);

    /**
     * Searches for a set of trackers.
     *
     * @param consumer        The consumer for whom you are searching trackers.
     * @param trackerTemplate The tracker whom you are searching for.
     * @param minDate         of the {@link TrackerEntry}s to search for.
     * @param maxDate         of the {@link TrackerEntry}s to search for.
     * @param callback        The callback to receive the result or handle errors.
     */

    void searchTrackers(Consumer consumer, TrackerTemplate trackerTemplate, Date minDate, Date maxDate, SDKCallback<List<Tracker>, SDKError> callback);

    /**
     * Deletes trackers within a date range.
     *
     * @param consumer        The consumer for whom you are deleting trackers.
     * @param trackerTemplate The tracker whom you are deleting for.
     * @param minDate         of the {@link TrackerEntry}s to delete.
     * @param maxDate         of the {@link TrackerEntry}s to delete.
     * @param callback        The callback to execute accordingly if the trackers were deleted.
     */

    void deleteTrackers(Consumer consumer, TrackerTemplate trackerTemplate, Date minDate, Date maxDate, SDKCallback<Void, SDKError> callback);

    /**
     * Adds a new service key to the profile of the consumer.
     *
     * @param consumer   The consumer for whom you are adding a service key.
     * @param serviceKey The service key to be added.
     * @param callback   The callback used to return server response information.
     */
    void addServiceKey(Consumer consumer, String serviceKey, SDKCallback<Void, SDKError> callback);

    /**
     * Gets the notifications for the specified consumer.
     *
     * @param consumer          The consumer for whom you are getting notifications.
     * @param callback          The callback to handle the response.
     */
    void getNotifications(Consumer consumer, SDKCallback<Notifications, SDKError> callback);

    /**
     * Searches the lab orders for a consumer.
     *
     * @param consumer              The consumer for whom you are fetching the lab orders.
     * @param labOrderSearchRequest {@link LabOrderSearchRequest} The search request.
     * @param callback              The callback to handle the response.
     */
    void searchConsumerLabOrders(Consumer consumer, LabOrderSearchRequest labOrderSearchRequest, SDKCallback<LabOrderSearchResult, SDKError> callback);

    /**
     * Gets the attachment for a lab order result.
     *
     * @param labOrderResult    The lab order result for which you are fetching the attachment.
     * @param callback          The callback to handle the response.
     */
    void getLabOrderResultsAttachment(LabOrderResult labOrderResult, SDKValidatedCallback<FileAttachment, SDKError> callback);

    /**
     * Marks a lab order as resolved.
     *
     * @param labOrder {@link LabOrder} The LabOrder you wish to mark.
     * @param callback          The callback to handle the response.
     */
    void markLabOrderResolved(LabOrder labOrder, SDKCallback<Void, SDKError> callback);

    /**
     * Creates a tracker entries request for adding new tracker entries.
     *
     * @param dateAdded The date of the added entries.
     * @param trackers  The list of tracker entries.
     */
    TrackersRequest newTrackersRequest(Date dateAdded, List<TrackerEntry> trackers);

    /**
     * Creates a tracker entry.
     *
     * @param trackerTemplate the template for the tracker.
     * @param dataPoints      the list of data point entries.
     */
    TrackerEntry newTrackerEntry(TrackerTemplate trackerTemplate, List<TrackerDataPointEntry> dataPoints);

    /**
     * Creates a tracker data point entry.
     *
     * @param trackerComponent the component template for the tracker data point entry.
     * @param value            the value of the tracker data point entry.
     */
    TrackerDataPointEntry newTrackerDataPointEntry(TrackerComponentTemplate trackerComponent, double value);

    /**
     * Creates a Builder to search for visit reports.
     */
    VisitReportSearchRequest.Builder newVisitReportSearchRequest();

    /**
     * Creates a Builder to search for document records.
     */
    DocumentRecordSearchRequest.Builder newDocumentRecordSearchRequest();

    /**
     * Searches for online visit followups.
     *
     * @param consumer The consumer for whom you are searching followups.
     * @param callback The callback to receive the result or handle errors.
     */
    void searchOnlineVisitFollowUps(Consumer consumer, SDKCallback<OnlineVisitFollowUpSearchResult, SDKError> callback);

    /**
     * Searches for practice follow ups.
     *
     * @param consumer      The consumer for whom you are searching followups.
     * @param searchRequest The Practice follow up search request.
     * @param callback      The callback to receive the result or handle errors.
     */
    void searchPracticeFollowUps(Consumer consumer, PracticeFollowUpSearchRequest searchRequest, SDKCallback<PracticeFollowUpSearchResult, SDKError> callback);

    /**
     * Searches for post visit follow ups.
     *
     * @param searchRequest The post visit follow up search request.
     * @param callback      The callback to receive the result or handle errors.
     */
    void searchPostVisitFollowUps(Consumer consumer, PostVisitFollowUpSearchRequest searchRequest, SDKCallback<PostVisitFollowUpSearchResult, SDKError> callback);

    /**
     * Creates a new post visit follow up search request builder.
     */
    PostVisitFollowUpSearchRequest.Builder newPostVisitFollowUpSearchRequest();

    /**
     * Creates a new lab order search request builder.
     */
    LabOrderSearchRequest.Builder newLabOrderSearchRequest();

    /**
     * Creates a new practice follow up search request builder.
     */
    PracticeFollowUpSearchRequest.Builder newPracticeFollowUpSearchRequest();

    /**
     * Gets the attachment for the given post visit follow up item.
     *
     * @param attachmentFollowUpItem The post visit follow up item containing the attachment to be retrieved.
     * @param callback               The callback used to return the retrieved attachment or handle API errors.
     */
    void getPostVisitFollowUpAttachment(PostVisitFollowUpItem attachmentFollowUpItem, SDKCallback<FileAttachment, SDKError> callback);

    /**
     * Gets the visit report attachment for a given consumer.
     *
     * @param consumer              The consumer for whom you are retrieving the visit report attachment.
     * @param attachmentVisitReport The visit report item containing the attachment document to be retrieved.
     * @param callback              The callback used to return the retrieved attachment or handle API errors.
     */
    void getVisitReportAttachment(Consumer consumer, VisitReport attachmentVisitReport, SDKCallback<FileAttachment, SDKError> callback);

    /**
     * Gets the visit report attachment for a given consumer.
     *
     * @param consumer                    The consumer for whom you are retrieving the visit report attachment.
     * @param attachmentVisitReportDocId  Document attachment Id.
     * @param callback                    The callback used to return the retrieved attachment or handle API errors.
     */
    void getVisitReportAttachment(Consumer consumer, String attachmentVisitReportDocId, SDKCallback<FileAttachment, SDKError> callback);

    /**
     * Dismisses an online visit followup.
     *
     * @param postVisitFollowUp The online visit follow up you wish to hide.
     * @param callback          The callback to receive the result or handle errors.
     */
    void dismissOnlineVisitFollowUps(OnlineVisitFollowUp postVisitFollowUp, SDKCallback<Void, SDKError> callback);

    /**
     * Dismisses a practice followup.
     *
     * @param practiceFollowUp The Practice follow up you wish to hide.
     * @param callback         The callback to receive the result or handle errors.
     */
    void dismissPracticeFollowUps(PracticeFollowUpItem practiceFollowUp, SDKCallback<Void, SDKError> callback);

    /**
     * Creates a new past providers search request builder.
     */
    PastProvidersSearchRequest.Builder newPastProvidersRequest();

    /**
     * Gets a list of past providers that the consumer has interacted with.
     *
     * @param consumer          The consumer's information
     * @param callback          The system callback used to return the response.
     */
    void searchPastProviders(Consumer consumer, PastProvidersSearchRequest pastProvidersSearchRequest, SDKCallback<List<Provider>, SDKError> callback);

    /**
     * Gets a list of past providers that the consumer has interacted with.
     * See {@link #searchPastProviders(Consumer, PastProvidersSearchRequest, SDKCallback)}
     * for optional controls for these search methods.
     *
     * @param consumer  The consumer's information
     * @param callback  The system callback used to return the response.
     */
    void searchPastProviders(Consumer consumer, SDKCallback<List<Provider>, SDKError> callback);

    /**
     * Gets a new request to add a device integration.
     *
     * @param visit             The visit to grant device integration for.
     * @return The request to be used when creating the DeviceIntegration.
     */
    DeviceIntegrationRequest newDeviceIntegrationRequest(Visit visit);

    /**
     * Adds a device integration for the given consumer.
     *
     * @param consumer               The consumer in which to add the linked device.
     * @param deviceIntegrationRequest The request to add the linked device.
     * @param callback                 The callback to handle the response.
     */
    void addDeviceIntegration(Consumer consumer, DeviceIntegrationRequest deviceIntegrationRequest, SDKCallback<DeviceIntegration, SDKError> callback);

    /**
     * Creates an exam data request.
     *
     * @param serialNumber           the serialNumber of the device issuing the message
     * @param firstMeasurementTime   the first DateTime index in the data series
     * @param dataSeriesDescription  description of the items in the data series
     */
    ExamDataRequest newExamDataRequest(String serialNumber, Date firstMeasurementTime, String dataSeriesDescription);
}
