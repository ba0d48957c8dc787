/*
 * Handles appointment requests from the JavaScript side: listing the consumer's appointments,
 * cancelling one, finding open slots for a provider or a practice, and booking a slot. Each public
 * method reads its arguments from the Capacitor PluginCall and takes the consumer from
 * ConsumerService. It then hands an SDK manager a callback whose process method answers the call
 * with JSON. The client sees items as small integer indexes. A listing stores appointments by
 * position and refills PracticeService's provider maps under the same numbers, so later cancel,
 * availability and scheduling calls depend on ids from the latest listing. Slot times are kept as
 * formatted strings mapped back to their Date values, so booking only accepts a string that an
 * availability fetch returned.
 */
package com.obleto.clh.view.plugins.amwell.services;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.ReminderOption;
import com.taldavo.sdk.entity.practice.Practice;
import com.taldavo.sdk.entity.provider.AvailableProvider;
import com.taldavo.sdk.entity.provider.AvailableProviders;
import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.entity.provider.ProviderInfo;
import com.taldavo.sdk.entity.visit.Appointment;
import com.taldavo.sdk.entity.visit.VisitReportDetail;
import com.taldavo.sdk.exception.MessageNotReplyableException;
import com.taldavo.sdk.manager.ConsumerAppointmentManager;
import com.taldavo.sdk.manager.PracticeProvidersManager;
import com.obleto.clh.view.plugins.amwell.dto.CSConsumer;
import com.obleto.clh.view.plugins.amwell.dto.CSProvider;
import com.obleto.clh.view.plugins.amwell.util.CSCallback;
import com.obleto.clh.view.plugins.amwell.util.CSValidatedCallback;
import com.obleto.clh.view.plugins.amwell.util.CustomObjectMapper;
import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentService {

    private AWSDK awsdk;
    private ConsumerService consumerService;
    private PracticeService practiceService;
    /**
     * Appointments from the last listing, keyed by their position in the SDK response. The whole
     * map is replaced by each getAppointmentsSinceDate result and is read by cancelAppointment.
     */
    private Map<Integer, Appointment> appointments = new HashMap<Integer, Appointment>();
    /**
     * Each slot returned by fetchAvailableAppointmentsOnDate, keyed by the exact string sent to
     * the client. This class only adds entries, so strings from earlier fetches still map to their
     * Date.
     */
    private final Map<String, Date> timeslots = new HashMap<String, Date>();

    public AppointmentService(AWSDK awsdk, ConsumerService consumerService, PracticeService practiceService) {
        this.awsdk = awsdk;
        this.consumerService = consumerService;
        this.practiceService = practiceService;
    }

    /**
     * Picks the option whose minutes equal 15, falling back to the first option. For options of 5,
     * 15 and 30 minutes it returns the 15-minute one; for 10 and 30 it returns 10. For an empty
     * list it returns null, which scheduleAppointment passes on unchanged.
     */
    private ReminderOption getReminderOption(List<ReminderOption> options) {

        if (options.isEmpty()) {
            return null;
        }

        int appointmentReminder = 15;

        ReminderOption deliveryTime = options.get(0);

        // if find option with value == config, break and use it, else default to first value
        for (ReminderOption option : options) {
            if (option.getMinutes() == appointmentReminder) {
                deliveryTime = option;
                break;
            }
        }

        return deliveryTime;
    }

    public void cancelAppointment(PluginCall call) {

        Consumer consumer = this.consumerService.getConsumer();
        // A missing id falls back to -1, which is rejected below before any map lookup.
        Integer appointmentIdx = call.getInt("id", -1);

        if (consumer == null) {
            call.reject("Bad Request Data");
            return;
        }

        if (appointmentIdx == -1) {
            call.reject("Bad Request Data");
            return;
        }

        // The id indexes the map filled by the last appointment listing. An id outside it, or any
        // id before a listing has run, gives null and is rejected.
        Appointment appointmentToCancel = this.getAppointments().get(appointmentIdx);

        if (appointmentToCancel == null) {
            call.reject("Bad Request Data");
            return;
        }

        ConsumerAppointmentManager manager = awsdk.getConsumerAppointmentManager();

        // On the SDK's response, process answers the call with status true.
        manager.cancelAppointment(consumer, appointmentToCancel, new CSCallback<Void, SDKError>(call){
            @Override
            public void process(Void response, PluginCall call) throws JSONException, MessageNotReplyableException {
                call.resolve(new JSObject().put("status", true));
            }
        });

    }

    public void fetchAvailableAppointmentsOnDate(PluginCall call) {
        Consumer consumer = this.consumerService.getConsumer();
        String date = call.getString("date");
        // When this is true, the provider comes from the consumer's last visit report and the id
        // argument is not read.
        Boolean getProviderFromVisitReport = call.getBoolean("providerFromPastVisit", Boolean.FALSE);
        Date parsedDate = null;
        DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        Provider appointmentProvider = null;

        if (getProviderFromVisitReport) {
            appointmentProvider = consumerService.getLastVisitReportProvider();
        } else {
            // The provider id defaults to 0, so a call with no id looks up whatever provider sits
            // at index 0 of PracticeService's provider map.
            appointmentProvider = practiceService.getProviderMap().get(call.getInt("id", 0));
        }

        if (consumer == null) {
            call.reject("Bad Request Data");
            return;
        }

        // A missing date leaves parsedDate null, and null is passed to the SDK unchanged. A date
        // not in month/day/year form rejects the call with the parser's message.
        if (date != null) {
            try {
                parsedDate = df.parse(date);
            } catch (ParseException e) {
                call.reject(e.getLocalizedMessage());
                return;
            }
        }

        PracticeProvidersManager practiceProvidersManager = awsdk.getPracticeProvidersManager();
        practiceProvidersManager.getProviderAvailability(consumer, appointmentProvider, parsedDate, null, new CSCallback<List<Date>, SDKError>(call){
            @Override
            public void process(List<Date> response, PluginCall call) throws JSONException, MessageNotReplyableException {

                List<String> schedules = new ArrayList<String>();

                for (Date date : response) {
                    // The Z pattern writes the zone as a numeric offset such as -0500. The same
                    // string is both stored in timeslots and sent to the client, so
                    // scheduleAppointment can map it back to this exact Date.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                    timeslots.put(sdf.format(date), date);
                    schedules.add(sdf.format(date));
                }

                // The strings are returned under schedules as a JSON array, in the order the SDK
                // gave the dates.
                call.resolve(new JSObject().put("schedules", new JSONArray(CustomObjectMapper.serialize(schedules))));

            }
        });
    }

    public void fetchAvailableApptsByPractice(PluginCall call) {

        Consumer consumer = this.consumerService.getConsumer();

        if (consumer == null) {
            call.reject("Bad Request Data");
            return;
        }

        // Unlike fetchAvailableAppointmentsOnDate, this method requires a date and rejects when it
        // is absent or not in month/day/year form.
        String startTime = call.getString("date");

        if (startTime == null) {
            call.reject("Bad Request Data");
            return;
        }

        String practiceId = call.getString("practiceSourceId");
        // The practice is looked up by its source id string; an unknown id passes null to the SDK.
        Practice practice = practiceService.getPracticeMap().get(practiceId);
        DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        Date startDate = null;

        try {
            startDate = df.parse(startTime);
        } catch (ParseException e) {
            call.reject("Bad Request Data");
            return;
        }

        PracticeProvidersManager practiceProvidersManager = awsdk.getPracticeProvidersManager();
        practiceProvidersManager.findFutureAvailableProviders(consumer, practice, null, null, startDate, null, null, new CSCallback<AvailableProviders, SDKError>(call){
            @Override
            public void process(AvailableProviders response, PluginCall call) throws JSONException, MessageNotReplyableException {
                List<CSProvider> providers = new ArrayList<>();

                // Each provider's position i becomes its client id: its provider info is handed to
                // PracticeService under that index. It is also sent to the client together with
                // the number of its available slots.
                for(int i = 0; i < response.getAvailableProviders().size(); i++) {
                    AvailableProvider ap = response.getAvailableProviders().get(i);
                    practiceService.updateProviderInfoMap(i, ap.getProviderInfo());
                    providers.add(new CSProvider(ap.getProviderInfo(), i, ap.getAvailableAppointmentTimeSlots().size()));
                }

                try {

                    // A JSON failure while building the result is caught here and becomes a
                    // rejection carrying its message, rather than propagating out of process.
                    call.resolve(new JSObject().put("count", providers.size()).put("providers", new JSONArray(CustomObjectMapper.serialize(providers))));

                } catch (JSONException e) {
                    e.printStackTrace();
                    call.reject(e.getLocalizedMessage());
                }

            }
        });

    }

    public Map<Integer, Appointment> getAppointments() {
        return appointments;
    }

    public void getAppointmentsSinceDate(PluginCall call) {

        Consumer consumer = this.consumerService.getConsumer();

        if (consumer == null) {
            call.reject("Consumer not found");
            return;
        }

        ConsumerAppointmentManager consumerAppointmentManager = this.awsdk.getConsumerAppointmentManager();
        consumerAppointmentManager.getAppointments(consumer, null, new CSCallback<List<Appointment>, SDKError>(call){
            @Override
            public void process(List<Appointment> response, PluginCall call) throws JSONException, MessageNotReplyableException {

                // A new map replaces the old one, so ids from an earlier listing stop finding
                // appointments once this response arrives.
                appointments = new HashMap<Integer, Appointment>();
                JSONArray resp = new JSArray();

                // Both provider maps are emptied and refilled with each appointment's assigned
                // provider under that appointment's index. An appointment id therefore also works
                // as a provider id for the availability and scheduling calls.
                practiceService.getProviderInfoMap().clear();
                practiceService.getProviderMap().clear();

                for (int i = 0; i < response.size(); i++) {
                    Appointment appointment = response.get(i);
                    appointments.put(i, appointment);

                    JSObject iter = new JSObject();
                    iter.put("id", i);
                    iter.put("sourceId", appointment.getSourceId());
                    JSONObject cs = new JSONObject(CustomObjectMapper.serialize(new CSConsumer(appointment.getConsumer())));
                    iter.put("consumer", cs);
                    practiceService.getProviderInfoMap().put(i, appointment.getAssignedProvider());
                    practiceService.getProviderMap().put(i, appointment.getAssignedProvider());
                    JSObject csp = new JSObject(CustomObjectMapper.serialize(new CSProvider(appointment.getAssignedProvider(), i)));
                    iter.put("provider", csp);
                    iter.put("practiceName", appointment.getPracticeName());
                    iter.put("appointmentTime", appointment.getSchedule().getScheduledStartTime());
                    resp.put(iter);
                }

                call.resolve(new JSObject().put("appointments", resp));
            }
        });
    }

    /**
     * Books a slot for a consumer and reminder options supplied by the caller, rather than reading
     * the consumer from ConsumerService as the other methods do.
     */
    public void scheduleAppointment(PluginCall call, Consumer consumer, List<ReminderOption> reminderOptions) {

        Boolean enableReminder = call.getBoolean("enableAppointmentReminder", Boolean.FALSE);
        // Reminders are off unless the call asks for them. When they are on, getReminderOption
        // picks the 15-minute option or else the first one.
        ReminderOption option = enableReminder ? getReminderOption(reminderOptions) : null;
        ReminderOption reminderOptionForCompletion = option;
        // Only strings stored by fetchAvailableAppointmentsOnDate resolve here. Any other text,
        // including the same time in another format, gives null and is rejected below.
        Date appointmentTime = timeslots.get(call.getString("appointmentDateTime"));
        String phone = call.getString("phoneNumber");
        ProviderInfo pi = null;
        VisitReportDetail lastVisitReportDetail = null;

        Boolean isReschedule = call.getBoolean("rescheduleFromPastVisit", Boolean.FALSE);

        // A reschedule uses the provider and the report detail of the last visit. Otherwise
        // providerId (default 0) picks a provider by index, and the visit report detail stays
        // null.
        if (isReschedule) {
            lastVisitReportDetail = consumerService.getLastVisitReportDetail();
            pi = consumerService.getLastVisitReportProviderInfo();
        } else {
            int providerIdx = call.getInt("providerId", 0);
            pi =  this.practiceService.getProviderByIndex(providerIdx);
        }

        if (pi == null || appointmentTime == null) {
            call.reject("Bad provider data or appointment time");
            return;
        }

        ConsumerAppointmentManager consumerAppointmentManager = awsdk.getConsumerAppointmentManager();
        // The same chosen reminder option is passed for both reminder arguments.
        consumerAppointmentManager.scheduleAppointment(
                consumer,
                pi,
                appointmentTime,
                phone,
                option,
                reminderOptionForCompletion,
                lastVisitReportDetail,
                new CSValidatedCallback<Void, SDKError>(call){
                    @Override
                    public void process(Void response, PluginCall call) {
                        call.resolve(new JSObject().put("appointmentCreated", true));
                    }

                    @Override
                    public void onResponse(Void response, SDKError error) {
                        // A waiting-room denial from the SDK is reported to the client as
                        // NOT_ACCEPTING_NEW_PATIENTS before the inherited response handling runs.
                        if (error != null && "WAITING_ROOM_ACCESS_DENIED".equalsIgnoreCase(error.getSDKErrorReason())) {
                            call.reject("NOT_ACCEPTING_NEW_PATIENTS");
                        }

                        super.onResponse(response, error);
                    }
                }
        );
    }
}
