/*
 * Bridges calls from a Capacitor web layer to a telehealth SDK on Android, covering consumers,
 * visits, appointments, messages, pharmacies, payments and health plans. configureAmwell must run
 * first: it creates the SDK, initializes it, and in the success callback builds the service
 * factory that almost every other plugin method hands its PluginCall to, leaving that service to
 * resolve or reject it. Methods that act for a patient first choose the consumer with
 * resolveConsumer, either the account holder or a dependent matched by ID. A few calls are
 * answered here directly: status from the stored SDK error, runtime permission requests, clearing
 * authentication, and turning a coordinate into a country code.
 */
package com.obleto.clh.view.plugins;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.AWSDKFactory;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.practice.FirstAvailableConfiguration;
import com.taldavo.sdk.entity.visit.VisitContext;
import com.taldavo.sdk.exception.AWSDKInitializationException;
import com.taldavo.sdk.exception.AWSDKInstantiationException;
import com.taldavo.sdk.manager.SDKCallback;
import com.obleto.clh.view.CSApplication;
import com.obleto.clh.view.plugins.amwell.dto.CSConsumer;
import com.obleto.clh.view.plugins.amwell.services.AmWellServiceFactory;
import com.getcapacitor.JSObject;
import com.getcapacitor.PermissionState;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The aliases "bluetooth" and "readPhoneState" declared here are the exact strings that
 * getPermissionState and requestPermissionForAlias look up below, so renaming an alias means
 * changing every one of those string uses as well.
 */
@CapacitorPlugin(
    name = "AmWell",
    permissions = {
            @Permission(
                    strings = { Manifest.permission.BLUETOOTH_CONNECT },
                    alias = "bluetooth"
            ),
        @Permission(
            strings = { Manifest.permission.READ_PHONE_STATE },
            alias = "readPhoneState"
        )
    }
)
public class AmWell extends Plugin {

    // Assigned at the start of configureAmwell, before initialization completes; flush and
    // scheduleAppointment read it directly, and it is also handed to the service factory and the
    // attachment service.
    private AWSDK awsdk = null;
    // Holds the exception from the most recent failed creation or initialization of the SDK;
    // getStatus rejects with its message whenever it is set.
    private Exception sdkError = null;
    // Stays null until the SDK's initialize callback reports success, so every delegating method
    // below depends on configureAmwell having resolved first.
    private com.obleto.clh.view.plugins.amwell.services.AmWellServiceFactory serviceFactory = null;

    Boolean phoneStateGranted = null;
    Boolean bluetoothGranted = null;

    // These static accessors take the plugin instance explicitly; the anonymous SDKCallback in
    // configureAmwell uses them with AmWell.this to read and write this instance's fields from
    // inside the callback.
    public static AWSDK getAwsdk(AmWell amw) {
        return amw.awsdk;
    }

    public static void setSdkError(AmWell amw, Exception error) {
        amw.sdkError = error;
    }

    public static void setServiceFactory(AmWell amw, com.obleto.clh.view.plugins.amwell.services.AmWellServiceFactory sf) {
        amw.serviceFactory = sf;
    }

    // Capacitor finds this method by the name string passed in requestBluetoothPermissions, so it
    // must keep that exact name; it resolves status true only for GRANTED and false for any other
    // state, including a denial.
    @PermissionCallback
    private void readBluetoothPermsCallback(PluginCall call) {

        if(getPermissionState("bluetooth") == PermissionState.GRANTED) {
            call.resolve(new JSObject().put("status", true));
        } else {
            call.resolve(new JSObject().put("status", false));
        }

    }

    // Found by the name string passed in requestPhoneStatePermissions; like the Bluetooth
    // callback, it resolves rather than rejects on denial, with status false for every state other
    // than GRANTED.
    @PermissionCallback
    private void readPhoneStatePermsCallback(PluginCall call) {

        if(getPermissionState("readPhoneState") == PermissionState.GRANTED) {
            call.resolve(new JSObject().put("status", true));
        } else {
            call.resolve(new JSObject().put("status", false));
        }

    }


    // Chooses whose records a call acts on from the call's dependentVisit flag and dependentID;
    // for example dependentVisit true with dependentID "ab12" returns the dependent whose ID is
    // "AB12", since the match ignores case.
    private Consumer resolveConsumer(PluginCall call) {

        Boolean dependentVisit = call.getBoolean("dependentVisit", false);
        String id = call.getString("dependentID");

        // A dependent lookup needs both the flag and an ID; dependentVisit true with no
        // dependentID falls through to the account holder, as does an ID sent with the flag false
        // or absent.
        if (dependentVisit && id != null) {
            List<Consumer> dependents = serviceFactory.getConsumerService().getDependents();
            for (Consumer c : dependents) {
                // Each SDK consumer is wrapped only to read its ID in the form that is compared
                // against dependentID; the unwrapped SDK object is what gets returned.
                CSConsumer dependent = new com.obleto.clh.view.plugins.amwell.dto.CSConsumer(c);
                if (id.equalsIgnoreCase(dependent.getId())) {
                    return c;
                }
            }
            // No dependent matched, so callers receive null and pass it on to their service
            // unchanged.
            return null;
        } else {
            return serviceFactory.getConsumerService().getConsumer();
        }

    }

    @PluginMethod()
    public void acceptDependentAccessRequest(PluginCall call) {

        serviceFactory.getConsumerService().acceptDependentAccessRequest(call);

    }

    @PluginMethod()
    public void acceptDisclaimer(PluginCall call){

        serviceFactory.getConsumerService().acceptDisclaimer(call);

    }

    @PluginMethod()
    public void acceptLegalText(PluginCall call){

        serviceFactory.getVisitContextService().acceptLegalText(call);

    }

    @PluginMethod()
    public void acceptTransfer(PluginCall call){

        serviceFactory.getVisitContextService().acceptTransfer(call);

    }

    @PluginMethod()
    public void addAttachmentFromData(PluginCall call){

        // Unlike the other message calls, this one also gets the SDK instance directly alongside
        // the call.
        serviceFactory.getSecureMessageService().addAttachmentFromData(call, awsdk);

    }

    @PluginMethod()
    public void addSearchedMedication(PluginCall call){

        serviceFactory.getConsumerService().addSearchedMedication(call);

    }

    @PluginMethod()
    public void applyCouponCode(PluginCall call) {

        serviceFactory.getVisitContextService().applyCouponCode(call);

    }

    @PluginMethod()
    public void authenticateConsumerWithCredentails(PluginCall call){

        serviceFactory.getConsumerService().authenticateConsumerWithCredentails(call);

    }

    @PluginMethod()
    public void authenticateMutualAuth(PluginCall call){

        serviceFactory.getConsumerService().authenticateMutualAuth(call);

    }

    @PluginMethod()
    public void cancelAppointment(PluginCall call) {

        serviceFactory.getAppointmentService().cancelAppointment(call);

    }

    @PluginMethod()
    public void cancelPendingVisit(PluginCall call) {

        serviceFactory.getVisitContextService().cancelPendingVisit(call);

    }

    @PluginMethod()
    public void clearAttachments(PluginCall call) {

        serviceFactory.getSecureMessageService().clearAttachments(call);

    }

    // Creates the SDK instance and initializes it with the url and key from the call. The call
    // resolves inside the SDK callback after the service factory is built, and it rejects on an SDK
    // error, on failure, or when the SDK cannot be created or initialized.
    @PluginMethod()
    public void configureAmwell(PluginCall call) {

        String url = call.getString("url");
        String key = call.getString("key");

        try {
            // The SDK field is set before initialize is called, so it is non-null even if
            // initialization later fails, which lets flush reach it regardless.
            awsdk = AWSDKFactory.getAWSDK(getActivity());

            // SDK configuration keys: 0 = root url, 1 = key, 3 = unset
            Map<Integer, Object> config = new HashMap<>();
            config.put(0, url);
            config.put(1, key);
            config.put(3, null);

            awsdk.initialize(config, new SDKCallback<Void, SDKError>() {
                @Override
                public void onResponse(Void response, SDKError sdkError) {
                    // An error response is wrapped in an Exception and stored so a later getStatus
                    // rejects with the same message this call rejects with.
                    if(sdkError != null) {
                        setSdkError(AmWell.this, new Exception(sdkError.getMessage()));
                        call.reject(sdkError.getMessage());
                    } else {
                        // The service factory is built only here, on a successful response, and
                        // wraps the same SDK instance this plugin holds.
                        setServiceFactory(AmWell.this, new AmWellServiceFactory(AmWell.getAwsdk(AmWell.this)));
                        Context ctx = AmWell.this.getActivity();
                        if(ctx != null) {
                            // Registers this plugin on the application object so code holding only
                            // the application context can reach it; the cast requires the app's
                            // Application class to be CSApplication, and the step is skipped when
                            // there is no activity.
                            CSApplication app = (CSApplication) ctx.getApplicationContext();
                            app.amWell = AmWell.this;
                        }
                        call.resolve();

                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    // A transport or internal failure is stored with the original throwable as its
                    // cause, while the caller only sees a generic rejection message.
                    setSdkError(AmWell.this, new Exception(error));
                    call.reject("Initialize Failed");
                }
            });
        } catch (AWSDKInstantiationException e) {
            // Both creation and initialization exceptions are handled the same way: printed,
            // stored for getStatus, and rejected with the same generic text the callback uses on
            // failure.
            e.printStackTrace();
            sdkError = e;
            call.reject("Initialize Failed");
        } catch (AWSDKInitializationException e) {
            e.printStackTrace();
            sdkError = e;
            call.reject("Initialize Failed");
        }
    }

    @PluginMethod()
    public void createForward(PluginCall call){

        serviceFactory.getSecureMessageService().createForward(call);

    }

    @PluginMethod()
    public void createMessageDraft(PluginCall call){

        serviceFactory.getSecureMessageService().createMessageDraft(call);

    }

    @PluginMethod()
    public void createReply(PluginCall call){

        serviceFactory.getSecureMessageService().createReply(call);

    }

    @PluginMethod()
    public void createVisitContextByProvider(PluginCall call) {

        // The consumer is null when a dependent was requested but not found, and it is passed to
        // the visit context service as is.
        Consumer consumer = resolveConsumer(call);

        serviceFactory.getVisitContextService().createVisitContextByProvider(consumer, call);

    }

    @PluginMethod()
    public void createVisitContextBySpecialty(PluginCall call) {

        // specialtyID defaults to -1 when the call does not carry it, and the specialty is looked
        // up before the consumer is resolved.
        FirstAvailableConfiguration fac = serviceFactory.getPracticeService().getSpecialty(call.getInt("specialtyID", -1));
        Consumer consumer = resolveConsumer(call);
        serviceFactory.getVisitContextService().createVisitContextBySpecialty(fac, consumer, call);

    }

    @PluginMethod()
    public void createVisitContextForAppointment(PluginCall call){

        // Unlike the provider and specialty variants, this takes no consumer from resolveConsumer;
        // the service reads whatever it needs from the call itself.
        serviceFactory.getVisitContextService().createVisitContextForAppointment(call);

    }

    @PluginMethod()
    public void createVisitWithVisitContext(PluginCall call){

        serviceFactory.getVisitContextService().createVisitWithVisitContext(call);

    }

    @PluginMethod()
    public void creditCardTypeForNumber(PluginCall call){

        serviceFactory.getPaymentService().creditCardTypeForNumber(call);

    }

    @PluginMethod()
    public void declineDependentAccessRequest(PluginCall call) {

        serviceFactory.getConsumerService().declineDependentAccessRequest(call);

    }

    @PluginMethod()
    public void deleteMessage(PluginCall call){

        serviceFactory.getSecureMessageService().deleteMessage(call);

    }

    @PluginMethod()
    public void deleteSearchedMedication(PluginCall call){

        serviceFactory.getConsumerService().deleteSearchedMedication(call);

    }

    @PluginMethod()
    public void fetchActiveVisit(PluginCall call) {

        serviceFactory.getVisitContextService().fetchActiveVisit(call);

    }

    @PluginMethod()
    public void fetchAllergies(PluginCall call) {

        // The dependentVisit and dependentID fields on the call decide whose allergies are
        // fetched; the same rule applies to conditions, medications and vitals.
        Consumer consumer = resolveConsumer(call);

        serviceFactory.getConsumerService().fetchAllergies(consumer, call);

    }

    @PluginMethod()
    public void fetchAttachment(PluginCall call) {

        serviceFactory.getSecureMessageService().fetchAttachment(call);

    }

    @PluginMethod()
    public void fetchAvailableAppointmentsOnDate(PluginCall call) {

        serviceFactory.getAppointmentService().fetchAvailableAppointmentsOnDate(call);

    }

    @PluginMethod()
    public void fetchAvailableApptsByPractice(PluginCall call){

        serviceFactory.getAppointmentService().fetchAvailableApptsByPractice(call);

    }

    @PluginMethod()
    public void fetchAvailableTopics(PluginCall call){

        serviceFactory.getSecureMessageService().fetchAvailableTopics(call);

    }

    @PluginMethod()
    public void fetchConditions(PluginCall call) {

        Consumer consumer = resolveConsumer(call);

        serviceFactory.getConsumerService().fetchConditions(consumer, call);

    }

    @PluginMethod()
    public void fetchConsumer(PluginCall call) {

        // Fetches through the consumer service without resolveConsumer, so no dependent selection
        // is applied here.
        serviceFactory.getConsumerService().fetchConsumer(call);

    }

    @PluginMethod()
    public void fetchEnrollmentPrivacyPolicy(PluginCall call){

        serviceFactory.getConsumerService().fetchEnrollmentPrivacyPolicy(call);

    }

    @PluginMethod()
    public void fetchEstimatedCostForConsumer(PluginCall call){

        serviceFactory.getPracticeService().fetchEstimatedCostForConsumer(call);

    }

    @PluginMethod()
    public void fetchHealthPlanSubscription(PluginCall call){

        serviceFactory.getHealthPlanService().fetchHealthPlanSubscription(call);

    }

    @PluginMethod()
    public void fetchInboxMessages(PluginCall call){

        serviceFactory.getSecureMessageService().fetchInboxMessages(call);

    }

    @PluginMethod()
    public void fetchMedications(PluginCall call) {

        Consumer consumer = resolveConsumer(call);

        serviceFactory.getConsumerService().fetchMedications(consumer, call);

    }

    @PluginMethod()
    public void fetchMessageContacts(PluginCall call){

        serviceFactory.getSecureMessageService().fetchMessageContacts(call);

    }

    @PluginMethod()
    public void fetchMessageDetails(PluginCall call){

        serviceFactory.getSecureMessageService().fetchMessageDetails(call);

    }

    @PluginMethod()
    public void fetchNewMessages(PluginCall call){

        serviceFactory.getSecureMessageService().fetchNewMessages(call);

    }

    @PluginMethod()
    public void fetchPayment(PluginCall call){

        serviceFactory.getPaymentService().fetchPayment(call);

    }

    @PluginMethod()
    public void fetchPharmacies(PluginCall call){

        serviceFactory.getPharmacyService().fetchPharmacies(call);

    }

    @PluginMethod()
    public void fetchPharmacySearchStates(PluginCall call){

        serviceFactory.getPharmacyService().fetchPharmacySearchStates(call);

    }

    @PluginMethod()
    public void fetchPracticeBySourceId(PluginCall call){

        serviceFactory.getPracticeService().fetchPracticeBySourceId(call);

    }

    @PluginMethod()
    public void fetchPractices(PluginCall call){

        serviceFactory.getPracticeService().fetchPractices(call);

    }

    @PluginMethod()
    public void fetchPracticesAndCategories(PluginCall call){

        serviceFactory.getPracticeService().fetchPracticesAndCategories(call);

    }

    @PluginMethod()
    public void fetchPreferredPharmacy(PluginCall call) { serviceFactory.getPharmacyService().fetchPreferredPharmacy(call);


    }

    @PluginMethod()
    public void fetchProviderDetail(PluginCall call){

        serviceFactory.getPracticeService().fetchProviderDetail(call);

    }

    @PluginMethod()
    public void fetchProvidersForPractice(PluginCall call){

        serviceFactory.getPracticeService().fetchProvidersForPractice(call);

    }

    @PluginMethod()
    public void fetchSentMessages(PluginCall call){

        serviceFactory.getSecureMessageService().fetchSentMessages(call);

    }

    @PluginMethod()
    public void fetchShippingAddress(PluginCall call){

        serviceFactory.getPharmacyService().fetchShippingAddress(call);

    }

    @PluginMethod()
    public void fetchSpecialtiesForConsumer(PluginCall call) {

        serviceFactory.getPracticeService().fetchSpecialtiesForConsumer(call);

    }

    @PluginMethod()
    public void fetchSummary(PluginCall call) {

        serviceFactory.getConsumerService().fetchSummary(call);

    }

    @PluginMethod()
    public void fetchUnreadMessagesCount(PluginCall call){

        serviceFactory.getSecureMessageService().fetchUnreadMessagesCount(call);

    }


    @PluginMethod()
    public void fetchVisitContext(PluginCall call) {

        serviceFactory.getVisitContextService().fetchVisitContext(call);

    }

    @PluginMethod()
    public void fetchVisitReports(PluginCall call){

        serviceFactory.getConsumerService().fetchVisitReports(call);

    }

    @PluginMethod()
    public void flush(PluginCall call) {

        // Clears every stored authentication on the SDK and resolves with no data; it reads the
        // SDK field directly, so configureAmwell must have at least created the SDK first.
        awsdk.clearAllAuthentication();

        call.resolve();

    }

    @PluginMethod()
    public void getAddressStates(PluginCall call) {

        // Delegates to the same consumer service getStates as getStates below, so both plugin
        // methods return the same result.
        serviceFactory.getConsumerService().getStates(call);

    }

    @PluginMethod()
    public void getAppointmentsSinceDate(PluginCall call) {

        serviceFactory.getAppointmentService().getAppointmentsSinceDate(call);

    }

    @PluginMethod()
    public void getCountries(PluginCall call) {

        serviceFactory.getConsumerService().getCountries(call);

    }

    @PluginMethod()
    public void getFeedbackQuestion(PluginCall call){


        serviceFactory.getVisitContextService().getFeedbackQuestion(call);

    }

    @PluginMethod()
    public void getHealthPlans(PluginCall call) {

        serviceFactory.getHealthPlanService().getHealthPlans(call);

    }

    @PluginMethod()
    public void getLegalTextContent(PluginCall call) {

        serviceFactory.getVisitContextService().getLegalTextContent(call);

    }

    @PluginMethod()
    public void getProviderFromPastVisit(PluginCall call){

        serviceFactory.getPracticeService().getProviderFromPastVisit(call);

    }

    @PluginMethod()
    public void getStates(PluginCall call) {

        serviceFactory.getConsumerService().getStates(call);

    }

    @PluginMethod()
    public void getStatus(PluginCall call) {

        // Any stored creation or initialization error makes this reject with that error's message.
        if(sdkError != null) {
            call.reject(sdkError.getMessage());
            return;
        }

        // Resolves status true whenever no error is stored, which includes the case where
        // configureAmwell has not been called yet.
        call.resolve(new JSObject().put("status", true));

    }

    @PluginMethod()
    public void getVisit(PluginCall call){

        serviceFactory.getVisitContextService().getVisit(call);

    }

    @PluginMethod()
    public void getVisitCost(PluginCall call){

        serviceFactory.getVisitContextService().getVisitCost(call);

    }

    @PluginMethod()
    public void getVitals(PluginCall call) {

        Consumer consumer = resolveConsumer(call);

        serviceFactory.getConsumerService().getVitals(consumer, call);

    }

    @PluginMethod()
    public void isDependentAccessRequestExist(PluginCall call){

        serviceFactory.getConsumerService().isDependentAccessRequestExist(call);

    }

    @PluginMethod()
    public void isVisitContextValid(PluginCall call){

        serviceFactory.getVisitContextService().isVisitContextValid(call);

    }

    @PluginMethod()
    public void launchConsole(PluginCall call){

        // The plugin itself is passed along so the visit service can report console events back
        // through notifyListeners; rejoinVisit, startVisitConsole and
        // startFindFirstAvailbleServiceWithVisit do the same.
        serviceFactory.getVisitContextService().launchConsole(call, this);

    }

    @Override
    public void notifyListeners(String eventName, JSObject data) {

        // Declared public and only forwards to Capacitor's implementation, so code holding a
        // reference to this plugin, such as the visit services given this, can send events to
        // JavaScript listeners.
        super.notifyListeners(eventName, data);

    }

    @PluginMethod()
    public void rateProvider(PluginCall call){

        serviceFactory.getVisitContextService().rateProvider(call);

    }

    @PluginMethod()
    public void rejoinVisit(PluginCall call){

        serviceFactory.getVisitContextService().rejoinVisit(call, this);

    }

    @PluginMethod()
    public void requestBluetoothPermissions(PluginCall call) {
        // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (S) on, so older versions
        // resolve status true without prompting, as does an already granted permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && getPermissionState("bluetooth") != PermissionState.GRANTED) {
            requestPermissionForAlias("bluetooth", call, "readBluetoothPermsCallback");
        } else {
            call.resolve(new JSObject().put("status", true));
        }
    }

    @PluginMethod()
    public void requestDependentsAccess(PluginCall call){

        serviceFactory.getConsumerService().requestDependentsAccess(call);

    }

    @PluginMethod()
    public void requestPhoneStatePermissions(PluginCall call) {


        // No version check here: any state other than GRANTED triggers a prompt, and the result
        // arrives through readPhoneStatePermsCallback.
        if(getPermissionState("readPhoneState") != PermissionState.GRANTED) {
            requestPermissionForAlias("readPhoneState", call, "readPhoneStatePermsCallback");
        } else {
            call.resolve(new JSObject().put("status", true));
        }

    }

    @PluginMethod()
    public void reverseGeocodeLocation(PluginCall call) {

        // Both coordinates are read as boxed Doubles so a missing value shows up as null and is
        // rejected below instead of failing on unboxing.
        Double latitude = call.getDouble("latitude");
        Double longitude = call.getDouble("longitude");

        if(latitude != null && longitude != null) {

            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());

            try {
                // Asks the platform geocoder for at most one address in the device's default
                // locale; an IOException from the lookup is rejected with the same text as missing
                // coordinates.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

                // A null or empty result list both count as no address and reject with "No address
                // found".
                boolean addrValid = addresses != null;
                addrValid = addrValid && addresses.size() > 0;

                if(addrValid) {
                    Address address = addresses.get(0);
                    String code = address.getCountryCode();
                    if(code != null) {
                        // The country code is upper-cased, so "us" becomes "US"; a null code is
                        // not rejected and is passed on unchanged.
                        code = code.toUpperCase();
                    }
                    call.resolve(new JSObject().put("code", code));
                } else {
                    call.reject("No address found");
                }

            } catch (IOException e) {
                call.reject("Invalid Input");
            }


        } else {
            call.reject("Invalid Input");
        }
    }

    @PluginMethod()
    public void scheduleAppointment(PluginCall call){

        Consumer consumer = resolveConsumer(call);

        // Besides the resolved consumer, the appointment service receives the SDK's reminder
        // options, which reads the SDK field directly.
        serviceFactory.getAppointmentService().scheduleAppointment(call, consumer, awsdk.getReminderOptions());

    }

    @PluginMethod()
    public void searchMedicationsWithString(PluginCall call) {

        serviceFactory.getConsumerService().searchMedicationsWithString(call);

    }

    @PluginMethod()
    public void sendMessage(PluginCall call){

        serviceFactory.getSecureMessageService().sendMessage(call);

    }

    @PluginMethod()
    public void sendVisitChatMessage(PluginCall call){

        // The only method that goes through the chat service; it forwards the call unchanged.
        serviceFactory.getChatService().sendVisitChatMessage(call);

    }

    @PluginMethod()
    public void setTopic(PluginCall call){

        serviceFactory.getSecureMessageService().setTopic(call);

    }

    @PluginMethod()
    public void setUserTimezone(PluginCall call) {

        serviceFactory.getConsumerService().setUserTimezone(call);

    }

    @PluginMethod()
    public void setupSmsNotification(PluginCall call){

        serviceFactory.getVisitContextService().setupSmsNotification(call);

    }

    @PluginMethod()
    public void shareHealthHistory(PluginCall call){

        serviceFactory.getVisitContextService().shareHealthHistory(call);

    }

    @PluginMethod()
    public void startFindFirstAvailbleServiceWithVisit(PluginCall call){

        serviceFactory.getVisitContextService().startFindFirstAvailbleServiceWithVisit(call, this);

    }

    @PluginMethod()
    public void startVisitConsole(PluginCall call){

        serviceFactory.getVisitContextService().startVisitConsole(call, this);

    }

    @PluginMethod()
    public void updateAllergies(PluginCall call) {

        // The updates to allergies, conditions, medications and vitals resolve the consumer with
        // the same rules as their fetch counterparts, so a write for a dependent needs
        // dependentVisit and dependentID too.
        Consumer consumer = resolveConsumer(call);

        serviceFactory.getConsumerService().updateAllergies(consumer, call);

    }

    @PluginMethod()
    public void updateCallbackNumber(PluginCall call){

        serviceFactory.getVisitContextService().updateCallbackNumber(call);

    }

    @PluginMethod()
    public void updateConditions(PluginCall call) {

        Consumer consumer = resolveConsumer(call);

        serviceFactory.getConsumerService().updateConditions(consumer, call);

    }

    @PluginMethod()
    public void updateConsumer(PluginCall call) {

        serviceFactory.getConsumerService().updateConsumer(call);

    }

    @PluginMethod()
    public void updateHealthPlanSubscription(PluginCall call) {

        serviceFactory.getHealthPlanService().updateHealthPlanSubscription(call);

    }

    @PluginMethod()
    public void updateMedications(PluginCall call) {

        Consumer consumer = resolveConsumer(call);

        serviceFactory.getConsumerService().updateMedications(consumer, call);

    }

    @PluginMethod()
    public void updateMessageRead(PluginCall call){

        serviceFactory.getSecureMessageService().updateMessageRead(call);

    }

    @PluginMethod()
    public void updateModality(PluginCall call){

        serviceFactory.getVisitContextService().updateModality(call);

    }

    @PluginMethod()
    public void updatePaymentMethod(PluginCall call){

        serviceFactory.getPaymentService().updatePaymentMethod(call);

    }

    @PluginMethod()
    public void updatePreferredPharmacy(PluginCall call) {

        serviceFactory.getPharmacyService().updatePreferredPharmacy(call);

    }

    @PluginMethod()
    public void updateRecipient(PluginCall call){

        serviceFactory.getSecureMessageService().updateRecipient(call);

    }

    @PluginMethod()
    public void updateShippingAddress(PluginCall call) {

        serviceFactory.getPharmacyService().updateShippingAddress(call);

    }

    @PluginMethod()
    public void updateTriageQuestions(PluginCall call) {

        serviceFactory.getVisitContextService().updateTriageQuestions(call);

    }

    @PluginMethod()
    public void updateVisitTopics(PluginCall call) {

        serviceFactory.getVisitContextService().updateVisitTopics(call);

    }

    @PluginMethod()
    public void updateVitals(PluginCall call) {

        Consumer consumer = resolveConsumer(call);
        // Vitals are sent along with whatever visit context the visit context service currently
        // holds, in addition to the resolved consumer.
        VisitContext vc = serviceFactory.getVisitContextService().getVisitContext();

        serviceFactory.getConsumerService().updateVitals(consumer, vc, call);

    }

}
