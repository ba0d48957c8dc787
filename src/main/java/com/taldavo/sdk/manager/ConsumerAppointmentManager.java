package com.taldavo.sdk.manager;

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

import java.util.Date;
import java.util.List;

/**
 * This class is used to manage Appointments for Consumers.
 */

@SuppressWarnings("UnusedDeclaration")
public interface ConsumerAppointmentManager {

    /**
     * Schedules an appointment for a consumer with the given visit context in the future.
     *
     * @param consumer          The consumer.
     * @param providerInfo      Info for the provider with which the consumer wants to schedule the appointment.
     * @param startTime         The start time of the appointment.
     * @param reason            The reason of the appointment.
     * @param reminder1         The first reminder option for a particular provider for a particular date
     * @param reminder2         The second reminder option for a particular provider for a particular date
     * @param visit             The visit context in which the appointment is scheduled.
     * @param validatedCallback Callback to execute accordingly if the appointment is scheduled or not.
     */
    void scheduleAppointment(Consumer consumer,
                             ProviderInfo providerInfo,
                             Date startTime,
                             String reason,
                             ReminderOption reminder1,
                             ReminderOption reminder2,
                             Visit visit,
                             SDKValidatedCallback<Void, SDKError> validatedCallback);

    /**
     * Schedules an appointment for a consumer with the given VisitReportDetail.
     *
     * @param consumer          The consumer.
     * @param providerInfo      Info for the provider with which the consumer wants to schedule the appointment.
     * @param startTime         The start time of the appointment.
     * @param reason            The reason of the appointment.
     * @param reminder1         The first reminder option for a particular provider for a particular date
     * @param reminder2         The second reminder option for a particular provider for a particular date
     * @param visitReportDetail The VisitReportDetail to be associated to the appointment.
     * @param validatedCallback Callback to execute accordingly if the appointment is scheduled or not.
     */
    void scheduleAppointment(Consumer consumer,
                             ProviderInfo providerInfo,
                             Date startTime,
                             String reason,
                             ReminderOption reminder1,
                             ReminderOption reminder2,
                             VisitReportDetail visitReportDetail,
                             SDKValidatedCallback<Void, SDKError> validatedCallback);

    /**
     * Returns a list of appointments for the given consumer.
     *
     * @param consumer The consumer to limit appointment searching on.
     * @param minDate  The minimum date of the range of appointments to retrieve.
     * @param callback Callback to execute accordingly.
     */
    void getAppointments(Consumer consumer, SDKLocalDate minDate, SDKCallback<List<Appointment>, SDKError> callback);

    /**
     * Returns an appointment given the SDK launch params.
     *
     * @param consumer     The consumer to limit appointment searching on.
     * @param launchParams The SDK launch params.
     * @param callback     Callback to execute accordingly.
     */
    void getAppointment(Consumer consumer, SDKLaunchParams launchParams, SDKCallback<Appointment, SDKError> callback);

    /**
     * Returns an appointment given an appointment id.
     *
     * @param consumer  The consumer to limit appointment searching on.
     * @param apptId    The appointment id.
     * @param callback  Callback to execute accordingly.
     */
    void findAppointment(Consumer consumer, String apptId, SDKCallback<Appointment, SDKError> callback);

    /**
     * Returns an appointment given an appointment sourceId.
     *
     * @param consumer  The consumer to limit appointment searching on.
     * @param sourceId  The appointment sourceId.
     * @param callback  Callback to execute accordingly.
     */
    void findAppointmentBySourceId(Consumer consumer, String sourceId, SDKCallback<Appointment, SDKError> callback);

    /**
     * Cancels an appointment.
     *
     * @param consumer    The consumer.
     * @param appointment The appointment.
     * @param callback    Callback to execute accordingly if the appointment is canceled or not.
     */
    void cancelAppointment(Consumer consumer, Appointment appointment, SDKCallback<Void, SDKError> callback);

    /**
     * Creates an empty appointment update request.
     */
    AppointmentUpdateRequest newAppointmentUpdateRequest();

    /**
     * Updates an appointment with the given AppointmentUpdateRequest.
     *
     * @param consumer The consumer.
     * @param appointmentUpdate The AppointmentUpdateRequest.
     * @param callback Callback to execute accordingly if the AppointmentUpdate request is successful.  The updated Appointment is returned.
     */
    void updateAppointment(Consumer consumer, AppointmentUpdateRequest appointmentUpdate, SDKCallback<Appointment, SDKError> callback);

    /**
     * Retrieves the appointment readiness for a consumer.
     *
     * @param consumer The consumer.
     * @param callback Callback to execute accordingly.
     */
    void getAppointmentReadiness(Consumer consumer, SDKCallback<AppointmentReadiness, SDKError> callback);
    /**
     * Returns a new instance of AppointmentReadiness.
     */
    AppointmentReadiness newAppointmentReadiness();

    /**
     * Updates the given appointment readiness for a consumer.
     *
     * @param consumer The consumer.
     * @param appointmentReadiness    The appointment readiness.
     * @param callback Callback to execute accordingly if the appointment readiness update is successful.
     */
    void updateAppointmentReadiness(Consumer consumer, AppointmentReadiness appointmentReadiness, SDKCallback<AppointmentReadiness, SDKError> callback);
}
