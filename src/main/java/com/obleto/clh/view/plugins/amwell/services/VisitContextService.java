/*
 * Connects a Capacitor plugin's calls to the telehealth SDK's visit manager and keeps one visit
 * context and one visit as shared state between calls. The usual order is to create a context for
 * a provider, a specialty configuration or an appointment, then edit it (topics, triage answers,
 * modality, callback number, health sharing), then build a visit from it. That visit is then used
 * for cost, coupons, SMS alerts, starting or rejoining the console, matchmaking, cancelling and
 * rating. The methods answer their PluginCall with resolve or reject, often from inside
 * asynchronous SDK callbacks.
 */
package com.obleto.clh.view.plugins.amwell.services;

import android.content.Intent;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.VisitModality;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.legal.LegalText;
import com.taldavo.sdk.entity.practice.FirstAvailableConfiguration;
import com.taldavo.sdk.entity.practice.Practice;
import com.taldavo.sdk.entity.provider.ProviderInfo;
import com.taldavo.sdk.entity.visit.Appointment;
import com.taldavo.sdk.entity.visit.ConsumerFeedbackQuestion;
import com.taldavo.sdk.entity.visit.Topic;
import com.taldavo.sdk.entity.visit.TriageQuestion;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.entity.visit.VisitContext;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SDKValidatedCallback;
import com.taldavo.sdk.manager.VisitManager;
import com.obleto.clh.view.plugins.AmWell;
import com.obleto.clh.view.plugins.amwell.dto.CSVisit;
import com.obleto.clh.view.plugins.amwell.dto.CSVisitContext;
import com.obleto.clh.view.plugins.amwell.dto.CSVisitCost;
import com.obleto.clh.view.plugins.amwell.util.CSCallback;
import com.obleto.clh.view.plugins.amwell.util.CSFirstAvailableVisitNotification;
import com.obleto.clh.view.plugins.amwell.util.CSStartVisitNotification;
import com.obleto.clh.view.plugins.amwell.util.CSValidatedCallback;
import com.obleto.clh.view.plugins.amwell.util.CSVisitFinishedActivity;
import com.obleto.clh.view.plugins.amwell.util.CSVisitTransferCallback;
import com.obleto.clh.view.plugins.amwell.util.CustomObjectMapper;
import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitContextService {

    /**
     * Current visit context. It stays null until processVisitContext or setVisitContext fills it,
     * and most edit methods read it.
     */
    private VisitContext visitContext = null;
    /**
     * Current visit. It is set by createVisitWithVisitContext, fetchActiveVisit or setVisit, and
     * read by the cost, coupon, console, rejoin and rating methods.
     */
    private Visit visit = null;

    private final Intent visitIntent = null;
    private VisitManager visitManager;
    private AWSDK awsdk;

    private ConsumerService consumerService;
    private PracticeService practiceService;
    private AppointmentService appointmentService;

    /**
     * Created by startVisitConsole. launchConsole and rejoinVisit read its intent, so both depend
     * on startVisitConsole having run earlier.
     */
    private CSStartVisitNotification startVisitNotification;
    /**
     * Replaced on each call to startFindFirstAvailbleServiceWithVisit.
     */
    private CSFirstAvailableVisitNotification firstAvailableVisitNotification;

    /**
     * The visit manager is read from the SDK once here and reused by most methods. The other
     * services supply the consumer, providers, practices and appointments.
     */
    public VisitContextService(AWSDK awsdk, ConsumerService consumerService, PracticeService practiceService, AppointmentService appointmentService) {
        this.awsdk = awsdk;
        this.visitManager = awsdk.getVisitManager();
        this.consumerService = consumerService;
        this.practiceService = practiceService;
        this.appointmentService = appointmentService;
    }
    


    /**
     * Marks every legal text of the current context as accepted, in place and without an SDK round
     * trip. It then resolves at once.
     */
    public void acceptLegalText(PluginCall call) {

        for (LegalText legalText : this.visitContext.getLegalTexts()) {
            legalText.setAccepted(true);
        }

        call.resolve();
    }

    public void acceptTransfer(PluginCall call) {
        // This service and the call are passed to the transfer callback, and the response is
        // handled there.
        this.visitManager.acceptDeclineAndTransfer(this.visit,new CSVisitTransferCallback<>(this, call));
    }

    public void applyCouponCode(PluginCall call){
        // The empty default sends a missing key and an empty value down the same reject path.
        String coupon = call.getString("coupon","");
        if(coupon.isEmpty()) {
            call.reject("Bad Input");
            return;
        }
        try {
            this.visitManager.applyCouponCode(this.visit, coupon, new CSCallback<Void, SDKError>(call) {
                @Override
                public void process(Void data, PluginCall call) throws JSONException {
                    call.resolve();
                }
            });
        }catch(IllegalArgumentException e) {
            call.reject(e.getLocalizedMessage());
        }
    }

    public void cancelPendingVisit(PluginCall call) {
        // Cancels the stored visit and resolves with no data once the SDK reports success through
        // the callback.
        this.visitManager.cancelVisit(this.visit, new CSCallback<Void, SDKError>(call) {
            @Override
            public void process(Void data, PluginCall call) throws JSONException {
                call.resolve();
            }
        });
    }

    public void createVisitContextByProvider(Consumer consumer, PluginCall call) {

        // A missing key falls back to 0. The value is passed as the lookup key to the practice
        // service, not straight to the SDK.
        Integer providerID = call.getInt("providerID", 0);

        ProviderInfo providerInfo = this.practiceService.getProviderByIndex(providerID);

        // An unknown provider is rejected before any SDK request is made.
        if(providerInfo == null){
            call.reject("Bad Input");
            return;
        }

        // All three create methods end in processVisitContext, so every new context gets the same
        // defaults.
        this.visitManager.getVisitContext(consumer, providerInfo, new CSCallback<VisitContext, SDKError>(call) {
            @Override
            public void process(VisitContext data, PluginCall call) throws JSONException {
                processVisitContext(data, call);
            }
        });

    }

    public void createVisitContextBySpecialty(FirstAvailableConfiguration firstAvailableConfiguration, Consumer consumer, PluginCall call) {

        // The configuration comes from the caller rather than from the call's data, so only its
        // null case is checked here.
        if (firstAvailableConfiguration == null){
            call.reject("Bad Input");
            return;
        }

        this.visitManager.getVisitContext(consumer, firstAvailableConfiguration, new CSCallback<VisitContext, SDKError>(call) {
            @Override
            public void process(VisitContext data, PluginCall call) {
                processVisitContext(data, call);
            }
        });

    }

    public void createVisitContextForAppointment(PluginCall call) {
        // No default is given, so a missing key yields null and is rejected.
        Integer appointmentId = call.getInt("appointmentId");
        if(appointmentId == null){
            call.reject("Bad Request Data");
            return;
        }
        // The appointment id is used as the key into the appointment service's appointments.
        Appointment appointment = this.appointmentService.getAppointments().get(appointmentId);
        if(appointment == null){
            call.reject("Bad Request Data");
            return;
        }

        this.visitManager.getVisitContext(appointment, new CSCallback<VisitContext, SDKError>(call) {
            @Override
            public void process(VisitContext data, PluginCall call) throws JSONException {
                processVisitContext(data, call);
            }
        });
    }

    /**
     * create visit from visit context
     * @param call
     */
    public void createVisitWithVisitContext(PluginCall call) {
        // The visit is built from the current context, including any topic, triage or modality
        // edits, so those edits must come before this call.
        if(this.visitContext == null){
            call.reject("Visit Context Empty");
            return;
        }
        this.visitManager.buildVisit(this.visitContext, new CSValidatedCallback<Visit, SDKError>(call) {
            @Override
            public void process(Visit data, PluginCall call) throws JSONException {
                if(data == null){
                    call.reject("Error while creating Visit Context");
                    return;
                }
                // The visit is kept for later methods. The call resolves with an empty object, and
                // getVisit returns the details.
                visit = data;
                call.resolve(new JSObject());
            }
        });
    }

    public void fetchActiveVisit(PluginCall call) {

        Consumer consumer = this.consumerService.getConsumer();

        if(consumer == null){
            call.reject("Consumer not found");
            return;
        }

        // The outcome is judged only by whether a visit came back: null rejects, and anything else
        // is stored and converted.
        this.visitManager.findActiveVisit(consumer, new SDKCallback<Visit, SDKError>() {
            @Override
            public void onResponse(Visit visit, SDKError sdkError) {
                if(visit == null){
                    call.reject("no active visit");
                    return;
                }
                // Qualified because the callback parameter named visit shadows the field.
                VisitContextService.this.visit = visit;
                try {
                    call.resolve(new CSVisit(visit).getVisit());
                } catch (Exception e) {
                    call.reject(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                call.reject("Error while fetching Active Visit");
            }
        });
    }

    public void fetchVisitContext(PluginCall call) {
        try {
            // Rejects with "Visit Context Empty" when no context has been created or set yet.
            if(visitContext == null){
                call.reject("Visit Context Empty");
                return;
            }

            CSVisitContext csVisitContext = new CSVisitContext(visitContext);
            JSObject resp = new JSObject();
            // The wrapper is serialized to a string and parsed back into a JSONObject so that it
            // nests under the "visitContext" key.
            resp.put("visitContext", new JSONObject(CustomObjectMapper.serialize(csVisitContext)));
            call.resolve(resp);
        }catch(JSONException e){
            call.reject(e.getLocalizedMessage());
        }
    }

    public void getFeedbackQuestion(PluginCall call) {
        try {
            ConsumerFeedbackQuestion feedbackQuestion = this.visitContext.getConsumerFeedbackQuestion();
            // The response has the shape {resp: {questionText, responseOptions}}. A position in
            // responseOptions is what rateProvider expects as its response value.
            String questionText = feedbackQuestion.getQuestionText();
            List<String> responseOptions = feedbackQuestion.getResponseOptions();
            JSObject resp = new JSObject();
            resp.put("resp",
                    new JSObject()
                            .put("questionText", questionText)
                            .put("responseOptions", new JSONArray(CustomObjectMapper.serialize(responseOptions)))
            );
            call.resolve(resp);
        }catch (JSONException e)  {
            call.reject(e.getLocalizedMessage());
        }
    }

    public void getLegalTextContent(PluginCall call) {
        // The id defaults to 0 and is used as a list index. It is echoed in the reply so the
        // caller can match the content to its request.
        Integer id = call.getInt("id",0);
        LegalText legalText = this.visitContext.getLegalTexts().get(id);

        if(legalText == null){
            call.reject("No legal text found");
            return;
        }

        this.awsdk.getLegalText(legalText, new SDKCallback<String, SDKError>() {
            @Override
            public void onResponse(String s, SDKError sdkError) {
                // The SDK error is checked first, and its reason becomes the rejection text.
                if(sdkError != null){
                    call.reject(sdkError.getSDKErrorReason());
                    return;
                }
                JSObject resp = new JSObject();
                resp.put("id", id);
                resp.put("content", s);
                call.resolve(resp);
            }

            @Override
            public void onFailure(Throwable e) {
                call.reject("Error while fetching legal text content");
            }
        });
    }

    public void getVisit(PluginCall call) {
        try {
            // Any exception thrown while converting the stored visit becomes a rejection with its
            // message.
            call.resolve(new CSVisit(this.visit).getVisit());
        }catch (Exception e){
            call.reject(e.getLocalizedMessage());
        }
    }

    /**
     * Getters and setters let other services read or replace the shared context and visit.
     */
    public VisitContext getVisitContext() {
        return this.visitContext;
    }

    public void getVisitCost(PluginCall call) {

        try {
            call.resolve(new CSVisitCost(this.visit).getVisitCost());
        }catch (Exception e){
            call.reject(e.getLocalizedMessage());
        }

    }

    public Visit getVisitObject() {
        return this.visit;
    }

    /**
     * Resolves without any checks.
     */
    public void isVisitContextValid(PluginCall call) {
        call.resolve();
    }

    /**
     * Needs a start notification that already holds a console intent. That intent is launched from
     * the plugin's context.
     */
    public void launchConsole(PluginCall call,AmWell amwellPlugin) {

        if(startVisitNotification == null || startVisitNotification.getVisitIntent() == null) {
            call.reject("Something went wrong! Please try again later");
            return;
        }

        amwellPlugin.getContext().startActivity(startVisitNotification.getVisitIntent());
        call.resolve();
    }

    public void rateProvider(PluginCall call) {

        // Validation runs in order, and the first missing value rejects: the visit, then
        // providerRating, engagementRating and response, each read without a default.
        final Visit visit = this.getVisitObject();

        if(visit == null){
            call.reject("Visit not found");
            return;
        }

        final Integer providerRating = call.getInt("providerRating");

        if(providerRating == null){
            call.reject("No providerRating found");
            return;
        }

        final Integer engagementRating = call.getInt("engagementRating");

        if(engagementRating == null){
            call.reject("No engagementRating found");
            return;
        }

        Integer response = call.getInt("response");

        if(response == null){
            call.reject("No response found");
            return;
        }

        final ConsumerFeedbackQuestion consumerFeedbackQuestion = this.visitContext.getConsumerFeedbackQuestion();
        // The response picks an answer by position. For example, response 1 with options
        // ["Yes","No"] sets the answer to "No". That same question object is later sent as
        // feedback.
        consumerFeedbackQuestion.setQuestionAnswer(consumerFeedbackQuestion.getResponseOptions().get(response));

        // Ratings are sent first. Only on their success is the feedback sent, and the call
        // resolves only after both have gone through.
        this.awsdk.getVisitManager().sendRatings(visit, providerRating, engagementRating, new CSCallback<Void, SDKError>(call) {
            @Override
            public void process(Void data, PluginCall call) throws JSONException {

                VisitContextService.this.awsdk.getVisitManager().sendVisitFeedback(visit, consumerFeedbackQuestion, new SDKValidatedCallback<Void, SDKError>() {
                    @Override
                    public void onResponse(Void response, SDKError error) {
                        if(error != null){
                            call.reject(error.getSDKErrorReason());
                            return;
                        }
                        call.resolve();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        call.reject("Error while sending visit feedback");
                    }

                    // The field error map is not passed back; any validation failure gives "Bad
                    // Input".
                    @Override
                    public void onValidationFailure(Map<String, String> fieldErrors) {
                        call.reject("Bad Input");
                    }
                });
            }
        });

    }

    /**
     * Branches on the visit's disposition, compared without regard to case. "InProgress" asks the
     * SDK to regenerate an intent from the console's original intent; any other disposition opens
     * CSVisitFinishedActivity and resolves.
     */
    public void rejoinVisit(PluginCall call, AmWell amwellPlugin) {

        if(this.visit == null){
            call.reject("Visit is not created yet");
            return;
        }

        // With no notification yet, the console has not been started in this session, so there
        // is no intent for the rejoin request below and an in-progress visit is rejected.
        if(startVisitNotification == null && "InProgress".equalsIgnoreCase(this.visit.getDisposition())){
            call.reject("Something went wrong! Please try again later");
            return;
        }

        if("InProgress".equalsIgnoreCase(this.visit.getDisposition())) {
            // On this branch the notification is non-null because the check above has already
            // passed.
            visitManager.generateIntentForInProgressVisit(visit, startVisitNotification.getVisitIntent(), new SDKCallback<Intent, SDKError>() {
                @Override
                public void onResponse(Intent rejoinVisitIntent, SDKError sdkError) {
                    // The activity starts only when an intent came back and no error was reported.
                    // Otherwise the call rejects with "Unable to launch console".
                    if (rejoinVisitIntent != null && sdkError == null) {
                        if(startVisitNotification == null){
                            call.reject("Something went wrong! Please try again later");
                            return;
                        }
                        amwellPlugin.getContext().startActivity(rejoinVisitIntent);
                        call.resolve();
                    }else{
                        call.reject("Unable to launch console");
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    call.reject("Error while rejoining visit");
                }
            });
        }else {
            // For a visit that is no longer in progress, the finished-visit screen opens directly.
            Intent intent = new Intent(amwellPlugin.getContext(), CSVisitFinishedActivity.class);
            amwellPlugin.getContext().startActivity(intent);
            call.resolve();
        }
    }

    public void setVisit(Visit visit){
        this.visit = visit;
    }

    public void setVisitContext(VisitContext visitContext){
        this.visitContext = visitContext;
    }

    public void setupSmsNotification(PluginCall call) {

        // A missing phone number defaults to empty and a missing flag to false. The same flag is
        // passed for both alert arguments of setupWaitingRoomAlerts.
        final String phoneNumber = call.getString("phoneNumber","");
        final Boolean enableSmsAlert = call.getBoolean("enableSmsAlert", false);

        this.visitManager.setupWaitingRoomAlerts(this.visit, phoneNumber, enableSmsAlert, enableSmsAlert, new CSValidatedCallback<Void, SDKError>(call) {
            @Override
            public void process(Void data, PluginCall call) throws JSONException {
                call.resolve();
            }
        });

    }

    public void shareHealthHistory(PluginCall call) {

        if(this.visitContext == null){
            call.reject("Visit Context Empty");
            return;
        }

        // A missing key turns sharing off.
        this.visitContext.setShareHealthSummary(call.getBoolean("shareHealthHistory", false));
        call.resolve();
    }

    //startMatchmaking

    public void startFindFirstAvailbleServiceWithVisit(PluginCall call, AmWell amwellPlugin) {

        // The practice is looked up by practiceSourceId in the practice map. Matchmaking starts
        // with the stored visit, that practice, null and the notification.
        final Practice practice = this.practiceService.getPracticeMap().get(call.getString("practiceSourceId"));
        // The notification keeps the call and this service, so later matchmaking events can reach
        // them after the resolve below.
        firstAvailableVisitNotification = new CSFirstAvailableVisitNotification(amwellPlugin, this, call);

        this.visitManager.startMatchmaking(this.visit,practice, null, firstAvailableVisitNotification);
        // Resolves as soon as matchmaking has been started, not when a provider is found.
        call.resolve();
    }

    public void startVisitConsole(PluginCall call, AmWell amwellPlugin) {

        // This intent goes to the SDK as the console's intent and points to the finished-visit
        // screen.
        Intent intent = new Intent(amwellPlugin.getContext(), CSVisitFinishedActivity.class);

        // The notification is stored before startVisit so that launchConsole and rejoinVisit can
        // read its intent later. Its onResponse answers the call.
        this.startVisitNotification = new CSStartVisitNotification(amwellPlugin, this, call) {
            @Override
            public void onResponse(Void response, SDKError sdkError) {
                if(sdkError != null){
                    call.reject(sdkError.getSDKErrorReason());
                }else{
                    call.resolve();
                }
            }
        };
        // The consumer's address is taken from the visit itself.
        this.visitManager.startVisit(this.visit, visit.getConsumer().getAddress(), intent, startVisitNotification);

    }

    public void updateCallbackNumber(PluginCall call) {

        final String callNumber = call.getString("callNumber","");

        // The empty default makes a missing key reject like an empty number.
        if(callNumber.isEmpty()) {
            call.reject("Bad Input");
            return;
        }

        this.visitContext.setCallbackNumber(callNumber);
        call.resolve();
    }

    public void updateModality(PluginCall call) {
        if(this.visitContext == null){
            call.reject("Visit Context Empty");
            return;
        }
        // The index defaults to 0 and selects by position in the available modalities' toArray
        // order. For example, 1 picks the second element.
        Integer index = call.getInt("modality", 0);
        VisitModality visitModality = (VisitModality)this.visitContext.getAvailableModalities().toArray()[index];

        this.visitContext.setModality(visitModality);
        call.resolve();
    }

    public void updateTriageQuestions(PluginCall call) {
        try {

            if(this.visitContext == null){
                call.reject("Visit Context Empty");
                return;
            }
            // Answers are keyed by position: the first triage question reads "question_0" and the
            // second reads "question_1". Values are stored as strings through String.valueOf.
            JSONObject responses = call.getObject("responses");
            int i = 0;
            for (TriageQuestion triage : this.visitContext.getTriageQuestions()) {
                // JSONObject.get throws JSONException for a missing key, which becomes a
                // rejection. Answers set before that point stay set.
                triage.setAnswer(String.valueOf(responses.get("question_"+i)));
                i++;
            }
            call.resolve();
        }catch (JSONException e)  {
            call.reject(e.getLocalizedMessage());
        }
    }

    public void updateVisitTopics(PluginCall call) {
        try {
            if(this.visitContext == null){
                call.reject("Visit Context Empty");
                return;
            }
            // Each topic's selected flag is set from whether its position is in this list. For
            // example, [0,2] selects the first and third topics and clears the rest.
            List<Object> selectedIndexes = call.getArray("selectedIndexes",new JSArray()).toList();

            final String otherTopicText = call.getString("otherTopicText","");

            int topicIndex = 0;

            for (Topic topic: this.visitContext.getTopics()) {
                topic.setSelected(selectedIndexes.contains(topicIndex));
                topicIndex++;
            }
            // The other-topic text is set even when empty, so a missing key clears any earlier
            // text.
            this.visitContext.setOtherTopic(otherTopicText);

            call.resolve();
        }catch (JSONException e)  {
            call.reject(e.getLocalizedMessage());
        }
    }

    /**
     * Shared end of the three create methods. A null context rejects; otherwise the method applies
     * defaults, stores the context and resolves without returning it, and fetchVisitContext
     * returns it.
     */
    private void processVisitContext(VisitContext data, PluginCall call) {
        if(data == null){
            call.reject("Error while creating Visit Context");
            return;
        }
        // The first modality in the collection's iteration order becomes the default until
        // updateModality changes it.
        data.setModality(data.getAvailableModalities().toArray(new VisitModality[0])[0]);

        // Every legal text starts out accepted, so acceptLegalText is not required after creation.
        for(LegalText legalText : data.getLegalTexts()){
            legalText.setAccepted(true);
        }
        this.visitContext = data;
        call.resolve();
    }

}
