/*
 * Carries out a consumer's appointment operations against the REST API: scheduling, cancelling,
 * finding, listing and updating appointments, and reading or updating appointment readiness. Each
 * operation resolves a URL (a named link on the consumer or appointment, an SDK base link, or the
 * appointment's href), gets the user auth header for it, runs ValidationUtils.validateAll, builds
 * a ConsumerAPI call through authHelper.getJsonApi with getEndpoint of that URL, and enqueues it
 * with a RestErrorCallback wrapping the caller's callback. Successful responses that carry
 * appointments pass through processAppointment or processAppointments before the callback. The two
 * scheduleAppointment overloads differ only in how they derive the parent visit id.
 */
package com.taldavo.sdk.internal.consumer;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKLaunchParams;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.consumer.AppointmentReadiness;
import com.taldavo.sdk.entity.consumer.AppointmentUpdateRequest;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.ReminderOption;
import com.taldavo.sdk.entity.provider.ProviderInfo;
import com.taldavo.sdk.entity.visit.Appointment;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.entity.visit.VisitReportDetail;
import com.taldavo.sdk.internal.api.ConsumerAPI;
import com.taldavo.sdk.internal.callback.RestErrorCallback;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.SDKLaunchParamsImpl;
import com.taldavo.sdk.internal.entity.consumer.AppointmentReadinessImpl;
import com.taldavo.sdk.internal.entity.consumer.AppointmentReadinessRequest;
import com.taldavo.sdk.internal.entity.consumer.AppointmentUpdateRequestImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.visit.AppointmentImpl;
import com.taldavo.sdk.internal.entity.visit.VisitReportDetailImpl;
import com.taldavo.sdk.internal.entity.wrapper.AppointmentWrapper;
import com.taldavo.sdk.internal.entity.wrapper.AppointmentsWrapper;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.util.ValidationUtils;
import com.taldavo.sdk.manager.ConsumerAppointmentManager;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SDKValidatedCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

public class ConsumerAppointmentManagerImpl extends BaseSdkManager implements ConsumerAppointmentManager {

    /**
     * Log tag for the SdkLog calls in this class; the image loader inherited from the base class
     * logs under the base class tag.
     */
    private static final String className = "com.taldavo.sdk.internal.b.b";

    public ConsumerAppointmentManagerImpl(AWSDK sdk) {
        super(sdk);
    }

    @Override
    public void scheduleAppointment(Consumer newConsumer, ProviderInfo providerInfo, Date dateTime, String notesToProvider, ReminderOption firstReminderOption, ReminderOption secondReminderOption, Visit visit, SDKValidatedCallback<Void, SDKError> callback) {
        SdkLog.debug(className, "scheduleAppointment started");
        // A null visit sends no id; otherwise the visit's encrypted id fills the same parent-visit
        // parameter that the reconnect overload uses.
        String visitId = visit != null ? ((AbsIdEntity) visit).getId().getEncryptedId() : null;
        scheduleAppointmentRequest((AbsSDKEntity) newConsumer, providerInfo, dateTime, notesToProvider, firstReminderOption, secondReminderOption, callback, visitId);
    }


    @Override
    public void scheduleAppointment(Consumer newConsumer, ProviderInfo providerInfo, Date dateTime, String notesToProvider, ReminderOption firstReminderOption, ReminderOption secondReminderOption, VisitReportDetail visitReportDetail, SDKValidatedCallback<Void, SDKError> callback) {
        SdkLog.debug(className, "scheduleAppointment reconnect started");
        // Reconnect variant: the parent id comes from the report's engagement id rather than a
        // visit id, and both overloads then share scheduleAppointmentRequest.
        String reconnectedParentVisitId = visitReportDetail != null ? ((VisitReportDetailImpl) visitReportDetail).getEngagementId().getEncryptedId() : null;
        scheduleAppointmentRequest((AbsSDKEntity) newConsumer, providerInfo, dateTime, notesToProvider, firstReminderOption, secondReminderOption, callback, reconnectedParentVisitId);
    }

    private void scheduleAppointmentRequest(AbsSDKEntity newConsumer, ProviderInfo providerInfo, Date dateTime, String notesToProvider, ReminderOption firstReminderOption, ReminderOption secondReminderOption, SDKValidatedCallback<Void, SDKError> callback, String reconnectedParentVisitId) {
        final String HREF = "scheduleAppointment";
        // The link is resolved before validation because the user auth header is looked up for
        // that exact URL.
        final String link = newConsumer.getLink(HREF).getUrl();
        String authHeader = getUserAuthHeader(link);

        // Runs the consumer-present check on the auth header and the link-supported check for
        // scheduleAppointment on this consumer before any field is read.
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authHeader),
                new ValidationUtils.LinkSupportedCheck(newConsumer, HREF));

        final HashMap<String, String> errors = new HashMap<String, String>();
        //Check if appointment date is in the future.
        final Date currentDate = new Date();
        // Compares milliseconds, so a time equal to now is rejected as well as past ones: with now
        // at 1000 ms, 1000 fails and 1001 passes; this is the only client-side field check, so
        // errors holds at most one entry.
        if (dateTime.getTime() <= currentDate.getTime()) {
            errors.put("appointmentDate", "FIELD_OUT_OF_RANGE");
        }
        // On failure no request is made: the map goes to addHeaders for logging and then to
        // onValidationFailure.
        if (!errors.isEmpty()) {
            addHeaders(HREF, errors);
            callback.onValidationFailure(errors);
        } else {
            ConsumerImpl consumer = (ConsumerImpl) newConsumer;
            // A dependent is booked under its parent's consumer id with its own id sent as
            // dependentId; a non-dependent uses its own id and dependentId stays null.
            String consumerId = (consumer.isDependent() ? consumer.getConsumerId() : consumer.getId()).getEncryptedId();

            String providerId = ((AbsIdEntity) providerInfo).getId().getEncryptedId();
            // providerInfo and its practice info must be AbsIdEntity implementations, since only
            // their encrypted ids are sent.
            String practiceId = ((AbsIdEntity) providerInfo.getPracticeInfo()).getId().getEncryptedId();
            // Formatted in the device's default time zone, so the same Date can produce different
            // strings on devices set to different zones.
            String appointmentDate = ValidationUtils.formatDateInZone(dateTime, TimeZone.getDefault());
            String dependentId = consumer.isDependent() ? consumer.getId().getEncryptedId() : null;
            final Call<Void> call = authHelper.getJsonApi(link, ConsumerAPI.class).scheduleAppointment(authHeader, getEndpoint(link), providerId,
                    consumerId, practiceId, appointmentDate, notesToProvider, dependentId,
                    firstReminderOption != null ? firstReminderOption.getValue() : null,
                    secondReminderOption != null ? secondReminderOption.getValue() : null, true, reconnectedParentVisitId);
            // Asynchronous: the method returns before the server answers, and RestErrorCallback
            // relays success or error to the caller's callback.
            call.enqueue(new RestErrorCallback<>(callback));

        }
    }

    @Override
    public void cancelAppointment(Consumer newConsumer, Appointment appointment, SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(className, "cancelAppointment started");

        AbsSDKEntity impl = (AbsSDKEntity) appointment;

        // The cancel link comes from the appointment entity, not the consumer, so the
        // link-supported check runs against the appointment.
        final String HREF = "cancelAppt";
        final String link = impl.getLink(HREF).getUrl();
        String authHeader = getUserAuthHeader(link);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authHeader),
                new ValidationUtils.LinkSupportedCheck(impl, HREF));


        // The static enqueue helper is used where the response needs no processing before it
        // reaches the callback.
        RestErrorCallback.enqueue(callback, authHelper.getJsonApi(link, ConsumerAPI.class).cancelAppointment(authHeader, getEndpoint(link), null));

    }

    @Override
    public void findAppointment(Consumer newConsumer, String appointmentId, SDKCallback<Appointment, SDKError> callback) {

        SdkLog.debug(className, "findAppointment started");

        AbsSDKEntity consumerImpl = (AbsSDKEntity) newConsumer;
        final String HREF = "appointmentDeepLink";
        final String link = consumerImpl.getLink(HREF).getUrl();
        String authHeader = getUserAuthHeader(link);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authHeader),
                new ValidationUtils.LinkSupportedCheck(consumerImpl, HREF));

        // The anonymous subclass runs processAppointment before super.onResponse, so the
        // appointment has its consumer proxy applied before it is handed on; swapping the two
        // calls would pass it on unprocessed.
        Call<AppointmentWrapper> call = authHelper.getJsonApi(link, ConsumerAPI.class).findAppointment(authHeader, getEndpoint(link), appointmentId, false);
        call.enqueue(new RestErrorCallback<AppointmentWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(Call<AppointmentWrapper> call, Response<AppointmentWrapper> response) {
                processAppointment(response);
                super.onResponse(call, response);
            }
        });
    }

    @Override
    public void findAppointmentBySourceId(Consumer newConsumer, String sourceId, SDKCallback<Appointment, SDKError> callback) {
        SdkLog.debug(className, "findAppointmentBySourceId started");
        AbsSDKEntity consumerImpl = (AbsSDKEntity) newConsumer;
        final String HREF = "appointmentDeepLink";
        final String link = consumerImpl.getLink(HREF).getUrl();
        String authHeader = getUserAuthHeader(link);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authHeader),
                new ValidationUtils.LinkSupportedCheck(consumerImpl, HREF));

        // Same flow as findAppointment, looked up by source id over the same appointmentDeepLink
        // link.
        Call<AppointmentWrapper> call = authHelper.getJsonApi(link, ConsumerAPI.class).findAppointmentBySourceId(authHeader, getEndpoint(link), sourceId, false);
        call.enqueue(new RestErrorCallback<AppointmentWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(Call<AppointmentWrapper> call, Response<AppointmentWrapper> response) {
                processAppointment(response);
                super.onResponse(call, response);
            }
        });
    }

    @Override
    public void getAppointment(Consumer newConsumer, SDKLaunchParams launchParams, SDKCallback<Appointment, SDKError> callback) {

        SdkLog.debug(className, "getAppointment started");

        final String HREF = "telehealthAppointment";
        // Unlike the other lookups, the link comes from the SDK's base links, so validation checks
        // the launch params with AppointmentCheck instead of a consumer link.
        final String link = getSdk().getBaseLink(HREF).getUrl();
        String authHeader = getUserAuthHeader(link);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authHeader),
                new ValidationUtils.AppointmentCheck(launchParams, false));

        // launchParams must be an SDKLaunchParamsImpl; its engagement id selects the appointment.
        Call<AppointmentWrapper> call = authHelper.getJsonApi(link, ConsumerAPI.class).getAppointment(authHeader, getEndpoint(link), ((SDKLaunchParamsImpl) launchParams).getEngagementId(), false);
        call.enqueue(new RestErrorCallback<AppointmentWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(Call<AppointmentWrapper> call, Response<AppointmentWrapper> response) {
                processAppointment(response);
                super.onResponse(call, response);
            }
        });

    }

    @Override
    public void getAppointmentReadiness(Consumer newConsumer, SDKCallback<AppointmentReadiness, SDKError> callback) {
        SdkLog.debug(className, "Retrieving Appointment Readiness");

        AbsSDKEntity consumerImpl = (AbsSDKEntity) newConsumer;
        final String HREF = "appointmentReadiness";
        final String link = consumerImpl.getLink(HREF).getUrl();

        String authHeader = getUserAuthHeader(link);
        // Besides the consumer checks, the SDK configuration must have appointment readiness
        // enabled.
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authHeader),
                new ValidationUtils.LinkSupportedCheck(consumerImpl, HREF),
                new ValidationUtils.AppointmentReadinessCheck(getSdk().getConfiguration().isAppointmentReadinessEnabled()));

        RestErrorCallback.enqueue(callback, authHelper.getJsonApi(link, ConsumerAPI.class).getAppointmentReadiness(authHeader, getEndpoint(link)));
    }

    @Override
    public void getAppointments(Consumer newConsumer, SDKLocalDate date, SDKCallback<List<Appointment>, SDKError> callback) {

        SdkLog.debug(className, "getAppointments started");
        AbsSDKEntity consumerImpl = (AbsSDKEntity) newConsumer;
        final String HREF = "appointments";
        final String link = consumerImpl.getLink(HREF).getUrl();
        String authHeader = getUserAuthHeader(link);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authHeader),
                new ValidationUtils.LinkSupportedCheck(consumerImpl, HREF));

        // A null date sends no date value; otherwise the date's toString form is sent.
        Call<AppointmentsWrapper> call = authHelper.getJsonApi(link, ConsumerAPI.class).getAppointments(authHeader, getEndpoint(link), date != null ? date.toString() : null);
        call.enqueue(new RestErrorCallback<AppointmentsWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(Call<AppointmentsWrapper> call, Response<AppointmentsWrapper> response) {
                // Each appointment in the list is processed before super.onResponse hands the
                // result on.
                processAppointments(response);
                super.onResponse(call, response);
            }
        });
    }

    /**
     * Factories for blank objects; the update methods cast their arguments to these implementation
     * types, so objects of any other AppointmentReadiness or AppointmentUpdateRequest
     * implementation fail those casts.
     */
    @Override
    public AppointmentReadiness newAppointmentReadiness() {
        return new AppointmentReadinessImpl();
    }

    @Override
    public AppointmentUpdateRequest newAppointmentUpdateRequest() {
        return new AppointmentUpdateRequestImpl();
    }

    @Override
    public void updateAppointment(Consumer newConsumer, AppointmentUpdateRequest request, SDKCallback<Appointment, SDKError> callback) {
        SdkLog.debug(className, "updateAppointment started");
        // The target is the appointment's own href, so UrlCheck verifies it in place of a named
        // link check; request.getAppointment() must be an AppointmentImpl.
        AppointmentImpl appointmentImpl = (AppointmentImpl) request.getAppointment();
        final String link = appointmentImpl.getHref();
        final Call<AppointmentWrapper> call;
        String authHeader = getUserAuthHeader(link);

        ValidationUtils.validateAll(new ValidationUtils.UrlCheck(link),
                new ValidationUtils.ConsumerPresentCheck(authHeader));

        AppointmentUpdateRequestImpl requestImpl = (AppointmentUpdateRequestImpl) request;
        // The request implementation itself is passed to the API as the update payload.
        call = authHelper.getJsonApi(link, ConsumerAPI.class).updateAppointment(authHeader, getEndpoint(link), requestImpl);
        call.enqueue(new RestErrorCallback<AppointmentWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(Call<AppointmentWrapper> call, Response<AppointmentWrapper> response) {
                processAppointment(response);
                super.onResponse(call, response);
            }
        });
    }

    @Override
    public void updateAppointmentReadiness(Consumer newConsumer, AppointmentReadiness readiness, SDKCallback<AppointmentReadiness, SDKError> callback) {
        SdkLog.debug(className, "Updating Appointment Readiness with AppointmentReadiness");
        AbsSDKEntity consumerImpl = (AbsSDKEntity) newConsumer;
        final String HREF = "appointmentReadiness";
        final String link = consumerImpl.getLink(HREF).getUrl();
        final String accessToken = getUserAuthHeader(link);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(accessToken),
                new ValidationUtils.LinkSupportedCheck(consumerImpl, HREF),
                new ValidationUtils.AppointmentReadinessCheck(getSdk().getConfiguration().isAppointmentReadinessEnabled()));

        final ConsumerAPI jsonApi = authHelper.getJsonApi(link, ConsumerAPI.class);
        // The readiness is wrapped in a request object before sending, and the cast requires an
        // AppointmentReadinessImpl.
        AppointmentReadinessRequest appointmentReadinessRequest = new AppointmentReadinessRequest((AppointmentReadinessImpl) readiness);

        RestErrorCallback.enqueue(callback, jsonApi.updateAppointmentReadiness(accessToken, getEndpoint(link), appointmentReadinessRequest));
    }

    /**
     * Only successful responses are touched, and their body is then expected to be non-null with
     * an appointment; failed responses are left to RestErrorCallback.
     */
    private void processAppointment(Response<AppointmentWrapper> response) {
        if (response.isSuccessful()) {
            AppointmentImpl appointmentImpl = response.body().getAppointment();
            appointmentImpl.applyConsumerProxy();
        }
    }

    /**
     * Applies the same step to every appointment in a successful list response; an empty list
     * leaves nothing to do.
     */
    private void processAppointments(Response<AppointmentsWrapper> response) {
        if (response.isSuccessful()) {
            for (AppointmentImpl appointment : response.body().getAppointments()) {
                appointment.applyConsumerProxy();
            }
        }
    }
}
