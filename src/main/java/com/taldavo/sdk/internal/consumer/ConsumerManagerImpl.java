/*
 * Implements the SDK's consumer-account operations: enrollment and sign-up completion, profile and
 * dependent updates, dependent access, health lists, vitals, trackers, follow-ups, documents,
 * reports and legal text. Most methods follow one path: take a link URL from the passed entity or
 * from the SDK's base links, get a user or anonymous header for that URL, run ValidationUtils
 * checks, get a Retrofit API from authHelper, and enqueue a call whose outcome reaches the
 * SDKCallback through RestErrorCallback, PasswordErrorCallback or FileAttachmentCallback. Methods
 * taking an SDKValidatedCallback first collect field errors into a map keyed by field name. When
 * any are found, they report the map through onValidationFailure and send no request. The public
 * validate methods and the two private checkers share those maps, and the nested rule classes
 * express preconditions as ValidationUtils checks.
 */
package com.taldavo.sdk.internal.consumer;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.FileAttachment;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.SDKPasswordError;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.UploadAttachment;
import com.taldavo.sdk.entity.authentication.Authentication;
import com.taldavo.sdk.entity.authentication.AuthenticationRequest;
import com.taldavo.sdk.entity.consumer.AbsConsumerUpdate;
import com.taldavo.sdk.entity.consumer.BaseConsumerUpdate;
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
import com.taldavo.sdk.entity.practice.Practice;
import com.taldavo.sdk.entity.practice.PracticeFollowUpItem;
import com.taldavo.sdk.entity.practice.PracticeSearchType;
import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.entity.visit.LabOrder;
import com.taldavo.sdk.entity.visit.LabOrderResult;
import com.taldavo.sdk.entity.visit.PostVisitFollowUpItem;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.entity.visit.VisitContext;
import com.taldavo.sdk.entity.visit.VisitReport;
import com.taldavo.sdk.entity.visit.VisitReportDetail;
import com.taldavo.sdk.entity.visit.Vitals;
import com.taldavo.sdk.internal.api.ConfigurationAPI;
import com.taldavo.sdk.internal.api.ConsumerAPI;
import com.taldavo.sdk.internal.callback.FileAttachmentCallback;
import com.taldavo.sdk.internal.callback.PasswordErrorCallback;
import com.taldavo.sdk.internal.callback.RestErrorCallback;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.AttachmentReferenceImpl;
import com.taldavo.sdk.internal.entity.FileAttachmentImpl;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.SDKPasswordErrorImpl;
import com.taldavo.sdk.internal.entity.StateImpl;
import com.taldavo.sdk.internal.entity.SystemConfigurationImpl;
import com.taldavo.sdk.internal.entity.authentication.AuthenticationImpl;
import com.taldavo.sdk.internal.entity.consumer.BaseConsumerUpdateImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerDetailsOverrideImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerUpdateImpl;
import com.taldavo.sdk.internal.entity.consumer.DependentUpdateImpl;
import com.taldavo.sdk.internal.entity.consumer.DeviceIntegrationRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.DocumentRecordImpl;
import com.taldavo.sdk.internal.entity.consumer.ExamDataRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.OnlineVisitFollowUpImpl;
import com.taldavo.sdk.internal.entity.consumer.PastProvidersSearchRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.search.DocumentRecordSearchRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.search.LabOrderSearchRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.search.PostVisitFollowUpSearchRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.search.PracticeFollowUpSearchRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.search.VisitReportSearchRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.tracker.TrackerDataPointEntryImpl;
import com.taldavo.sdk.internal.entity.consumer.tracker.TrackerEntryImpl;
import com.taldavo.sdk.internal.entity.consumer.tracker.TrackersRequestImpl;
import com.taldavo.sdk.internal.entity.enrollment.CompleteEnrollmentImpl;
import com.taldavo.sdk.internal.entity.enrollment.ConsumerEnrollmentImpl;
import com.taldavo.sdk.internal.entity.enrollment.DependentEnrollmentImpl;
import com.taldavo.sdk.internal.entity.health.ConsumerHealthItemImpl;
import com.taldavo.sdk.internal.entity.health.TermImpl;
import com.taldavo.sdk.internal.entity.practice.PracticeFollowUpItemImpl;
import com.taldavo.sdk.internal.entity.practice.PracticeImpl;
import com.taldavo.sdk.internal.entity.visit.LabOrderImpl;
import com.taldavo.sdk.internal.entity.visit.LabOrderResultImpl;
import com.taldavo.sdk.internal.entity.visit.PostVisitFollowUpItemImpl;
import com.taldavo.sdk.internal.entity.visit.VisitContextImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.entity.visit.VitalsImpl;
import com.taldavo.sdk.internal.entity.wrapper.RecoverEmailResponseWrapper;
import com.taldavo.sdk.internal.entity.wrapper.AllergiesWrapper;
import com.taldavo.sdk.internal.entity.wrapper.ConditionsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.ConsumerWrapper;
import com.taldavo.sdk.internal.entity.wrapper.DependentAccessRequestAnswerWrapper;
import com.taldavo.sdk.internal.entity.wrapper.DeviceIntegrationWrapper;
import com.taldavo.sdk.internal.entity.wrapper.DocumentRecordWrapper;
import com.taldavo.sdk.internal.entity.wrapper.HealthSummaryWrapper;
import com.taldavo.sdk.internal.entity.wrapper.MedicationsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.NotificationsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.PastProvidersWrapper;
import com.taldavo.sdk.internal.entity.wrapper.TrackerTemplatesWrapper;
import com.taldavo.sdk.internal.entity.wrapper.TrackersWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitReportDetailWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VitalsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.AuthenticationWrapper;
import com.taldavo.sdk.internal.entity.wrapper.DependentListWrapper;
import com.taldavo.sdk.internal.entity.wrapper.DependentWrapper;
import com.taldavo.sdk.internal.entity.wrapper.LegalNoticeWrapper;
import com.taldavo.sdk.internal.entity.wrapper.LegalTextBodyWrapper;
import com.taldavo.sdk.internal.util.AccessibilityUtils;
import com.taldavo.sdk.internal.util.DeviceInfo;
import com.taldavo.sdk.internal.util.QrPayloadFormatter;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.util.ValidationUtils;
import com.taldavo.sdk.internal.util.VitalsMeasurements;
import com.taldavo.sdk.manager.ConsumerManager;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SDKValidatedCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ConsumerManagerImpl extends BaseSdkManager implements ConsumerManager {
    /**
     * Log tag built from the ConsumerManager interface name rather than this class, so every log
     * line here carries the interface's fully qualified name; getTag exposes the same string to
     * other classes.
     */
    private static final String TAG = ConsumerManager.class.getName();

    public static String getTag() {
        return TAG;
    }

    /**
     * getSdk, authHelper and the header, endpoint, multipart and addHeaders helpers used below are
     * inherited, not declared in this class.
     */
    public ConsumerManagerImpl(@NonNull final AWSDK sdk) {
        super(sdk);
    }

    /**
     * Approves a pending dependent-access request on behalf of the given consumers. The URL comes
     * from the answer's accept link, and that same URL selects both the user header and the JSON
     * API instance. Preconditions are a non-empty approval list, a present user header and support
     * for the link. The server receives only the consumers' encrypted ids.
     */
    @Override
    public void acceptDependentAccessRequest(@NonNull final DependentAccessRequestAnswer dependentAccessAnswer,
                                             @NonNull final List<Consumer> approvedConsumers,
                                             @NonNull final SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "acceptDependentAccessRequest started");

        final String url = ((AbsSDKEntity) dependentAccessAnswer).getLink("acceptDependentAccessRequest").getUrl();
        final String userToken = getUserAuthHeader(url);

        // The three checks are evaluated together, before any API object or request body is built.
        ValidationUtils.validateAll(
            new ValidationUtils.NonEmptyListCheck(approvedConsumers),
            new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) dependentAccessAnswer, "acceptDependentAccessRequest")
        );

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        // Ids are collected in the order of approvedConsumers and are not de-duplicated, so a
        // consumer listed twice is sent twice. Each element must be an AbsIdEntity, because the
        // loop casts it to read the encrypted id.
        final List<String> approvedConsumerIds = new ArrayList<>();
        for (final Consumer approvedConsumer : approvedConsumers) {
            approvedConsumerIds.add(((AbsIdEntity) approvedConsumer).getId().getEncryptedId());
        }

        final Call<Void> call = api.acceptDependentAccessRequest(userToken, getEndpoint(url), approvedConsumerIds);
        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Accepts the disclaimer attached to an authentication. OutstandingDisclaimerRule requires
     * that the authentication actually carries one, and the link check requires the
     * outstandingDisclaimer link. The request always sends true as the acceptance value, with the
     * header from getUserOrAnonymousAuthHeader for that link's URL.
     */
    @Override
    public void acceptOutstandingDisclaimer(@NonNull final Authentication authentication,
                                            @NonNull final SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "acceptOutstandingDisclaimer started");

        ValidationUtils.validateAll(new OutstandingDisclaimerRule(authentication),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) authentication, "outstandingDisclaimer"));

        final String outstandingDisclaimerUrl = ((AbsSDKEntity) authentication).getLink("outstandingDisclaimer").getUrl();
        final ConsumerAPI api = authHelper.getJsonApi(outstandingDisclaimerUrl, ConsumerAPI.class);

        final Call<Void> call = api.acceptOutstandingDisclaimer(getUserOrAnonymousAuthHeader(outstandingDisclaimerUrl),
            getEndpoint(outstandingDisclaimerUrl), true);
        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Registers a device integration through the consumer's deviceIntegrationData link. Unlike
     * most methods here, the only precondition checked is SDK initialization; there is no
     * user-header or link-support check. The request is cast to DeviceIntegrationRequestImpl, the
     * type returned by newDeviceIntegrationRequest.
     */
    @Override
    public void addDeviceIntegration(@NonNull final Consumer consumer,
                                     @NonNull final DeviceIntegrationRequest deviceRequest,
                                     @NonNull final SDKCallback<DeviceIntegration, SDKError> callback) {
        ValidationUtils.validateAll(new ValidationUtils.NamedBooleanCheck("sdk initialization", getSdk().isInitialized()));

        final String url = ((ConsumerImpl) consumer).getLink("deviceIntegrationData").getUrl();
        final String userToken = getUserAuthHeader(url);
        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<DeviceIntegrationWrapper> call = api.addDeviceIntegration(userToken, getEndpoint(url), (DeviceIntegrationRequestImpl) deviceRequest);
        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Uploads a file into the consumer's health documents. Problems that need no server are
     * gathered first into one map: a missing stream, name or type, a MIME type outside the
     * configured allowed list, and a size over the configured limit. If any are found, the map is
     * reported through onValidationFailure and nothing is sent. Otherwise the file is posted as
     * multipart parts, and the visit and comment parts are optional.
     */
    @Override
    public void addHealthDocument(@NonNull final Consumer consumer,
                                  @NonNull final UploadAttachment uploadAttachment,
                                  @NonNull final SDKValidatedCallback<DocumentRecord, SDKError> callback)
        throws IOException {
        SdkLog.debug(TAG, "addHealthDocument started");

        final String url = ((AbsSDKEntity) consumer).getLink("addHealthDocumentRecord").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "addHealthDocumentRecord"));

        // The upload is cast to FileAttachmentImpl because only that type exposes the input stream
        // read below.
        final FileAttachmentImpl attachment = (FileAttachmentImpl) uploadAttachment;
        final Map<String, String> validationErrors = new HashMap<>();

        if (attachment.getInputStream() == null) {
            validationErrors.put("uploadAttachment.inputStream", "FIELD_REQUIRED");
        }

        if (uploadAttachment.getName() == null) {
            validationErrors.put("uploadAttachment.name", "FIELD_REQUIRED");
        }

        if (uploadAttachment.getType() == null) {
            validationErrors.put("uploadAttachment.type", "FIELD_REQUIRED");
        } else if (!getSdk().getConfiguration().getMimeTypeAllowedList().contains(attachment.getType().toLowerCase())) {
            // Types are lower-cased before lookup, so a type of application/PDF matches an allowed
            // entry application/pdf. This key is the one the size check also writes, so when both
            // fail only the size error remains in the map.
            validationErrors.put("uploadAttachment", "FIELD_ATTACHMENT_TYPE_REJECTED");
        }

        // The whole stream is read into memory here, even when other fields have already failed,
        // because the size check needs the byte count. A missing stream counts as zero bytes, so
        // the size check still runs without touching a null.
        final byte[] attachmentBytes = attachment.getInputStream() == null ? new byte[0] : QrPayloadFormatter.readFully(attachment.getInputStream());
        // Integer division rounds down to whole kilobytes: 2,047 bytes gives 1 KB and 1,023 bytes
        // gives 0 KB.
        final int attachmentSizeKB = attachmentBytes.length / 1024;

        // Only a size strictly above the limit fails. With a configured maximum of 1024 KB, a file
        // of 1,049,599 bytes counts as 1024 KB and passes, while 1,049,600 bytes counts as 1025 KB
        // and is rejected.
        if (attachmentSizeKB > getSdk().getConfiguration().getSecureMessageAttachmentMaxSizeKB()) {
            validationErrors.put("uploadAttachment", "FIELD_ATTACHMENT_TOO_BIG");
        }

        // Every collected error is reported in a single callback, and the method returns before
        // any API object is created.
        if (!validationErrors.isEmpty()) {
            addHeaders("addHealthDocument", validationErrors);
            callback.onValidationFailure(validationErrors);
            return;
        }

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        // The name and the bytes already read become separate parts, so the stream is not read a
        // second time.
        final RequestBody attachmentNameBody = toMultipartBody(attachment.getName());
        final RequestBody attachmentFileBody = toMultipartBody(attachmentBytes);

        // The visit, when present, is cast to VisitImpl to reach its encrypted id. A missing visit
        // or an empty comment yields a null part rather than an empty one.
        final AbsIdEntity visit = (VisitImpl) uploadAttachment.getVisit();
        final RequestBody visitBody = visit == null ? null : toMultipartBody(visit.getId().getEncryptedId());
        final RequestBody commentBody = TextUtils.isEmpty(uploadAttachment.getComment()) ? null : toMultipartBody(uploadAttachment.getComment());

        final Call<DocumentRecordWrapper> call = api.addDocumentRecord(userToken, getEndpoint(url), attachmentNameBody, attachmentFileBody, visitBody, commentBody);

        call.enqueue(new RestErrorCallback<>(callback));
    }

    /**
     * Attaches a service key through the consumer's serviceKey link, after the user-header and
     * link checks. The key string is sent unchanged, and the callback carries no payload.
     */
    @Override
    public void addServiceKey(@NonNull final Consumer consumer,
                              @NonNull final String serviceKey,
                              @NonNull final SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "addServiceKey started");

        final String url = ((AbsSDKEntity) consumer).getLink("serviceKey").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "serviceKey"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<Void> call = api.addServiceKey(userToken, getEndpoint(url), serviceKey);
        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Stores tracker entries through the consumer's trackers link, the same link used by
     * deleteTrackers and searchTrackers. Only SDK initialization is checked. The request is cast
     * to TrackersRequestImpl, whose date newTrackersRequest has already formatted in the device
     * time zone.
     */
    @Override
    public void addTrackers(@NonNull final Consumer consumer,
                            @NonNull final TrackersRequest trackersRequest,
                            @NonNull final SDKCallback<Void, SDKError> callback) {
        ValidationUtils.validateAll(new ValidationUtils.NamedBooleanCheck("sdk initialization", getSdk().isInitialized()));

        final String url = ((ConsumerImpl) consumer).getLink("trackers").getUrl();
        final String userToken = getUserAuthHeader(url);
        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<Void> call = api.addTrackers(userToken, getEndpoint(url), (TrackersRequestImpl) trackersRequest);
        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Asks the server whether an account matches the given email or MRN. The member-search URL
     * comes from the SDK's base links, and the call uses the anonymous header rather than a user
     * header.
     */
    @Override
    public void checkConsumerExists(@NonNull final String emailOrMRN, @NonNull final SDKCallback<Boolean, SDKError> callback) {
        ValidationUtils.validateAll(new ValidationUtils.NamedBooleanCheck("sdk initialization", getSdk().isInitialized()));

        final String url = getSdk().getBaseLink("memberSearch").getUrl();

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<Void> call = api.checkExists(getAnonymousAuthHeader(), getEndpoint(url), emailOrMRN);
        // The answer is read from the status code, not from a body. Any successful status maps to
        // TRUE, a 404 maps to FALSE, and every other status, for example 500, falls through to
        // RestErrorCallback's standard handling.
        call.enqueue(new RestErrorCallback<Void, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(@NonNull final Call<Void> call, @NonNull final Response<Void> response) {
                if (response.isSuccessful()) {
                    callback.onResponse(Boolean.TRUE, null);
                } else if (response.code() == 404) {
                    callback.onResponse(Boolean.FALSE, null);
                } else {
                    super.onResponse(call, response);
                }
            }
        });
    }

    /**
     * Finishes enrollment for an authentication that still needs it. The CompleteEnrollment is
     * posted with the anonymous header to the completeEnrollment link. NotFullyEnrolledRule
     * refuses authentications that are already fully enrolled. On success the caller receives the
     * authentication from the response body, not the one passed in. Other responses are left to
     * PasswordErrorCallback, whose error type is SDKPasswordError.
     */
    @Override
    public void completeRegistration(@NonNull final Authentication authentication,
                                     @NonNull final CompleteEnrollment completeEnrollment,
                                     @NonNull final SDKCallback<Authentication, SDKPasswordError> callback) {
        SdkLog.debug(TAG, "completeRegistration started");

        ValidationUtils.validateAll(new NotFullyEnrolledRule(authentication),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) authentication, "completeEnrollment"));

        final String url = ((AbsSDKEntity) authentication).getLink("completeEnrollment").getUrl();
        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<AuthenticationWrapper> call = api.completeRegistration(getAnonymousAuthHeader(), getEndpoint(url), (CompleteEnrollmentImpl) completeEnrollment);
        call.enqueue(new PasswordErrorCallback<AuthenticationWrapper>(callback) {
            @Override
            public void onResponse(@NonNull final Call<AuthenticationWrapper> call, @NonNull final Response<AuthenticationWrapper> response) {
                if (response.isSuccessful()) {
                    final AuthenticationImpl auth = response.body().getAuthentication();
                    // Logs whether the returned authentication still needs enrollment completion;
                    // the authentication is passed on either way.
                    SdkLog.debug(TAG, "attempted to authenticate - consumer is fully enrolled? " + !auth.getNeedsToCompleteEnrollment());
                    callback.onResponse(auth, null);
                } else {
                    super.onResponse(call, response);
                }
            }
        });
    }

    /**
     * Declines a dependent-access request through the answer's decline link. Unlike acceptance, no
     * list of consumers is needed, and only the header and endpoint go to the API.
     */
    @Override
    public void declineDependentAccessRequest(@NonNull final DependentAccessRequestAnswer dependentAccessAnswer,
                                              @NonNull final SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "declineDependentAccessRequest started");

        final String url = ((AbsSDKEntity) dependentAccessAnswer).getLink("declineDependentAccessRequest").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) dependentAccessAnswer, "declineDependentAccessRequest"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<Void> call = api.declineDependentAccessRequest(userToken, getEndpoint(url));
        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Deletes the consumer addressed by its own href rather than by a named link, so the
     * user-header check is the only precondition.
     */
    @Override
    public void deleteConsumer(@NonNull final Consumer consumer, @NonNull final SDKCallback<Boolean, SDKError> callback) {
        final String url = ((ConsumerImpl) consumer).getHref();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<Void> call = api.deleteMember(userToken, getEndpoint(url));

        // A successful response is reported as TRUE. Other statuses go to the normal error
        // handling, and a call that fails without a response is passed on as a failure.
        call.enqueue(new RestErrorCallback<Void, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(@NonNull final Call<Void> call, @NonNull final Response<Void> response) {
                if (response.isSuccessful()) {
                    callback.onResponse(Boolean.TRUE, null);
                } else {
                    super.onResponse(call, response);
                }
            }

            @Override
            public void onFailure(@NonNull final Call<Void> call, @NonNull final Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    /**
     * Deletes the consumer's tracker data for one template between two dates, through the trackers
     * link. Only SDK initialization is checked before the request.
     */
    @Override
    public void deleteTrackers(@NonNull final Consumer consumer,
                               @NonNull final TrackerTemplate template,
                               @NonNull final Date startDate,
                               @NonNull final Date endDate,
                               @NonNull final SDKCallback<Void, SDKError> callback) {
        ValidationUtils.validateAll(new ValidationUtils.NamedBooleanCheck("sdk initialization", getSdk().isInitialized()));

        final String url = ((ConsumerImpl) consumer).getLink("trackers").getUrl();
        final String userToken = getUserAuthHeader(url);
        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        // The zone is read once and shared by both dates and the zone id parameter. Start, end and
        // the reported zone therefore always agree, even if the device default changes during the
        // call.
        final TimeZone tz = TimeZone.getDefault();

        final String start = ValidationUtils.formatDateInZone(startDate, tz);
        final String end = ValidationUtils.formatDateInZone(endDate, tz);

        // The template is identified only by its UUID. The server gets both formatted bounds plus
        // the zone id.
        final Call<Void> call = api.deleteTrackers(userToken, getEndpoint(url), template.getUUID(), start, end, tz.getID());
        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Dismisses an online-visit follow-up through its disposition link. The item is cast to
     * OnlineVisitFollowUpImpl so the link can be read.
     */
    @Override
    public void dismissOnlineVisitFollowUps(@NonNull final OnlineVisitFollowUp onlineFollowUpItem,
                                            @NonNull final SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "dismissOnlineVisitFollowUps starting");

        final String url = ((OnlineVisitFollowUpImpl) onlineFollowUpItem).getLink("disposition").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) onlineFollowUpItem, "disposition"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<Void> dismissOnlineVisitFollowUps = api.dismissOnlineVisitFollowUps(userToken, getEndpoint(url));
        RestErrorCallback.enqueue(callback, dismissOnlineVisitFollowUps);
    }

    /**
     * Resolves a practice follow-up item through its resolve link, in the same way
     * dismissOnlineVisitFollowUps handles online-visit items, but for PracticeFollowUpItemImpl.
     */
    @Override
    public void dismissPracticeFollowUps(@NonNull final PracticeFollowUpItem practiceFollowUpItem,
                                         @NonNull final SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "dismissPracticeFollowUps starting");

        final String url = ((PracticeFollowUpItemImpl) practiceFollowUpItem).getLink("resolve").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) practiceFollowUpItem, "resolve"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<Void> dismissFollowUps = api.dismissPracticeFollowUpItem(userToken, getEndpoint(url));
        RestErrorCallback.enqueue(callback, dismissFollowUps);
    }

    /**
     * Creates a dependent. After the user-header check, validateDependentEnrollment fills a fresh
     * map, and any entry stops the method through onValidationFailure. Otherwise the enrollment is
     * posted to the enrollDependent base link, and the response takes the standard
     * RestErrorCallback path.
     */
    @Override
    public void enrollDependent(@NonNull final DependentEnrollment dependentEnrollment,
                                @NonNull final SDKValidatedCallback<Consumer, SDKError> callback) {
        SdkLog.debug(TAG, "enrollDependent starting");

        // The URL is an SDK base link rather than a link read from any consumer object.
        final String url = getSdk().getBaseLink("enrollDependent").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken));

        final Map<String, String> validationErrors = new HashMap<>();
        validateDependentEnrollment(dependentEnrollment, validationErrors);

        if (!validationErrors.isEmpty()) {
            SdkLog.warn(TAG, "enrollDependent validation failed with " + validationErrors.size() + " messages");
            callback.onValidationFailure(validationErrors);
            return;
        }

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        final Call<DependentWrapper> call = api.enrollDependent(userToken, getEndpoint(url), (DependentEnrollmentImpl) dependentEnrollment);
        call.enqueue(new RestErrorCallback<DependentWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(@NonNull final Call<DependentWrapper> call, @NonNull final Response<DependentWrapper> response) {
                super.onResponse(call, response);
            }
        });
    }

    /**
     * Reads the consumer's allergies from the allergies link, the same link that updateAllergies
     * writes. The wrapper call and the list callback are handed to RestErrorCallback.enqueue.
     */
    @Override
    public void getAllergies(@NonNull final Consumer consumer,
                             @NonNull final SDKCallback<List<Allergy>, SDKError> callback) {
        SdkLog.debug(TAG, "getAllergies started");

        final String url = ((AbsSDKEntity) consumer).getLink("allergies").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "allergies"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<AllergiesWrapper> allergies = api.getAllergies(userToken, getEndpoint(url));
        RestErrorCallback.enqueue(callback, allergies);
    }

    /**
     * Reads the consumer's conditions from the conditions link, the same link that
     * updateConditions writes, after the user-header and link checks.
     */
    @Override
    public void getConditions(@NonNull final Consumer consumer,
                              @NonNull final SDKCallback<List<Condition>, SDKError> callback) {
        SdkLog.debug(TAG, "getConditions started");

        final String url = ((AbsSDKEntity) consumer).getLink("conditions").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "conditions"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        final Call<ConditionsWrapper> conditions = api.getConditions(userToken, getEndpoint(url));
        RestErrorCallback.enqueue(callback, conditions);
    }

    /**
     * Loads full consumer details from an authentication's memberDetails link.
     * PartialEnrollmentRule refuses authentications that still need enrollment completion. The
     * header comes from getUserOrAnonymousAuthHeader, whereas refreshConsumer reloads through the
     * consumer's own href with the user header.
     */
    @Override
    public void getConsumer(@NonNull final Authentication authentication,
                            @NonNull final SDKCallback<Consumer, SDKError> callback) {
        SdkLog.debug(TAG, "getConsumer starting");

        ValidationUtils.validateAll(new PartialEnrollmentRule(authentication),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) authentication, "memberDetails"));

        final String url = ((AbsSDKEntity) authentication).getLink("memberDetails").getUrl();
        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<ConsumerWrapper> call = api.getConsumerDetails(getUserOrAnonymousAuthHeader(url), getEndpoint(url));
        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Fetches pending dependent-access requests. The DependentAccessRequestAnswer delivered here
     * is the object that acceptDependentAccessRequest and declineDependentAccessRequest later read
     * their links from.
     */
    @Override
    public void getDependentAccessRequests(@NonNull final Consumer consumer,
                                           @NonNull final SDKCallback<DependentAccessRequestAnswer, SDKError> callback) {
        SdkLog.debug(TAG, "getDependentAccessRequests started");

        final String url = ((AbsSDKEntity) consumer).getLink("dependentAccessNotification").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "dependentAccessNotification"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<DependentAccessRequestAnswerWrapper> dependentAccessRequestAnswer = api.getDependentAccessRequests(userToken, getEndpoint(url));
        RestErrorCallback.enqueue(callback, dependentAccessRequestAnswer);
    }

    /**
     * Lists the consumer's dependents. The response objects are tagged before the base handler
     * delivers them, which is why onResponse is overridden here instead of using
     * RestErrorCallback.enqueue.
     */
    @Override
    public void getDependents(@NonNull final Consumer consumer,
                              @NonNull final SDKCallback<List<Consumer>, SDKError> callback) {
        SdkLog.debug(TAG, "getDependents started");

        final String url = ((AbsSDKEntity) consumer).getLink("dependents").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "dependents"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        final Call<DependentListWrapper> call = api.getDependents(userToken, getEndpoint(url));
        call.enqueue(new RestErrorCallback<DependentListWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(@NonNull final Call<DependentListWrapper> call,
                                   @NonNull final Response<DependentListWrapper> response) {

                if (response.isSuccessful()) {
                    // each dependent remembers the id of the consumer it belongs to
                    for (final ConsumerImpl consumerImpl : response.body().getDependents()) {
                        consumerImpl.setConsumerId(((ConsumerImpl) consumer).getId());
                    }
                }

                // Runs for successful and failed responses alike, after tagging, so a caller
                // receiving dependents gets objects that already carry the parent's id.
                super.onResponse(call, response);
            }
        });
    }

    /**
     * Fetches the legal text shown during enrollment from an SDK base link, with the anonymous
     * header and through ConfigurationAPI rather than ConsumerAPI.
     */
    @Override
    public void getEnrollmentDisclaimer(@NonNull final SDKCallback<String, SDKError> callback) {
        SdkLog.debug(TAG, "getEnrollmentDisclaimer starting");

        final String url = getSdk().getBaseLink("enrollmentDisclaimer").getUrl();

        final ConfigurationAPI api = authHelper.getJsonApi(url, ConfigurationAPI.class);
        final Call<LegalTextBodyWrapper> call = api.getLegalTextBody(getAnonymousAuthHeader(), getEndpoint(url));

        call.enqueue(new RestErrorCallback<LegalTextBodyWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(@NonNull final Call<LegalTextBodyWrapper> call, @NonNull final Response<LegalTextBodyWrapper> response) {
                // The branch tests for a parsed body rather than isSuccessful. Any response with a
                // body yields only its legal text string, and a response without one goes to the
                // standard error handling.
                if (response.body() != null) {
                    callback.onResponse(response.body().getLegalTextBody().getLegalText(), null);
                } else {
                    super.onResponse(call, response);
                }
            }
        });
    }

    /**
     * Lists the states of a country that may be chosen at enrollment. States keep their original
     * order and are kept only when isSupportedForCurrentLocation is true. A null state list, or
     * one with no supported state, yields an empty list, never null.
     */
    @Override
    @NonNull
    public List<State> getEnrollmentStates(@NonNull final Country country) {
        final List<State> allStates = getSdk().getCountryWithStates(country).getStates();
        final List<State> supportedStates = new ArrayList<>();
        if (allStates != null) {
            for (final State state : allStates) {
                if (state.isSupportedForCurrentLocation()) {
                    supportedStates.add(state);
                }
            }
        }
        return supportedStates;
    }

    /**
     * Downloads the file behind a health document record. Both the link and the file name come
     * from the record's attachment reference, and link support is checked on that reference rather
     * than on the record.
     */
    @Override
    public void getHealthDocumentRecordAttachment(@NonNull final Consumer consumer,
                                                  @NonNull final DocumentRecord documentRecord,
                                                  @NonNull final SDKCallback<FileAttachment, SDKError> callback) {
        SdkLog.debug(TAG, "getHealthDocumentRecordAttachment started");

        final AttachmentReferenceImpl attachmentReference = ((DocumentRecordImpl) documentRecord).getAttachment();
        final String url = attachmentReference.getLink("getAttachment").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck(attachmentReference, "getAttachment"));

        final ConfigurationAPI api = authHelper.getJsonApi(url, ConfigurationAPI.class);
        final Call<ResponseBody> call = api.getAttachment(userToken, getEndpoint(url));
        call.enqueue(new FileAttachmentCallback(callback, attachmentReference.getName()));
    }

    /**
     * Reads the consumer's health summary from the healthSummary link, after the user-header and
     * link checks.
     */
    @Override
    public void getHealthSummary(@NonNull final Consumer consumer,
                                 @NonNull final SDKCallback<HealthSummary, SDKError> callback) {
        SdkLog.debug(TAG, "getHealthSummary starting");

        final String url = ((AbsSDKEntity) consumer).getLink("healthSummary").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "healthSummary"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        final Call<HealthSummaryWrapper> healthSummary = api.getHealthSummary(userToken, getEndpoint(url));
        RestErrorCallback.enqueue(callback, healthSummary);
    }

    /**
     * Downloads the file behind a lab order result's labResultsPdf link. Only a reviewed result
     * may be downloaded: an unreviewed one is reported as a validation failure under
     * LabOrder.isOrderReviewed, and no request is made.
     */
    @Override
    public void getLabOrderResultsAttachment(@NonNull final LabOrderResult labOrderResult,
                                             @NonNull final SDKValidatedCallback<FileAttachment, SDKError> callback) {
        SdkLog.debug(TAG, "getLabOrderResultsAttachment started");

        final LabOrderResultImpl labOrderResultImpl = (LabOrderResultImpl) labOrderResult;
        final String url = labOrderResultImpl.getLink("labResultsPdf").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken));

        if (!labOrderResultImpl.isReviewed()) {
            final Map<String, String> validationErrors = new HashMap<>();
            validationErrors.put("LabOrder.isOrderReviewed", "FIELD_INVALID_VALUE");
            SdkLog.warn(TAG, "getLabOrderResultsAttachment validation failed with " + validationErrors.size() + " messages");
            callback.onValidationFailure(validationErrors);
            return;
        }

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        // The name is built by string concatenation: the string-resource prefix, an underscore,
        // then whatever text the received date's string form gives.
        final String attachmentName = getSdk().getApplicationContext().getString(R.string.awsdk_lab_result_filename_prefix) + "_" + labOrderResult.getReceivedDate();
        final Call<ResponseBody> call = api.getLabOrderResultsAttachment(userToken, getEndpoint(url));
        call.enqueue(new FileAttachmentCallback(callback, attachmentName));
    }

    /**
     * Fetches the legal text for a two-factor-auth notice type. Both recognized types read the
     * same anonymousLegalNotice link from the authentication. Any other type leaves the URL null,
     * so UrlCheck is handed null. The text is fetched with the anonymous header and passed on as a
     * plain string.
     */
    @Override
    public void getLegalNotice(@LegalNoticeType @NonNull final String legalNoticeType,
                               @NonNull final Authentication authentication,
                               @NonNull final SDKCallback<String, SDKError> callback) {
        SdkLog.debug(TAG, "getLegalNotice started");

        String noticeUrl = null;
        switch (legalNoticeType) {
            case "TWO_FACTOR_AUTH_PRIVACY_POLICY":
                SdkLog.debug(TAG, "privacy policy legal notice");
                noticeUrl = ((AbsSDKEntity) authentication).getLink("anonymousLegalNotice").getUrl();
                break;

            case "TWO_FACTOR_AUTH_TERMS_OF_USE":
                SdkLog.debug(TAG, "terms of use legal notice");
                noticeUrl = ((AbsSDKEntity) authentication).getLink("anonymousLegalNotice").getUrl();
                break;

            default:
                SdkLog.warn(TAG, "invalid disclaimer type");
                break;
        }

        // PartialEnrollmentRule and UrlCheck are both evaluated before the notice URL is passed to
        // authHelper.
        ValidationUtils.validateAll(new PartialEnrollmentRule(authentication),
            new ValidationUtils.UrlCheck(noticeUrl));

        final ConfigurationAPI api = authHelper.getJsonApi(noticeUrl, ConfigurationAPI.class);
        final Call<LegalNoticeWrapper> call = api.getLegalNotice(getAnonymousAuthHeader(), getEndpoint(noticeUrl));

        call.enqueue(new RestErrorCallback<LegalNoticeWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(@NonNull final Call<LegalNoticeWrapper> call, @NonNull final Response<LegalNoticeWrapper> response) {
                // As in getEnrollmentDisclaimer, the presence of a body decides the branch, and
                // only the notice's legal text reaches the caller.
                if (response.body() != null) {
                    callback.onResponse(response.body().getLegalNotice().getLegalText(), null);
                } else {
                    super.onResponse(call, response);
                }
            }
        });
    }

    /**
     * Reads the consumer's medications from the medications link, the same link that
     * updateMedications writes.
     */
    @Override
    public void getMedications(@NonNull final Consumer consumer,
                               @NonNull final SDKCallback<List<Medication>, SDKError> callback) {
        SdkLog.debug(TAG, "getMedications started");

        final String url = ((AbsSDKEntity) consumer).getLink("medications").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "medications"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<MedicationsWrapper> medications = api.getMedications(userToken, getEndpoint(url));
        RestErrorCallback.enqueue(callback, medications);
    }

    /**
     * Returns a blank enrollment bound to the SDK; registerConsumer casts its argument to
     * ConsumerEnrollmentImpl, the type created here.
     */
    @Override
    @NonNull
    public ConsumerEnrollment getNewConsumerEnrollment() {
        return new ConsumerEnrollmentImpl(getSdk());
    }

    /**
     * Builds an update for an existing consumer, seeded with the configuration's protected field
     * names. Copying them into a new HashSet gives the update its own set, so changes made to it
     * never alter the collection held by the system configuration. updateConsumer casts the update
     * back to ConsumerUpdateImpl.
     */
    @NonNull
    @Override
    public ConsumerUpdate getNewConsumerUpdate(@NonNull final Consumer consumer) {
        final SystemConfigurationImpl systemConfig = (SystemConfigurationImpl) getSdk().getConfiguration();
        final Set<String> protectedFields = new HashSet<>(systemConfig.getProtectedFieldNames());
        return new ConsumerUpdateImpl(consumer, protectedFields, getSdk());
    }

    /**
     * Creates a dependent enrollment owned by the consumer. DtcConsumerRule is checked before the
     * object exists and refuses consumers whose type is HP.
     */
    @NonNull
    @Override
    public DependentEnrollment getNewDependentEnrollment(@NonNull final Consumer consumer) {
        ValidationUtils.validateAll(new DtcConsumerRule(consumer));
        return new DependentEnrollmentImpl(consumer);
    }

    /**
     * Uses the same protected-field copy as getNewConsumerUpdate, but the dependent update is
     * built without the SDK reference.
     */
    @NonNull
    @Override
    public DependentUpdate getNewDependentUpdate(@NonNull final Consumer consumer) {
        final SystemConfigurationImpl systemConfig = (SystemConfigurationImpl) getSdk().getConfiguration();
        final Set<String> protectedFields = new HashSet<>(systemConfig.getProtectedFieldNames());
        return new DependentUpdateImpl(consumer, protectedFields);
    }

    /**
     * Returns an empty VitalsImpl. validateVitals treats each null measurement as not supplied.
     */
    @Override
    @NonNull
    public Vitals getNewVitals() {
        return new VitalsImpl();
    }

    /**
     * Reads the consumer's notifications from the notifications link, after the user-header and
     * link checks.
     */
    @Override
    public void getNotifications(@NonNull final Consumer consumer,
                                 @NonNull final SDKCallback<Notifications, SDKError> callback) {

        final String url = ((AbsSDKEntity) consumer).getLink("notifications").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "notifications"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        final Call<NotificationsWrapper> notifications = api.getNotifications(userToken, getEndpoint(url));
        RestErrorCallback.enqueue(callback, notifications);
    }

    /**
     * Downloads a post-visit follow-up attachment from the item's download link. Only the
     * user-header check runs, and the file name is derived from the item's description.
     */
    @Override
    public void getPostVisitFollowUpAttachment(@NonNull final PostVisitFollowUpItem followUpItem,
                                               @NonNull final SDKCallback<FileAttachment, SDKError> callback) {
        SdkLog.debug(TAG, "getPostVisitFollowUpAttachment started");

        final String url = ((PostVisitFollowUpItemImpl) followUpItem).getLink("download").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken));

        final ConfigurationAPI fileAPI = authHelper.getJsonApi(url, ConfigurationAPI.class);
        String description = followUpItem.getDescription();
        // Lower-cases the description and replaces each space with an underscore, so Discharge
        // Instructions becomes discharge_instructions. Other characters are kept as they are.
        description = description.toLowerCase().replace(" ", "_");
        final Call<ResponseBody> call = fileAPI.getAttachment(userToken, getEndpoint(url));
        call.enqueue(new FileAttachmentCallback(callback, description));
    }

    /**
     * Downloads a visit report's file from its report link. The file is named with the
     * string-resource prefix, an underscore and the visit date obtained from AccessibilityUtils.
     */
    @Override
    public void getVisitReportAttachment(@NonNull final Consumer consumer,
                                         @NonNull final VisitReport visitReport,
                                         @NonNull final SDKCallback<FileAttachment, SDKError> callback) {
        SdkLog.debug(TAG, "getVisitReportAttachment started");

        final String url = ((AbsSDKEntity) visitReport).getLink("report").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) visitReport, "report"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Date date = AccessibilityUtils.getVisitDate(visitReport);
        // The Date is concatenated directly, so the name holds Date.toString's text, which
        // contains spaces and colons.
        final String attachmentName = getSdk().getApplicationContext().getString(R.string.awsdk_visit_report_filename_prefix) + "_" + date;

        final Call<ResponseBody> call = api.getVisitReportAttachment(userToken, getEndpoint(url));
        call.enqueue(new FileAttachmentCallback(callback, attachmentName));
    }

    /**
     * Overload that finds a visit report by link id instead of by object. It uses the consumer's
     * visitReportPdfDeepLink link, sends the id as a request parameter, and names the file with
     * the bare prefix and no date.
     */
    @Override
    public void getVisitReportAttachment(@NonNull final Consumer consumer,
                                         @NonNull final String linkId,
                                         @NonNull final SDKCallback<FileAttachment, SDKError> callback) {
        SdkLog.debug(TAG, "getVisitReportAttachment by ID started");

        final String url = ((AbsSDKEntity) consumer).getLink("visitReportPdfDeepLink").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "visitReportPdfDeepLink"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final String attachmentName = getSdk().getApplicationContext().getString(R.string.awsdk_visit_report_filename_prefix);

        final Call<ResponseBody> call = api.getVisitReportAttachment(userToken, getEndpoint(url), linkId);
        call.enqueue(new FileAttachmentCallback(callback, attachmentName));

    }

    /**
     * Loads the structured detail behind a visit report's data link, after the user-header and
     * link checks.
     */
    @Override
    public void getVisitReportDetail(@NonNull final Consumer consumer,
                                     @NonNull final VisitReport visitReport,
                                     @NonNull final SDKCallback<VisitReportDetail, SDKError> callback) {
        SdkLog.debug(TAG, "getVisitReportDetail started");

        final String url = ((AbsSDKEntity) visitReport).getLink("data").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) visitReport, "data"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        final Call<VisitReportDetailWrapper> call = api.getVisitReportDetail(userToken, getEndpoint(url));
        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Link-id counterpart of the method above: it reads the consumer's visitReportDataDeepLink
     * link and passes linkId to the API.
     */
    @Override
    public void getVisitReportDetail(@NonNull final Consumer consumer,
                                     @NonNull final String linkId,
                                     @NonNull final SDKCallback<VisitReportDetail, SDKError> callback) {
        SdkLog.debug(TAG, "getVisitReportDetail by ID started");

        final String url = ((AbsSDKEntity) consumer).getLink("visitReportDataDeepLink").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "visitReportDataDeepLink"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        final Call<VisitReportDetailWrapper> call = api.getVisitReportDetail(userToken, getEndpoint(url), linkId);
        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Returns a fresh builder; searchVisitReports casts the request it receives to
     * VisitReportSearchRequestImpl.
     */
    @Override
    @NonNull
    public VisitReportSearchRequest.Builder newVisitReportSearchRequest() {
        return new VisitReportSearchRequestImpl.Builder();
    }

    /**
     * Reads vitals from the consumer's vitals link, optionally scoped to a visit. Without a visit
     * context the id parameter is null. With one, it is the context's creation time as decimal
     * text, so 12345 becomes "12345". updateVitals derives the id the same way.
     */
    @Override
    public void getVitals(@NonNull final Consumer consumer,
                          @Nullable final VisitContext visitContext,
                          @NonNull final SDKCallback<Vitals, SDKError> callback) {
        SdkLog.debug(TAG, "getVitals started");

        final String url = ((AbsSDKEntity) consumer).getLink("vitals").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "vitals"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        String vitalsId = null;
        if (visitContext != null) {
            vitalsId = Long.toString(((VisitContextImpl) visitContext).getCreationTime());
        }

        final Call<VitalsWrapper> vitals = api.getVitals(userToken, getEndpoint(url), vitalsId);
        RestErrorCallback.enqueue(callback, vitals);
    }

    /**
     * Sends a lab order's resolved flag to its resolve link. Only SDK initialization is checked.
     * The value sent is whatever labOrder.getResolved() reports at call time.
     */
    @Override
    public void markLabOrderResolved(@NonNull final LabOrder labOrder,
                                     @NonNull final SDKCallback<Void, SDKError> callback) {
        ValidationUtils.validateAll(new ValidationUtils.NamedBooleanCheck("sdk initialization", getSdk().isInitialized()));

        final boolean resolved = labOrder != null && labOrder.getResolved();
        final String url = ((LabOrderImpl) labOrder).getLink("resolve").getUrl();
        final String userToken = getUserAuthHeader(url);

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        final Call<Void> call = api.markLabOrderResolved(userToken, getEndpoint(url), resolved);
        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Creates the body for completeRegistration. The username and device name go to the
     * constructor. The SDK client key, the device token, and DeviceInfo's OS version and device
     * model are then set on it, and setDeviceName receives DeviceInfo's model name.
     */
    @Override
    @NonNull
    public CompleteEnrollment newCompleteEnrollment(@NonNull final String username, @NonNull final String deviceName) {
        final CompleteEnrollmentImpl enrollment = new CompleteEnrollmentImpl(username, deviceName);
        final DeviceInfo deviceInfo = new DeviceInfo(getSdk().getApplicationContext());

        enrollment.setSdkApiKey(getSdk().getClientKey());
        enrollment.setDeviceToken(getSdk().getDeviceToken());
        enrollment.setDeviceOs(deviceInfo.getOsVersion());
        enrollment.setDeviceModel(deviceInfo.getDeviceModel());
        enrollment.setDeviceName(deviceInfo.getModelName());

        return enrollment;
    }

    @Override
    @NonNull
    public ConsumerDetailsOverride newConsumerDetailsOverride() {
        return new ConsumerDetailsOverrideImpl();
    }

    /**
     * Wraps the visit in a request for addDeviceIntegration, which casts it back to
     * DeviceIntegrationRequestImpl.
     */
    @Override
    @NonNull
    public DeviceIntegrationRequest newDeviceIntegrationRequest(@NonNull final Visit visit) {
        return new DeviceIntegrationRequestImpl(visit);
    }

    /**
     * Returns a fresh builder; searchDocumentRecords casts the request it receives to
     * DocumentRecordSearchRequestImpl.
     */
    @Override
    @NonNull
    public DocumentRecordSearchRequest.Builder newDocumentRecordSearchRequest() {
        return new DocumentRecordSearchRequestImpl.BuilderImpl();
    }

    /**
     * Captures the NPI, appointment time and reason in an ExamDataRequestImpl; nothing is
     * validated here.
     */
    @Override
    @NonNull
    public ExamDataRequest newExamDataRequest(@NonNull final String npi, @NonNull final Date appointmentTime, @NonNull final String reason) {
        return new ExamDataRequestImpl(npi, appointmentTime, reason);
    }

    /**
     * Returns a fresh builder; searchConsumerLabOrders casts the request it receives to
     * LabOrderSearchRequestImpl.
     */
    @Override
    @NonNull
    public LabOrderSearchRequest.Builder newLabOrderSearchRequest() {
        return new LabOrderSearchRequestImpl.BuilderImpl();
    }

    /**
     * This builder is also used by the short searchPastProviders overload, which calls build
     * without setting anything on it.
     */
    @NonNull
    @Override
    public PastProvidersSearchRequest.Builder newPastProvidersRequest() {
        return new PastProvidersSearchRequestImpl.BuilderImpl();
    }

    @Override
    @NonNull
    public PostVisitFollowUpSearchRequest.Builder newPostVisitFollowUpSearchRequest() {
        return new PostVisitFollowUpSearchRequestImpl.Builder();
    }

    @Override
    @NonNull
    public PracticeFollowUpSearchRequest.Builder newPracticeFollowUpSearchRequest() {
        return new PracticeFollowUpSearchRequestImpl.Builder();
    }

    /**
     * Pairs a component template's UUID with its numeric value; of the template, only the UUID is
     * passed on.
     */
    @Override
    @NonNull
    public TrackerDataPointEntry newTrackerDataPointEntry(@NonNull final TrackerComponentTemplate componentTemplate, final double componentValue) {
        return new TrackerDataPointEntryImpl(componentTemplate.getUUID(), componentValue);
    }

    /**
     * Groups data points under a tracker template's UUID; the entries list is handed to
     * TrackerEntryImpl as given.
     */
    @Override
    @NonNull
    public TrackerEntry newTrackerEntry(@NonNull final TrackerTemplate trackerTemplate, @NonNull final List<TrackerDataPointEntry> entries) {
        return new TrackerEntryImpl(trackerTemplate.getUUID(), entries);
    }

    /**
     * Formats the date in the device's default zone and sends that zone's id with it, so the
     * request carries both the local date text and the zone it was formatted in. deleteTrackers
     * and searchTrackers format their bounds the same way.
     */
    @Override
    @NonNull
    public TrackersRequest newTrackersRequest(@NonNull final Date date, @NonNull final List<TrackerEntry> trackerEntries) {
        final TimeZone tz = TimeZone.getDefault();
        return new TrackersRequestImpl(ValidationUtils.formatDateInZone(date, tz), tz.getID(), trackerEntries);
    }

    /**
     * Looks up the account email from last name and date of birth, with the anonymous header and
     * the recoverEmail base link. Both inputs are checked locally first: an empty or null last
     * name and a null date each add a FIELD_REQUIRED entry, and any entry ends the call through
     * onValidationFailure.
     */
    @Override
    public void recoverEmail(@NonNull final String lastName,
                             @NonNull final SDKLocalDate dob,
                             @NonNull final SDKValidatedCallback<RecoverEmailResponse, SDKError> callback) {
        SdkLog.debug(TAG, "recoverEmail started");

        final Map<String, String> validationErrors = new HashMap<>();

        if (TextUtils.isEmpty(lastName)) {
            validationErrors.put("lastName", "FIELD_REQUIRED");
        }

        if (dob == null) {
            validationErrors.put("dob", "FIELD_REQUIRED");
        }

        if (!validationErrors.isEmpty()) {
            addHeaders("recoverEmail", validationErrors);
            callback.onValidationFailure(validationErrors);
            return;
        }

        final String url = getSdk().getBaseLink("recoverEmail").getUrl();

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        // The date is sent as SDKLocalDate's string form.
        final Call<RecoverEmailResponseWrapper> call = api.recoverEmail(getAnonymousAuthHeader(), getEndpoint(url), lastName, dob.toString());
        call.enqueue(new RestErrorCallback<>(callback));
    }

    /**
     * Reloads a consumer through its own href with the user header, whereas getConsumer starts
     * from an authentication's memberDetails link.
     */
    @Override
    public void refreshConsumer(@NonNull final Consumer consumer, @NonNull final SDKCallback<Consumer, SDKError> callback) {
        SdkLog.debug(TAG, "refreshConsumer starting");

        final String url = ((ConsumerImpl) consumer).getHref();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        final Call<ConsumerWrapper> call = api.getConsumerDetails(userToken, getEndpoint(url));

        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Creates a new account and, when a password was supplied, signs in with it. Enrollment
     * validation runs first. The enrollment call is typed Void, so the Authentication handed back
     * comes only from the follow-up authenticate call, whose outcome becomes this method's result.
     */
    @Override
    public void registerConsumer(@NonNull final ConsumerEnrollment consumerEnrollment,
                                 @NonNull final SDKValidatedCallback<Authentication, SDKPasswordError> callback) {
        SdkLog.debug(TAG, "registerConsumer starting");

        final Map<String, String> validationErrors = new HashMap<>();
        validateConsumerEnrollment(consumerEnrollment, validationErrors);

        if (!validationErrors.isEmpty()) {
            SdkLog.warn(TAG, "registerConsumer validation failed with " + validationErrors.size() + " messages");
            callback.onValidationFailure(validationErrors);
            return;
        }

        final String url = getSdk().getBaseLink("enrollMember").getUrl();

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        final Call<Void> call = api.registerConsumer(getAnonymousAuthHeader(), getEndpoint(url), (ConsumerEnrollmentImpl) consumerEnrollment);
        call.enqueue(new PasswordErrorCallback<Void>(callback) {
            @Override
            public void onResponse(@NonNull final Call<Void> call, @NonNull final Response<Void> response) {
                // only attempt to authenticate if the enrollment was successful, and the password wasn't null
                if (response.isSuccessful() && !TextUtils.isEmpty(consumerEnrollment.getPassword())) {
                    // The authentication request is built from the same enrollment object, so the
                    // credentials used are exactly the ones just registered.
                    final AuthenticationRequest request = getSdk().newAuthenticationRequest(consumerEnrollment.getEmail(), consumerEnrollment.getPassword());
                    getSdk().authenticate(request, new SDKCallback<Authentication, SDKError>() {
                        @Override
                        public void onResponse(final @Nullable Authentication authentication, final @Nullable SDKError error) {
                            // A result counts only when there is an authentication and no error.
                            // Otherwise the SDKError is converted with
                            // SDKPasswordErrorImpl.fromSdkError to match this method's error type.
                            if (authentication != null && error == null) {
                                callback.onResponse(authentication, null);
                            } else {
                                callback.onResponse(null, SDKPasswordErrorImpl.fromSdkError((SDKErrorImpl) error));
                            }
                        }

                        // A transport failure in the sign-in step is reported as a failure of the
                        // registration call.
                        @Override
                        public void onFailure(final Throwable t) {
                            callback.onFailure(t);
                        }
                    });
                } else {
                    super.onResponse(call, response);
                }
            }
        });
    }

    /**
     * Deletes a health document record through the record's own href, with only the user-header
     * check.
     */
    @Override
    public void removeHealthDocumentRecord(@NonNull final Consumer consumer,
                                           @NonNull final DocumentRecord documentRecord,
                                           @NonNull final SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "removeHealthDocumentRecord started");

        final String url = ((AbsSDKEntity) documentRecord).getHref();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<Void> call = api.removeDocumentRecord(userToken, getEndpoint(url));
        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Asks for access to an existing dependent identified by MRN, after the user-header and link
     * checks on the consumer.
     */
    @Override
    public void requestDependentAccess(@NonNull final Consumer consumerToEdit,
                                       @NonNull final String dependentMrn,
                                       @NonNull final SDKCallback<List<Consumer>, SDKError> callback) {
        SdkLog.debug(TAG, "requestDependentAccess started");

        final String url = ((AbsSDKEntity) consumerToEdit).getLink("requestDependentAccess").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumerToEdit, "requestDependentAccess"));
        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        // The request carries the editing consumer's encrypted id together with the dependent's
        // MRN.
        final String encryptedConsumerId = ((AbsIdEntity) consumerToEdit).getId().getEncryptedId();
        final Call<Void> requestStatus = api.requestDependentAccess(userToken, getEndpoint(url), encryptedConsumerId, dependentMrn);
        RestErrorCallback.enqueue(callback, requestStatus);
    }

    /**
     * Starts a password reset from email, last name and date of birth, with the anonymous header.
     * Only email and last name are checked locally: each empty value adds FIELD_REQUIRED under its
     * own key, and any entry ends the call through onValidationFailure.
     */
    @Override
    public void resetPassword(@NonNull final String email,
                              @NonNull final String lastName,
                              @NonNull final SDKLocalDate dob,
                              @NonNull final SDKValidatedCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "resetPassword started");

        final Map<String, String> validationErrors = new HashMap<>();

        if (TextUtils.isEmpty(email)) {
            validationErrors.put("email", "FIELD_REQUIRED");
        }

        if (TextUtils.isEmpty(lastName)) {
            validationErrors.put("lastName", "FIELD_REQUIRED");
        }

        if (!validationErrors.isEmpty()) {
            addHeaders("recoverEmail", validationErrors);
            callback.onValidationFailure(validationErrors);
            return;
        }

        final String url = getSdk().getBaseLink("resetPassword").getUrl();
        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        // The date is sent as SDKLocalDate's string form, as in recoverEmail.
        final Call<Void> call = api.resetPassword(getAnonymousAuthHeader(), getEndpoint(url), email, lastName, dob.toString());
        call.enqueue(new RestErrorCallback<>(callback));
    }

    /**
     * Searches lab orders through the consumer's labOrders link. Only SDK initialization is
     * checked, and the request is cast to LabOrderSearchRequestImpl before it is passed to the
     * API.
     */
    @Override
    public void searchConsumerLabOrders(@NonNull final Consumer consumer,
                                        @NonNull final LabOrderSearchRequest searchRequest,
                                        @NonNull final SDKCallback<LabOrderSearchResult, SDKError> callback) {
        ValidationUtils.validateAll(new ValidationUtils.NamedBooleanCheck("sdk initialization", getSdk().isInitialized()));

        final String url = ((ConsumerImpl) consumer).getLink("labOrders").getUrl();
        final String userToken = getUserAuthHeader(url);

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<? extends LabOrderSearchResult> call = api.searchConsumerLabOrders(userToken, getEndpoint(url), (LabOrderSearchRequestImpl) searchRequest);
        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Searches health document records through the healthDocumentRecordList link. Only SDK
     * initialization is checked, and the request is cast to DocumentRecordSearchRequestImpl.
     */
    @Override
    public void searchDocumentRecords(@NonNull final Consumer consumer,
                                      @NonNull final DocumentRecordSearchRequest searchRequest,
                                      @NonNull final SDKCallback<DocumentRecordSearchResult, SDKError> callback) {
        ValidationUtils.validateAll(new ValidationUtils.NamedBooleanCheck("sdk initialization", getSdk().isInitialized()));

        final String url = ((ConsumerImpl) consumer).getLink("healthDocumentRecordList").getUrl();
        final String userToken = getUserAuthHeader(url);

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<? extends DocumentRecordSearchResult> call = api.searchDocumentRecords(userToken, getEndpoint(url), (DocumentRecordSearchRequestImpl) searchRequest);
        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Looks up medication terms by text, through the medicationSearch base link and
     * ConfigurationAPI. The text is checked locally: null or empty yields FIELD_REQUIRED, and
     * fewer than three characters yields FIELD_TOO_SHORT. So ab is rejected while abc is sent.
     */
    @Override
    public void searchMedications(@NonNull final Consumer consumer,
                                  @NonNull final String searchText,
                                  @NonNull final SDKValidatedCallback<List<Medication>, SDKError> callback) {
        SdkLog.debug(TAG, "searchMedications started");

        final String url = getSdk().getBaseLink("medicationSearch").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken));
        final Map<String, String> validationErrors = new HashMap<>();

        if (TextUtils.isEmpty(searchText)) {
            validationErrors.put("medicationSearch", "FIELD_REQUIRED");
        } else if (searchText.length() < 3) {
            validationErrors.put("medicationSearch", "FIELD_TOO_SHORT");
        }

        if (!validationErrors.isEmpty()) {
            addHeaders("medicationSearch", validationErrors);
            callback.onValidationFailure(validationErrors);
            return;
        }

        final ConfigurationAPI api = authHelper.getJsonApi(url, ConfigurationAPI.class);
        final Call<List<TermImpl>> call = api.getMedications(userToken, getEndpoint(url), searchText);

        call.enqueue(new RestErrorCallback<>(callback));
    }

    /**
     * Lists follow-ups from online visits through the agendaItemFollowUps link, after the
     * user-header and link checks.
     */
    @Override
    public void searchOnlineVisitFollowUps(@NonNull final Consumer consumer,
                                           @NonNull final SDKCallback<OnlineVisitFollowUpSearchResult, SDKError> callback) {
        SdkLog.debug(TAG, "searchOnlineVisitFollowUps starting");

        final String url = ((ConsumerImpl) consumer).getLink("agendaItemFollowUps").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "agendaItemFollowUps"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        final Call<? extends OnlineVisitFollowUpSearchResult> onlineVisitFollowUpResults = api.searchOnlineVisitFollowUps(userToken, getEndpoint(url));
        RestErrorCallback.enqueue(callback, onlineVisitFollowUpResults);
    }

    /**
     * Convenience form that builds an empty request and delegates, so both overloads share the
     * same checks and request path.
     */
    @Override
    public void searchPastProviders(@NonNull final Consumer consumer, @NonNull final SDKCallback<List<Provider>, SDKError> callback) {
        searchPastProviders(consumer, newPastProvidersRequest().build(), callback);
    }

    /**
     * Lists providers the consumer has seen, optionally filtered. A null request, or a null field
     * in it, becomes a null query value. PositiveLimitRule requires a limit of zero or more, so -1
     * is refused while 0 and null pass. The practice is sent as its encrypted id and the search
     * type as its type string.
     */
    @Override
    public void searchPastProviders(@NonNull final Consumer consumer,
                                    @Nullable final PastProvidersSearchRequest searchRequest,
                                    @NonNull final SDKCallback<List<Provider>, SDKError> callback) {
        SdkLog.debug(TAG, "searchPastProviders started");

        final Integer limit = searchRequest != null ? searchRequest.getMaxResults() : null;
        final Practice practice = searchRequest != null ? searchRequest.getPractice() : null;
        final PracticeSearchType practiceSearchType = searchRequest != null ? searchRequest.getType() : null;

        final PracticeImpl practiceImpl = (PracticeImpl) practice;
        final String url = ((AbsSDKEntity) consumer).getLink("pastProviders").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "pastProviders"),
            new PositiveLimitRule(limit));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        final Call<PastProvidersWrapper> pastProviders = api.getPastProviders(
            userToken,
            getEndpoint(url),
            limit,
            practiceImpl != null ? practiceImpl.getId().getEncryptedId() : null,
            practiceSearchType != null ? practiceSearchType.getType() : null);
        RestErrorCallback.enqueue(callback, pastProviders);
    }

    /**
     * Searches post-visit follow-up items through the postVisitFollowUpItems link. Only SDK
     * initialization is checked, and the request is cast to PostVisitFollowUpSearchRequestImpl.
     */
    @Override
    public void searchPostVisitFollowUps(@NonNull final Consumer consumer,
                                         @NonNull final PostVisitFollowUpSearchRequest searchRequest,
                                         @NonNull final SDKCallback<PostVisitFollowUpSearchResult, SDKError> callback) {
        ValidationUtils.validateAll(new ValidationUtils.NamedBooleanCheck("sdk initialization", getSdk().isInitialized()));

        final String url = ((ConsumerImpl) consumer).getLink("postVisitFollowUpItems").getUrl();
        final String userToken = getUserAuthHeader(url);

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<? extends PostVisitFollowUpSearchResult> call = api.searchPostVisitFollowUps(userToken, getEndpoint(url),
            (PostVisitFollowUpSearchRequestImpl) searchRequest);
        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Searches practice follow-ups through the practiceFollowUps link. Only SDK initialization is
     * checked, and the request is cast to PracticeFollowUpSearchRequestImpl.
     */
    @Override
    public void searchPracticeFollowUps(@NonNull final Consumer consumer,
                                        @NonNull final PracticeFollowUpSearchRequest searchRequest,
                                        @NonNull final SDKCallback<PracticeFollowUpSearchResult, SDKError> callback) {
        ValidationUtils.validateAll(new ValidationUtils.NamedBooleanCheck("sdk initialization", getSdk().isInitialized()));

        final String url = ((ConsumerImpl) consumer).getLink("practiceFollowUps").getUrl();
        final String userToken = getUserAuthHeader(url);

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<? extends PracticeFollowUpSearchResult> searchFollowUps = api.searchPracticeFollowUps(userToken, getEndpoint(url), (PracticeFollowUpSearchRequestImpl) searchRequest);
        RestErrorCallback.enqueue(callback, searchFollowUps);
    }

    /**
     * Searches tracker templates by free text through an SDK base link with the user header.
     * Unlike searchMedications, the text is not checked locally.
     */
    @Override
    public void searchTrackerTemplates(@NonNull final String searchText,
                                       @NonNull final SDKCallback<List<TrackerTemplate>, SDKError> callback) {
        ValidationUtils.validateAll(new ValidationUtils.NamedBooleanCheck("sdk initialization", getSdk().isInitialized()));

        final String url = getSdk().getBaseLink("trackerTemplateSearch").getUrl();
        final String userToken = getUserAuthHeader(url);
        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<TrackerTemplatesWrapper> call = api.searchTrackerTemplates(userToken, getEndpoint(url), searchText);
        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Reads tracker values for one template between two dates. Both dates and the zone id are
     * formatted exactly as deleteTrackers does.
     */
    @Override
    public void searchTrackers(@NonNull final Consumer consumer,
                               @NonNull final TrackerTemplate template,
                               @NonNull final Date startDate,
                               @NonNull final Date endDate,
                               @NonNull final SDKCallback<List<Tracker>, SDKError> callback) {
        ValidationUtils.validateAll(new ValidationUtils.NamedBooleanCheck("sdk initialization", getSdk().isInitialized()));

        final String url = ((ConsumerImpl) consumer).getLink("trackers").getUrl();
        final String userToken = getUserAuthHeader(url);
        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final TimeZone tz = TimeZone.getDefault();

        final String start = ValidationUtils.formatDateInZone(startDate, tz);
        final String end = ValidationUtils.formatDateInZone(endDate, tz);

        final Call<TrackersWrapper> call = api.searchTrackers(userToken, getEndpoint(url), template.getUUID(), start, end, tz.getID());
        RestErrorCallback.enqueue(callback, call);
    }

    @Override
    public void searchVisitReports(@NonNull final Consumer consumer,
                                   @NonNull final VisitReportSearchRequest searchRequest,
                                   @NonNull final SDKCallback<VisitReportSearchResult, SDKError> callback) {
        ValidationUtils.validateAll(new ValidationUtils.NamedBooleanCheck("sdk initialization", getSdk().isInitialized()));

        final String url = ((ConsumerImpl) consumer).getLink("visitReportList").getUrl();
        final String userToken = getUserAuthHeader(url);

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<? extends VisitReportSearchResult> searchVisitReports = api.searchVisitReports(userToken, getEndpoint(url), (VisitReportSearchRequestImpl) searchRequest);
        RestErrorCallback.enqueue(callback, searchVisitReports);
    }

    /**
     * Sets the consumer's current state of residence through the legalResidence link, sending the
     * state's code.
     */
    @Override
    public void setCurrentLocation(@NonNull final Consumer consumer,
                                   @NonNull final State stateLocation,
                                   @NonNull final SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "setCurrentLocation started");

        final String url = ((AbsSDKEntity) consumer).getLink("legalResidence").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "legalResidence"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<Void> call = api.setCurrentLocationState(userToken, getEndpoint(url), stateLocation.getCode());
        call.enqueue(new RestErrorCallback<Void, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(@NonNull final Call<Void> call, @NonNull final Response<Void> response) {
                // The local consumer object is updated only after a successful response, and
                // before super.onResponse, so the caller's callback already sees the new state. A
                // failed call leaves the object unchanged.
                if (response.isSuccessful()) {
                    ((ConsumerImpl) consumer).setCurrentLocationState((StateImpl) stateLocation);
                }
                super.onResponse(call, response);
            }
        });
    }

    /**
     * Sends the consumer's allergies to the allergies link. Only entries whose isCurrent is true
     * are included, each as its term id in decimal text. If none is current, the list sent is
     * empty.
     */
    @Override
    public void updateAllergies(@NonNull final Consumer consumer,
                                @NonNull final List<Allergy> allergies,
                                @NonNull final SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "updateAllergies started");

        final String url = ((AbsSDKEntity) consumer).getLink("allergies").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "allergies"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final List<String> termIdStrings = new ArrayList<>();
        for (final Allergy allergy : allergies) {
            if (allergy.isCurrent()) {
                // Each allergy is cast to ConsumerHealthItemImpl to reach the term id; a term id
                // of 42 is sent as "42".
                final String termId = Long.toString(((ConsumerHealthItemImpl) allergy).getTermId());
                termIdStrings.add(termId);
            }
        }

        final Call<Void> call = api.updateAllergies(userToken, getEndpoint(url), termIdStrings);
        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Same scheme as updateAllergies for conditions: only current entries are sent, each as its
     * term id in decimal text, to the conditions link.
     */
    @Override
    public void updateConditions(@NonNull final Consumer consumer,
                                 @NonNull final List<Condition> conditions,
                                 @NonNull final SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "updateConditions started");

        final String url = ((AbsSDKEntity) consumer).getLink("conditions").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "conditions"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final List<String> termIdStrings = new ArrayList<>();
        for (final Condition condition : conditions) {
            if (condition.isCurrent()) {
                final String termId = Long.toString(((ConsumerHealthItemImpl) condition).getTermId());
                termIdStrings.add(termId);
            }
        }

        final Call<Void> call = api.updateConditions(userToken, getEndpoint(url), termIdStrings);
        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Saves changes to a consumer who is not a dependent. Three checks run first: the user header,
     * NotDependentRule, and ConsumerUpdateRule, which for HP consumers refuses changes to
     * non-editable personal, contact and address fields. Field validation then fills a map, and
     * any entry ends the call through onValidationFailure. Otherwise the update goes to the
     * consumer's href and is handled by PasswordErrorCallback.
     */
    @Override
    public void updateConsumer(@NonNull final ConsumerUpdate consumerUpdate,
                               @NonNull final SDKValidatedCallback<Consumer, SDKPasswordError> callback) {
        SdkLog.debug(TAG, "updateConsumer starting");

        final ConsumerUpdateImpl consumerUpdateImpl = (ConsumerUpdateImpl) consumerUpdate;
        // The consumer comes from the update object itself, so the href and header belong to the
        // consumer the update was created for.
        final ConsumerImpl consumer = (ConsumerImpl) consumerUpdateImpl.getConsumer();
        final String url = consumer.getHref();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new NotDependentRule(consumer),
            new ConsumerUpdateRule(consumerUpdate));

        final Map<String, String> validationErrors = new HashMap<>();
        validateConsumerUpdate(consumerUpdate, validationErrors);

        if (!validationErrors.isEmpty()) {
            SdkLog.warn(TAG, "updateConsumer validation failed with " + validationErrors.size() + " messages");
            callback.onValidationFailure(validationErrors);
            return;
        }

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<ConsumerWrapper> call = api.updateConsumer(userToken, getEndpoint(url), consumerUpdateImpl);
        call.enqueue(new PasswordErrorCallback<>(callback));
    }

    /**
     * Saves changes to a dependent, in the same way updateConsumer handles a consumer.
     * DependentRule requires a dependent, BaseConsumerUpdateRule enforces the HP restrictions on
     * name, gender and birth date, and validateDependentUpdate supplies the field errors.
     */
    @Override
    public void updateDependent(@NonNull final DependentUpdate dependentUpdate,
                                @NonNull final SDKValidatedCallback<Consumer, SDKError> callback) {
        SdkLog.debug(TAG, "updateDependent starting");

        final DependentUpdateImpl dependentUpdateImpl = (DependentUpdateImpl) dependentUpdate;
        final ConsumerImpl consumer = (ConsumerImpl) dependentUpdateImpl.getConsumer();
        final String url = consumer.getHref();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new DependentRule(consumer),
            new BaseConsumerUpdateRule(dependentUpdate));

        final Map<String, String> validationErrors = new HashMap<>();
        validateDependentUpdate(dependentUpdate, validationErrors);

        if (!validationErrors.isEmpty()) {
            SdkLog.warn(TAG, "updateDependent validation failed with " + validationErrors.size() + " messages");
            callback.onValidationFailure(validationErrors);
            return;
        }

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final Call<DependentWrapper> call = api.updateDependent(userToken, getEndpoint(url), dependentUpdateImpl);
        call.enqueue(new RestErrorCallback<DependentWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(@NonNull final Call<DependentWrapper> call, @NonNull final Response<DependentWrapper> response) {
                // Before delivery, the returned dependent gets the consumer id held by the local
                // dependent object, which getDependents sets through setConsumerId.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        response.body().getDependent().setConsumerId(consumer.getConsumerId());
                    }
                }
                super.onResponse(call, response);
            }
        });
    }

    /**
     * Sends the consumer's medications as encrypted ids. Unlike allergies and conditions, there is
     * no isCurrent filter, so every element is sent, in list order.
     */
    @Override
    public void updateMedications(@NonNull final Consumer consumer,
                                  @NonNull final List<Medication> medications,
                                  @NonNull final SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "updateMedications started");

        final String url = ((AbsSDKEntity) consumer).getLink("medications").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "medications"));

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);

        final List<String> medicationIds = new ArrayList<>();
        for (final Medication medication : medications) {
            medicationIds.add(((AbsIdEntity) medication).getId().getEncryptedId());
        }

        final Call<Void> call = api.updateMedications(userToken, getEndpoint(url), medicationIds);
        RestErrorCallback.enqueue(callback, call);
    }

    /**
     * Saves vitals, optionally tied to a visit. validateVitals checks them against the system
     * configuration first, and any error ends the call through onValidationFailure. Each
     * measurement is passed to the API as its own parameter, even when null.
     */
    @Override
    public void updateVitals(@NonNull final Consumer consumer,
                             @NonNull final Vitals vitals,
                             @Nullable final VisitContext visitContext,
                             @NonNull final SDKValidatedCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "updateVitals started");

        final String url = ((AbsSDKEntity) consumer).getLink("vitals").getUrl();
        final String userToken = getUserAuthHeader(url);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(userToken),
            new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "vitals"));

        final Map<String, String> validationErrors = new HashMap<>();
        validateVitals(vitals, validationErrors);

        if (!validationErrors.isEmpty()) {
            callback.onValidationFailure(validationErrors);
            return;
        }

        final ConsumerAPI api = authHelper.getJsonApi(url, ConsumerAPI.class);
        String vitalsId = null;
        if (visitContext != null) {
            vitalsId = Long.toString(((VisitContextImpl) visitContext).getCreationTime());
        }

        final Call<Void> call = api.updateVitals(userToken, getEndpoint(url), vitalsId, vitals.getSystolic(), vitals.getDiastolic(), vitals.getTemperature(),
            vitals.getWeight(), vitals.getWeightMajor(), vitals.getWeightMinor(), vitals.getHeightMajor(), vitals.getHeightMinor(), vitals.getPulse());

        call.enqueue(new RestErrorCallback<>(callback));
    }

    /**
     * Validates a new consumer enrollment into the caller's map. The enrollment-only rules come
     * first: the disclaimer must be accepted, an email is required and must be well formed, and a
     * current location is required. The shared checks in checkConsumerUpdate then run with isNew
     * true, which makes birth date and gender mandatory and the address mandatory where
     * configured.
     */
    @Override
    public void validateConsumerEnrollment(@NonNull final ConsumerEnrollment consumerEnrollment, @NonNull final Map<String, String> validationErrors) {
        if (!consumerEnrollment.isAcceptedDisclaimer()) {
            validationErrors.put("acceptedDisclaimer", "FIELD_INVALID_SELECTION");
        }

        if (TextUtils.isEmpty(consumerEnrollment.getEmail())) {
            validationErrors.put("email", "FIELD_REQUIRED");
        } else if (!TextUtils.isEmpty(consumerEnrollment.getEmail()) && !ValidationUtils.isValidEmail(consumerEnrollment.getEmail())) {
            validationErrors.put("email", "FIELD_INVALID_FORMAT");
        }

        if (consumerEnrollment.getCurrentLocationState() == null) {
            validationErrors.put("currentLocation", "FIELD_REQUIRED");
        }

        // For a malformed email, checkConsumerUpdate writes the same key and value again. For an
        // empty one it adds nothing, so FIELD_REQUIRED stays in place.
        checkConsumerUpdate(true, consumerEnrollment, validationErrors);
        addHeaders("validateConsumerEnrollment", validationErrors);
    }

    /**
     * Applies only the shared checks, with isNew false, so a missing birth date or gender is not
     * flagged on updates.
     */
    @Override
    public void validateConsumerUpdate(@NonNull final ConsumerUpdate consumerUpdate, @NonNull final Map<String, String> validationErrors) {
        checkConsumerUpdate(false, consumerUpdate, validationErrors);
    }

    /**
     * Dependents skip the email, address and locale checks and get only the name, birth-date and
     * gender rules, with isNew true.
     */
    @Override
    public void validateDependentEnrollment(@NonNull final DependentEnrollment dependentEnrollment, @NonNull final Map<String, String> validationErrors) {
        checkBaseConsumerFields(true, dependentEnrollment, validationErrors);
        addHeaders("validateDependentEnrollment", validationErrors);
    }

    /**
     * Applies the same dependent checks as enrollment, but with isNew false, so missing birth date
     * and gender are not flagged.
     */
    @Override
    public void validateDependentUpdate(@NonNull final DependentUpdate dependentUpdate, @NonNull final Map<String, String> validationErrors) {
        checkBaseConsumerFields(false, dependentUpdate, validationErrors);
    }

    /**
     * Checks each supplied measurement against limits from the system configuration, treating null
     * as not supplied. Later checks can overwrite an earlier entry under the same key, and blood
     * pressure must be given as a pair. Weight and height totals are computed by
     * VitalsMeasurements from the major and minor parts.
     */
    @Override
    public void validateVitals(@NonNull final Vitals vitals, @NonNull final Map<String, String> validationErrors) {

        final VitalsMeasurements vitalsMeasurements = new VitalsMeasurements();
        final SystemConfigurationImpl systemConfiguration = (SystemConfigurationImpl) getSdk().getConfiguration();

        // Both bounds are inclusive: a value equal to the configured minimum or maximum passes.
        if (vitals.getDiastolic() != null) {
            if (vitals.getDiastolic() < systemConfiguration.getMinDiastolicMeasurement() || vitals.getDiastolic() > systemConfiguration.getMaxDiastolicMeasurement()) {
                validationErrors.put("vitals.diastolic", "FIELD_OUT_OF_RANGE");
            }
        }

        if (vitals.getSystolic() != null) {
            if (vitals.getSystolic() < systemConfiguration.getMinSystolicMeasurement() || vitals.getSystolic() > systemConfiguration.getMaxSystolicMeasurement()) {
                validationErrors.put("vitals.systolic", "FIELD_OUT_OF_RANGE");
            }
        }

        // Runs after the range checks and writes the same key, so a diastolic value that is both
        // out of range and above systolic ends as FIELD_INVALID_VALUE. For example, systolic 80
        // with diastolic 120 gives that entry, while equal values pass.
        if (vitals.getSystolic() != null && vitals.getDiastolic() != null) {
            if (vitals.getDiastolic() > vitals.getSystolic()) {
                SdkLog.error(TAG, "vitals: diastolic cannot be higher than systolic");
                validationErrors.put("vitals.diastolic", "FIELD_INVALID_VALUE");
            }
        }

        if (vitals.getTemperature() != null) {
            if (vitals.getTemperature() < systemConfiguration.getMinTemperatureMeasurement() ||
                vitals.getTemperature() > systemConfiguration.getMaxTemperatureMeasurement()) {
                validationErrors.put("vitals.temperature", "FIELD_OUT_OF_RANGE");
            }
        }

        // A systolic value without a diastolic one, or the reverse, marks the missing partner as
        // FIELD_PART_OF_SET. Both null passes.
        if ((vitals.getDiastolic() == null) && (vitals.getSystolic() != null)) {
            validationErrors.put("vitals.diastolic", "FIELD_PART_OF_SET");
        }

        if ((vitals.getSystolic() == null) && (vitals.getDiastolic() != null)) {
            validationErrors.put("vitals.systolic", "FIELD_PART_OF_SET");
        }

        // Plain weight uses fixed bounds of 0 to 1500 inclusive rather than configured ones, so
        // 1500 passes and 1501 fails.
        if ((vitals.getWeight() != null) && ((vitals.getWeight() < 0) || (vitals.getWeight() > 1500))) {
            validationErrors.put("vitals.weight", "FIELD_OUT_OF_RANGE");
        }

        // The weight block runs when either part is present, and the total check then covers both.
        // A total out of range is reported under weightMajor even when only the minor part was
        // given.
        final boolean hasWeightMajor = (vitals.getWeightMajor() != null);
        final boolean hasWeightMinor = (vitals.getWeightMinor() != null);
        if (hasWeightMajor || hasWeightMinor) {

            if (hasWeightMinor && (vitals.getWeightMinor() < systemConfiguration.getMinWeightMinorMeasurement() || vitals.getWeightMinor() > systemConfiguration.getMaxWeightMinorMeasurement())) {
                validationErrors.put("vitals.weightMinor", "FIELD_OUT_OF_RANGE");
            }

            final double weightTotal = vitalsMeasurements.getTotalWeight(vitals.getWeightMajor(), vitals.getWeightMinor());
            // The lower bound is exclusive and the upper one inclusive: a total equal to the
            // configured must-be-greater-than value fails, while a total equal to the maximum
            // passes.
            if (weightTotal <= systemConfiguration.getWeightMeasurementTotalMustBeGreaterThan() || weightTotal > systemConfiguration.getMaxTotalWeightMeasurement()) {
                validationErrors.put("vitals.weightMajor", "FIELD_OUT_OF_RANGE");
            }
        }

        // Height follows the same scheme as weight, with its own minor-part range and total
        // limits, and errors under heightMinor and heightMajor.
        final boolean hasHeightMajor = (vitals.getHeightMajor() != null);
        final boolean hasHeightMinor = (vitals.getHeightMinor() != null);
        if (hasHeightMajor || hasHeightMinor) {

            if (hasHeightMinor && (vitals.getHeightMinor() < systemConfiguration.getMinHeightMinorMeasurement() || vitals.getHeightMinor() > systemConfiguration.getMaxHeightMinorMeasurement())) {
                validationErrors.put("vitals.heightMinor", "FIELD_OUT_OF_RANGE");
            }

            final double heightTotal = vitalsMeasurements.getTotalHeight(vitals.getHeightMajor(), vitals.getHeightMinor());
            if (heightTotal <= systemConfiguration.getHeightMeasurementTotalMustBeGreaterThan() || heightTotal > systemConfiguration.getMaxTotalHeightMeasurement()) {
                validationErrors.put("vitals.heightMajor", "FIELD_OUT_OF_RANGE");
            }
        }

        // Pulse uses configured inclusive bounds, like blood pressure and temperature.
        if (vitals.getPulse() != null) {
            if (vitals.getPulse() < systemConfiguration.getMinPulseMeasurement() || vitals.getPulse() > systemConfiguration.getMaxPulseMeasurement()) {
                validationErrors.put("vitals.pulse", "FIELD_OUT_OF_RANGE");
            }
        }

        addHeaders("validateVitals", validationErrors);
    }

    /**
     * Shared validation for enrollment and consumer updates. Email is checked only for format, and
     * only when non-empty. Address rules depend on isNew and the configuration, and the preferred
     * locale is checked against the SDK's supported locales. The name, birth-date and gender rules
     * of checkBaseConsumerFields then write into the same map.
     */
    private void checkConsumerUpdate(final boolean isNew, @NonNull final AbsConsumerUpdate absConsumerUpdate, @NonNull final Map<String, String> validationErrors) {
        if (!TextUtils.isEmpty(absConsumerUpdate.getEmail()) && !ValidationUtils.isValidEmail(absConsumerUpdate.getEmail())) {
            validationErrors.put("email", "FIELD_INVALID_FORMAT");
        }

        // The address is required only for new consumers, and only when the configuration asks for
        // it. isNew and the multi-country flag are passed on as well, and errors are keyed under
        // the address prefix.
        ValidationUtils.validateAddress(isNew && getSdk().getConfiguration().isConsumerAddressRequired(), isNew,
            absConsumerUpdate.getAddress(), getSdk().getConfiguration().isMultiCountry(), validationErrors, "address");

        ValidationUtils.validatePreferredLocale(absConsumerUpdate.getPreferredLocale(), getSdk().getSupportedLocales(), validationErrors);

        checkBaseConsumerFields(isNew, (BaseConsumerUpdate) absConsumerUpdate, validationErrors);

        addHeaders("validateConsumerUpdate", validationErrors);
    }

    /**
     * Name, birth-date and gender rules common to consumers and dependents. Names must have text
     * according to ValidationUtils.hasText. A birth date is required only when isNew, must be a
     * valid date if present, and must not lie after the current time. Gender requirements apply
     * only when isNew.
     */
    private void checkBaseConsumerFields(final boolean isNew, @NonNull final BaseConsumerUpdate baseConsumerUpdate, @NonNull final Map<String, String> validationErrors) {

        if (!ValidationUtils.hasText(baseConsumerUpdate.getFirstName())) {
            validationErrors.put("firstName", "FIELD_REQUIRED");
        }

        if (!ValidationUtils.hasText(baseConsumerUpdate.getLastName())) {
            validationErrors.put("lastName", "FIELD_REQUIRED");
        }

        // The chain reports at most one birth-date error: required if new and missing, invalid
        // format if present but not a valid date, invalid value if valid but in the future. A
        // birth date equal to now passes, because only after is tested.
        if (isNew && baseConsumerUpdate.getDob() == null) {
            validationErrors.put("dob", "FIELD_REQUIRED");
        } else if (baseConsumerUpdate.getDob() != null && !baseConsumerUpdate.getDob().isValidDate()) {
            validationErrors.put("dob", "FIELD_INVALID_FORMAT");
        } else if (baseConsumerUpdate.getDob() != null && baseConsumerUpdate.getDob().isValidDate()) {
            final Date dob = baseConsumerUpdate.getDob().toDate();
            if (dob.after(Calendar.getInstance().getTime())) {
                validationErrors.put("dob", "FIELD_INVALID_VALUE");
            }
        }

        // With gender support on, a new record needs both getGender (reported as biologicalSex)
        // and a gender identity key (reported as gender). With it off, only getGender is required,
        // and its error is keyed gender.
        final boolean gendersRequired = getSdk().getConfiguration().isGenderSupportEnabled();
        if (gendersRequired) {
            if (isNew && baseConsumerUpdate.getGender() == null) {
                validationErrors.put("biologicalSex", "FIELD_REQUIRED");
            }

            if (isNew && (baseConsumerUpdate.getGenderIdentityKey() == null)) {
                validationErrors.put("gender", "FIELD_REQUIRED");
            }
        } else {
            if (isNew && (baseConsumerUpdate.getGender() == null)) {
                validationErrors.put("gender", "FIELD_REQUIRED");
            }
        }
    }

    /**
     * Passes only when the authentication carries an outstanding disclaimer; used by
     * acceptOutstandingDisclaimer.
     */
    public static class OutstandingDisclaimerRule extends ValidationUtils.BooleanCheck {
        public OutstandingDisclaimerRule(@NonNull final Authentication auth) {
            super(auth.getOutstandingDisclaimer() != null);
        }

        @Override
        public String getErrorMessage() {
            return "authentication does not have outstanding disclaimer";
        }
    }

    /**
     * Passes when the authentication does not need enrollment completion; used by getConsumer and
     * getLegalNotice.
     */
    public static class PartialEnrollmentRule extends ValidationUtils.BooleanCheck {
        public PartialEnrollmentRule(@NonNull final Authentication auth) {
            super(!auth.getNeedsToCompleteEnrollment());
        }

        @Override
        public String getErrorMessage() {
            return "Cannot fetch a partially enrolled consumer";
        }
    }

    /**
     * The inverse of PartialEnrollmentRule: passes only while enrollment still needs completion,
     * and guards completeRegistration.
     */
    public static class NotFullyEnrolledRule extends ValidationUtils.BooleanCheck {
        public NotFullyEnrolledRule(@NonNull final Authentication auth) {
            super(auth.getNeedsToCompleteEnrollment());
        }

        @Override
        public String getErrorMessage() {
            return "Consumer is already fully enrolled";
        }
    }

    /**
     * Passes for any consumer type other than the string HP, including a null type, because the
     * comparison is made as HP.equals(type).
     */
    public static class DtcConsumerRule extends ValidationUtils.BooleanCheck {
        public DtcConsumerRule(@NonNull final Consumer consumer) {
            super(!"HP".equals(consumer.getConsumerType()));
        }

        @Override
        public String getErrorMessage() {
            return "consumer must be of type DTC to perform this operation";
        }
    }

    /**
     * Accepts a missing limit or any non-negative value: null and 0 pass, while -1 fails. Used by
     * searchPastProviders.
     */
    public static class PositiveLimitRule extends ValidationUtils.ValidationCheck<Integer> {
        public PositiveLimitRule(@Nullable final Integer value) {
            super(value);
        }

        @Override
        public boolean isValid() {
            return value == null || value >= 0;
        }

        @Override
        public String getErrorMessage() {
            return "limit must be greater than or equal to zero";
        }
    }

    /**
     * Passes only for dependents; guards updateDependent.
     */
    public static class DependentRule extends ValidationUtils.BooleanCheck {
        public DependentRule(@NonNull final Consumer consumer) {
            super(consumer.isDependent());
        }

        @Override
        public String getErrorMessage() {
            return "Cannot perform this action for a consumer which is not a dependent";
        }
    }

    /**
     * Passes only for consumers that are not dependents; guards updateConsumer.
     */
    public static class NotDependentRule extends ValidationUtils.BooleanCheck {
        public NotDependentRule(@NonNull final Consumer consumer) {
            super(!consumer.isDependent());
        }

        @Override
        public String getErrorMessage() {
            return "Cannot perform this action for a dependent";
        }
    }

    /**
     * Extends the HP restrictions of BaseConsumerUpdateRule to email, phone and address. The base
     * check runs first, and if it fails its changed-field list is kept for the error message. If
     * it passes, the list is rebuilt for the contact and address fields, so the message names only
     * those.
     */
    public static class ConsumerUpdateRule extends BaseConsumerUpdateRule {

        public ConsumerUpdateRule(@NonNull final ConsumerUpdate value) {
            super(value);
        }

        @Override
        public boolean isValid() {
            boolean result = super.isValid();
            if (!result) {
                return false;
            }

            this.changedFields = new ArrayList<>();
            final Consumer consumer = ((ConsumerUpdateImpl) update).getConsumer();

            // Only HP consumers are restricted; for other types, result stays true from the base
            // check.
            if ("HP".equals(consumer.getConsumerType())) {
                final ConsumerUpdate consumerUpdate = (ConsumerUpdate) update;
                addIfChanged(changedFields, "email", consumer.getEmail(), consumerUpdate.getEmail());
                addIfChanged(changedFields, "phone", consumer.getPhone(), consumerUpdate.getPhone());

                // A null address in the update means the address is not being changed, so no
                // address part is compared.
                if (consumerUpdate.getAddress() != null) {
                    addAddressChanges(changedFields, consumer.getAddress(), consumerUpdate.getAddress());
                }
                // Valid only when no protected contact or address field changed. An HP consumer
                // whose non-editable phone changes gets phone in the list, and the rule fails.
                result = changedFields.isEmpty();
            }
            return result;
        }

        /**
         * Compares the address part by part, with the state compared by its code, each through
         * addIfChanged, so editable parts are ignored.
         */
        private void addAddressChanges(@NonNull final ArrayList<String> changedFields, @NonNull final Address consumerAddress, @NonNull final Address updatedAddress) {
            addIfChanged(changedFields, "address1", consumerAddress.getAddress1(), updatedAddress.getAddress1());
            addIfChanged(changedFields, "address2", consumerAddress.getAddress2(), updatedAddress.getAddress2());
            addIfChanged(changedFields, "city", consumerAddress.getCity(), updatedAddress.getCity());
            addIfChanged(changedFields, "state", consumerAddress.getState().getCode(), updatedAddress.getState().getCode());
            addIfChanged(changedFields, "zipCode", consumerAddress.getZipCode(), updatedAddress.getZipCode());
        }
    }

    /**
     * Refuses changes to protected personal fields of HP consumers. isValid fills changedFields
     * with each non-editable field whose value changed and passes only when the list is empty.
     * getErrorMessage reads that list, so the message reflects the latest isValid call.
     */
    public static class BaseConsumerUpdateRule extends ValidationUtils.ValidationCheck<BaseConsumerUpdate> {
        /**
         * Typed reference to the same object handed to the superclass, kept for the
         * BaseConsumerUpdate getters.
         */
        final BaseConsumerUpdate update;
        /**
         * Package-visible so ConsumerUpdateRule can replace it. It starts empty, so
         * getErrorMessage called before any isValid lists no fields.
         */
        ArrayList<String> changedFields = new ArrayList<>();

        public BaseConsumerUpdateRule(@NonNull final BaseConsumerUpdate value) {
            super(value);
            update = value;
        }

        @Override
        public boolean isValid() {
            // Reset on each call, so fields from an earlier evaluation never leak into the
            // message.
            this.changedFields = new ArrayList<>();
            final Consumer consumer = ((BaseConsumerUpdateImpl) update).getConsumer();

            boolean result = true;

            // Name parts go through addIfChanged and its valuesDiffer rules. Gender, gender
            // identity and birth date are compared below, each flagged only when the update
            // supplies a different value and the field is not editable.
            if ("HP".equals(consumer.getConsumerType())) {
                addIfChanged(changedFields, "firstName", consumer.getFirstName(), update.getFirstName());
                addIfChanged(changedFields, "middleInitial", consumer.getMiddleInitial(), update.getMiddleInitial());
                addIfChanged(changedFields, "middleName", consumer.getMiddleName(), update.getMiddleName());
                addIfChanged(changedFields, "lastName", consumer.getLastName(), update.getLastName());
            if (update.getGender() != null && !consumer.getGender().equals(update.getGender())) {
                if (!update.isEditable("gender")) {
                        changedFields.add("gender");
                }
            }
            // Gender identity uses the gender editability key, so a changed identity and a changed
            // gender both report as gender.
            if (((BaseConsumerUpdateImpl) update).getGenderIdentityKey() != null && !consumer.getGenderIdentity().equals(((BaseConsumerUpdateImpl) update).getGenderIdentityKey())) {
                if (!update.isEditable("gender")) {
                        changedFields.add("gender");
                }
            }
            // A null birth date in the update counts as unchanged.
            if (update.getDob() != null && !update.getDob().equals(consumer.getDob())) {
                if (!update.isEditable("dob")) {
                        changedFields.add("dob");
                }
            }
                // For consumers that are not HP, this line is skipped and result stays true.
                result = changedFields.isEmpty();
            }
            return result;
        }

        /**
         * Joins the changed fields with commas and ends with a period. Email and city give: The
         * following fields cannot be changed for consumers of type HP: email, city.
         */
        @Override
        public String getErrorMessage() {
            final StringBuilder sb = new StringBuilder();
            sb.append("The following fields cannot be changed for consumers of type HP: ");
            final int total = changedFields.size();
            for (int i = 0; i < total; i++) {
                sb.append(changedFields.get(i));
                if (i != total - 1) {
                    sb.append(", ");
                }
            }
            sb.append(".");

            return sb.toString();
        }

        /**
         * Adds the key only when the value changed and the update marks the field as not editable;
         * an editable field may change freely.
         */
        public void addIfChanged(@NonNull final ArrayList<String> fields, @NonNull final String key, final String oldValue, final String newValue) {
            final boolean valuedChanged = valuesDiffer(oldValue, newValue);
            final boolean editable = update.isEditable(key);
            if (valuedChanged && !editable) {
                fields.add(key);
            }
        }

        /**
         * Both values empty or null means no change, and a null on either side also means no
         * change, even when the other side has text. Otherwise two strings differ when not equal:
         * old A with new empty counts as a change, and so does old empty with new B, while old
         * null with new B does not.
         */
        public boolean valuesDiffer(final String oldValue, final String newValue) {
            if (TextUtils.isEmpty(oldValue) && TextUtils.isEmpty(newValue)) {
                return false;
            } else if (newValue == null) {
                return false;
            } else if (oldValue == null) {
                return false;
            } else if (newValue.equals(oldValue)) {
                return false;
            } else {
                return true;
            }
        }

    }
}
