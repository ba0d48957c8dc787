/*
 * Bridges JavaScript plugin calls to the SDK's consumer features. Each public method reads its
 * inputs from a PluginCall, checks them, calls the SDK asynchronously, and resolves or rejects the
 * call inside the callback. Results are built from CS wrapper objects that CustomObjectMapper
 * serializes to a string, which is then parsed back into JSON. State carries over between calls:
 * authentication stores the consumer and Authentication that later methods use. The fetch methods
 * fill maps keyed by list position, and the update, add and summary methods look items up by those
 * integer ids, so a fetch must run before its follow-up call. Medication edits build up in
 * currentMedications until updateMedications sends them.
 */
package com.obleto.clh.view.plugins.amwell.services;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.FileAttachment;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.SDKPasswordError;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.authentication.Authentication;
import com.taldavo.sdk.entity.authentication.AuthenticationRequest;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.ConsumerUpdate;
import com.taldavo.sdk.entity.consumer.DependentAccessRequestAnswer;
import com.taldavo.sdk.entity.consumer.search.VisitReportSearchRequest;
import com.taldavo.sdk.entity.consumer.search.VisitReportSearchResult;
import com.taldavo.sdk.entity.health.Allergy;
import com.taldavo.sdk.entity.health.Condition;
import com.taldavo.sdk.entity.health.Medication;
import com.taldavo.sdk.entity.practice.Practice;
import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.entity.provider.ProviderInfo;
import com.taldavo.sdk.entity.securemessage.detail.MessageDetail;
import com.taldavo.sdk.entity.securemessage.mailbox.InboxMessage;
import com.taldavo.sdk.entity.visit.Appointment;
import com.taldavo.sdk.entity.visit.VisitContext;
import com.taldavo.sdk.entity.visit.VisitReport;
import com.taldavo.sdk.entity.visit.VisitReportDetail;
import com.taldavo.sdk.entity.visit.Vitals;
import com.taldavo.sdk.exception.MessageNotReplyableException;
import com.taldavo.sdk.internal.entity.visit.VitalsImpl;
import com.taldavo.sdk.manager.SDKValidatedCallback;
import com.obleto.clh.view.plugins.amwell.dto.CSAllergy;
import com.obleto.clh.view.plugins.amwell.dto.CSCondition;
import com.obleto.clh.view.plugins.amwell.dto.CSConsumer;
import com.obleto.clh.view.plugins.amwell.dto.CSCountry;
import com.obleto.clh.view.plugins.amwell.dto.CSMedication;
import com.obleto.clh.view.plugins.amwell.dto.CSState;
import com.obleto.clh.view.plugins.amwell.dto.CSVisitReport;
import com.obleto.clh.view.plugins.amwell.dto.CSVisitReportDetail;
import com.obleto.clh.view.plugins.amwell.dto.CSVitals;
import com.obleto.clh.view.plugins.amwell.util.AmWellUtil;
import com.obleto.clh.view.plugins.amwell.util.CSCallback;
import com.obleto.clh.view.plugins.amwell.util.CSValidatedCallback;
import com.obleto.clh.view.plugins.amwell.util.CustomObjectMapper;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerService {
    /**
     * Set only after both authentication steps succeed, and replaced by the result of every
     * successful consumer update. Many methods reject with "Consumer not found" while it is null.
     */
    private Consumer consumer = null;
    /**
     * Assigned together with consumer. acceptDisclaimer reads its outstanding disclaimer.
     */
    private Authentication authentication = null;
    /**
     * Null until setDependents or fetchConsumer assigns it. acceptDependentAccessRequest passes it
     * to the SDK as it is.
     */
    private List<Consumer> dependents;
    /**
     * This map and the three below are keyed 0..n-1 by position in the last fetched list. A new
     * fetch builds a fresh map instead of clearing the old one, so ids handed out by an earlier
     * fetch stop matching anything.
     */
    private Map<Integer, Condition> conditionsMap = new HashMap<Integer, Condition>();
    private Map<Integer, Allergy> allergyMap = new HashMap<Integer, Allergy>();
    /**
     * Filled by both searchMedicationsWithString and fetchMedications through processMedications,
     * so a search replaces the ids from a fetch, and the reverse.
     */
    private Map<Integer, Medication> medicationMap = new HashMap<Integer, Medication>();
    private Map<Integer, VisitReport> visitReportMap = new HashMap<Integer, VisitReport>();
    /**
     * Final and edited in place: seeded by fetchMedications, changed by addSearchedMedication and
     * deleteSearchedMedication, and sent by updateMedications.
     */
    private final List<Medication> currentMedications = new ArrayList<>();
    private final Map<Integer, InboxMessage> inboxMessages = new HashMap<Integer, InboxMessage>();
    private final Map<Integer, MessageDetail> messageDetails = new HashMap<Integer, MessageDetail>();
    private final Map<Integer, Appointment> appointments = new HashMap<Integer, Appointment>();
    /**
     * This field and the two below are written only when fetchSummary succeeds, so they describe
     * the last summary shown.
     */
    private VisitReportDetail lastVisitReportDetail = null;
    private ProviderInfo lastVisitReportProviderInfo = null;
    private Consumer lastVisitReportConsumer = null;
    private Provider lastVisitReportProvider = null;
    /**
     * Written by isDependentAccessRequestExist. Accept and decline reject while it is null, so
     * that check has to run first.
     */
    protected DependentAccessRequestAnswer dependentAccessRequest = null;
    /**
     * Written only by setUserTimezone. fetchConsumer reads its time zone, so the reported zone id
     * is empty unless setUserTimezone ran earlier in the session.
     */
    private ConsumerUpdate consumerUpdate = null;
    private Vitals vitals = null;
    private AWSDK awsdk;
    public ConsumerService(AWSDK awsdk){
        this.awsdk = awsdk;
    }

    public List<Consumer> getDependents() {
        return dependents;
    }


    /**
     * Replaces the contents of the held list instead of keeping the argument. The list is created
     * on first use. After fetchConsumer, the held list is the one the SDK delivered, and that list
     * is the one cleared and refilled here.
     */
    public void setDependents(List<Consumer> dependents) {
        if(this.dependents == null){
            this.dependents = new ArrayList<>();
        }
        this.dependents.clear();
        this.dependents.addAll(dependents);
    }


    public Consumer getConsumer() {
        return consumer;
    }

    public VisitReportDetail getLastVisitReportDetail() {
        return lastVisitReportDetail;
    }


    public Provider getLastVisitReportProvider() {
        return lastVisitReportProvider;
    }

    public void setLastVisitReportProvider(Provider lastVisitReportProvider) {
        this.lastVisitReportProvider = lastVisitReportProvider;
    }


    public ProviderInfo getLastVisitReportProviderInfo() {
        return lastVisitReportProviderInfo;
    }


    /**
     * Resolves with count and countries. Wrapper objects are serialized to a string and parsed
     * into a JSONArray; a parse failure rejects with the exception's message.
     */
    public void getCountries(PluginCall call) {
        try {
            List<CSCountry> countries = new ArrayList<>();
            for (Country country : awsdk.getSupportedCountries()) {
                countries.add(new CSCountry(country));
            }
            JSObject result = new JSObject()
                    .put("count", countries.size())
                    .put("countries", new JSONArray(CustomObjectMapper.serialize(countries)));
            call.resolve(result);
        } catch (JSONException e) {
            call.reject(e.getLocalizedMessage());
        }
    }

    /**
     * Linear search with a case-insensitive match, so "us" finds the country whose code is "US".
     * Returns null when nothing matches, and buildAddress then sets a null country.
     */
    public Country getCountry(String countryCode) {
        Country foundCountry = null;
        List<Country> countries = awsdk.getSupportedCountries();
        for (Country country : countries) {
            String code = country.getCode();
            if (code.equalsIgnoreCase(countryCode)) {
                foundCountry = country;
                break;
            }
        }
        return foundCountry;
    }

    public void getStates(PluginCall call) {
        try {
            // An absent key defaults to "US". A key sent with an empty value is rejected just
            // below.
            String code = call.getString("countryCode", "US");
            if (code.isEmpty()) {
                call.reject("Bad Input");
                return;
            }
            // Repeats getCountry's lookup so that an unknown code can be rejected here instead of
            // returning null.
            Country foundCountry = null;
            List<Country> countries = awsdk.getSupportedCountries();
            for (Country country : countries) {
                String countryCode = country.getCode();
                if (countryCode.equalsIgnoreCase(code)) {
                    foundCountry = country;
                    break;
                }
            }
            if (foundCountry == null) {
                call.reject("Fatal Error");
                return;
            }
            List<CSState> States = new ArrayList<>();
            for (State state : foundCountry.getStates()) {
                States.add(new CSState(state));
            }

            // count comes from the SDK's state list, which is the same list iterated above, so it
            // equals the size of the states array.
            JSObject result = new JSObject()
                    .put("count", foundCountry.getStates().size())
                    .put("states", new JSONArray(CustomObjectMapper.serialize(States)));
            call.resolve(result);
        } catch (JSONException e) {
            call.reject(e.getLocalizedMessage());
        }
    }

    public State getStateByCode(String code) {
        return awsdk.getStateByCode(code);
    }

    /**
     * Runs in two steps: authenticate, then fetch the Consumer for that Authentication. The
     * session fields change only after the second step succeeds, so a failure at either step
     * leaves the previous consumer and authentication in place.
     */
    public void authenticateConsumerWithCredentails(PluginCall call) {
        String userName = call.getString("userName");
        String password = call.getString("password");
        if(userName == null || password == null || userName.isEmpty() || password.isEmpty()) {
            call.reject("Bad Request Data");
            return;
        }
        final AuthenticationRequest request = awsdk.newAuthenticationRequest(userName, password);;
        awsdk.authenticate(request, new CSCallback<Authentication, SDKError>(call) {
            @Override
            public void process(final Authentication authentication, PluginCall call) {
                awsdk.getConsumerManager().getConsumer(authentication, new CSCallback<Consumer, com.taldavo.sdk.entity.SDKError>(call){
                    @Override
                    public void process(Consumer consumer, PluginCall call) {
                        // Both fields are assigned together, so methods that read authentication
                        // can rely on consumer having been set in the same step.
                        ConsumerService.this.consumer = consumer;
                        ConsumerService.this.authentication = authentication;
                        call.resolve();
                    }
                });
            }
        });
    }

    /**
     * Same two-step flow as credential login, but it starts from a mutual-auth key. It resolves
     * with a consumerAuthKey field instead of an empty result.
     */
    public void authenticateMutualAuth(PluginCall call) {
        String mutualAuthKey = call.getString("mutualAuthKey");
        if(mutualAuthKey == null || mutualAuthKey.isEmpty()) {
            call.reject("Bad Request Data");
            return;
        }
        awsdk.authenticateMutual(mutualAuthKey, new CSCallback<Authentication, SDKError>(call) {
            @Override
            public void process(final Authentication authentication, PluginCall call) {
                awsdk.getConsumerManager().getConsumer(authentication, new CSCallback<Consumer, com.taldavo.sdk.entity.SDKError>(call){
                    @Override
                    public void process(Consumer consumer, PluginCall call) {
                        ConsumerService.this.consumer = consumer;
                        ConsumerService.this.authentication = authentication;
                        JSObject result = new JSObject()
                                .put("consumerAuthKey", "");
                        call.resolve(result);
                    }
                });
            }
        });
    }

    /**
     * Declines the request stored by isDependentAccessRequestExist and resolves with status true
     * on success.
     */
    public void declineDependentAccessRequest(PluginCall call) {
        if (consumer == null) {
            call.reject("Consumer not found");
            return;
        }
        if(dependentAccessRequest == null){
            call.reject("request not found");
            return;
        }
        awsdk.getConsumerManager().declineDependentAccessRequest(dependentAccessRequest, new CSCallback<Void, SDKError>(call) {
            @Override
            public void process(Void data, PluginCall call) throws JSONException, MessageNotReplyableException {
                JSObject result = new JSObject()
                        .put("status", true);
                call.resolve(result);
            }
        });
    }

    /**
     * Sends the stored request together with the dependents field. That field is null unless
     * fetchConsumer or setDependents ran before.
     */
    public void acceptDependentAccessRequest(PluginCall call) {
        if (consumer == null) {
            call.reject("Consumer not found");
            return;
        }
        if(dependentAccessRequest == null){
            call.reject("request not found");
            return;
        }
        awsdk.getConsumerManager().acceptDependentAccessRequest(dependentAccessRequest, dependents, new CSCallback<Void, SDKError>(call) {
            @Override
            public void process(Void data, PluginCall call) throws JSONException, MessageNotReplyableException {
                JSObject result = new JSObject()
                        .put("status", true);
                call.resolve(result);
            }
        });
    }

    /**
     * Stores the SDK's answer for accept and decline to use. Each call overwrites it, and status
     * is true exactly when an answer came back.
     */
    public void isDependentAccessRequestExist(PluginCall call) {
        if (consumer == null) {
            call.reject("Consumer not found");
            return;
        }
        awsdk.getConsumerManager().getDependentAccessRequests(consumer, new CSCallback<DependentAccessRequestAnswer, SDKError>(call) {
            @Override
            public void process(DependentAccessRequestAnswer data, PluginCall call) throws JSONException, MessageNotReplyableException {
                dependentAccessRequest = data;
                JSObject result = new JSObject()
                        .put("status", dependentAccessRequest != null);
                call.resolve(result);
            }
        });

    }
    /**
     * Only an absent email is rejected, so an empty string still goes to the SDK. The consumer
     * list the SDK returns is not stored in dependents.
     */
    public void requestDependentsAccess(PluginCall call) {
        if (consumer == null) {
            call.reject("Consumer not found");
            return;
        }
        String guardianEmail = call.getString("guardianEmail");
        if(guardianEmail == null){
            call.reject("Bad Input");
            return;
        }
        awsdk.getConsumerManager().requestDependentAccess(consumer, guardianEmail, new CSCallback<List<Consumer>, SDKError>(call) {
            @Override
            public void process(List<Consumer> data, PluginCall call) throws JSONException, MessageNotReplyableException {
                call.resolve();
            }
        });
    }

    /**
     * Sends the device's default TimeZone as the consumer's zone. The update object is kept in a
     * field so that fetchConsumer can report the zone id later.
     */
    public void setUserTimezone(PluginCall call) {
        consumerUpdate = awsdk.getConsumerManager().getNewConsumerUpdate(consumer);
        consumerUpdate.setTimeZone(TimeZone.getDefault());
        awsdk.getConsumerManager().updateConsumer(consumerUpdate, new SDKValidatedCallback<Consumer, SDKPasswordError>() {
            @Override
            public void onResponse(Consumer consumer, SDKPasswordError sdkPasswordError) {
                // Assigned even when the SDK returns null. In that case status is false, and later
                // methods that check consumer reject until the user authenticates again.
                ConsumerService.this.consumer = consumer;
                call.resolve(new JSObject().put("status", consumer != null));
            }

            @Override
            public void onFailure(Throwable throwable) {
                call.reject("Bad Input");
            }

            @Override
            public void onValidationFailure(Map<String, String> map) {
                call.reject("Bad Input");
            }
        });
    }

    /**
     * Returns an empty SDK Address when the call has no "address" option. Otherwise the option is
     * read as a string and parsed as JSON. Missing addressOne, city and zip become empty strings;
     * addressTwo, countryCode and stateCode are applied only when present and not null.
     */
    public Address buildAddress(PluginCall call) throws JSONException {
        final Address address = awsdk.getNewAddress();

        if (!call.hasOption("address")) {
            return address;
        }
        JSObject json = new JSObject(call.getString("address"));
        address.setAddress1(json.getString("addressOne", ""));
        if (!json.isNull("addressTwo")) {
            address.setAddress2(json.getString("addressTwo"));
        }
        address.setCity(json.getString("city", ""));
        address.setZipCode(json.getString("zip", ""));
        if (!json.isNull("countryCode")) {
            // An unknown country code yields null from getCountry, which is then set on the
            // address.
            address.setCountry(getCountry(json.getString("countryCode")));
        }
        if (!json.isNull("stateCode")) {
            address.setState(getStateByCode(json.getString("stateCode")));
        }
        return address;
    }

    /**
     * stateCode must be present. An empty value leaves stateCode null, so the consumer's current
     * location state is sent as null; any other value is looked up through the SDK.
     */
    public void updateConsumer(PluginCall call) {
        State stateCode = null;
        String code = call.getString("stateCode");
        if (code == null) {
            call.reject("Bad Input");
            return;
        }
        if (!code.isEmpty()) {
            stateCode = getStateByCode(code);
        }
         // This local variable hides the consumerUpdate field, so this update doesn't change the
         // time zone that fetchConsumer reports.
         ConsumerUpdate consumerUpdate = awsdk.getConsumerManager().getNewConsumerUpdate(consumer);
        consumerUpdate.setCurrentLocationState(stateCode);
        awsdk.getConsumerManager().updateConsumer(consumerUpdate, new SDKValidatedCallback<Consumer, SDKPasswordError>() {
            @Override
            public void onResponse(Consumer consumer, SDKPasswordError sdkPasswordError) {
                ConsumerService.this.consumer = consumer;
                call.resolve(new JSObject().put("status", consumer != null));
            }

            @Override
            public void onFailure(Throwable throwable) {
                call.reject("Bad Input");
            }

            @Override
            public void onValidationFailure(Map<String, String> map) {
                call.reject("Bad Input");
            }
        });
    }

    /**
     * Loads the dependents first, then resolves with the consumer plus the dependents. The
     * "dependents" key is left out when the SDK returns a null list.
     */
    public void fetchConsumer(PluginCall call) {

        if (consumer == null) {
            call.reject("Consumer not found");
            return;
        }
        awsdk.getConsumerManager().getDependents(consumer, new CSCallback<List<Consumer>, SDKError>(call) {
            @Override
            public void process(List<Consumer> consumers, PluginCall call) throws JSONException {
                JSObject result = new JSObject();
                // Stays empty unless setUserTimezone has stored an update that carries a time
                // zone.
                String timeZoneId = "";
                if (consumerUpdate != null) {
                    TimeZone timeZone = consumerUpdate.getTimeZone();
                    if (timeZone != null) {
                        timeZoneId = timeZone.getID();
                    }
                }
                result.put("consumer", new JSONObject(CustomObjectMapper.serialize(new CSConsumer(ConsumerService.this.consumer, timeZoneId))));

                if (consumers != null) {
                    ArrayList<CSConsumer> dependents = new ArrayList<>();
                    // Keeps the SDK's list itself, not a copy, for acceptDependentAccessRequest
                    // and getDependents.
                    ConsumerService.this.dependents = consumers;
                    for (Consumer dependent : consumers) {
                        dependents.add(new CSConsumer(dependent));
                    }
                    result.put("dependents", new JSONArray(CustomObjectMapper.serialize(dependents)));
                }
                call.resolve(result);
            }
        });
    }


    /**
     * All four measures and unitType are required. -1.0 is the default that marks a missing key,
     * so a caller who sends exactly -1 is rejected as if the value were absent. unitType must be
     * present but isn't otherwise used here.
     */
    public void updateVitals(Consumer consumer, VisitContext context, final PluginCall call) {
        double defaultDouble = -1.0;
        Double heightValue = call.getDouble("heightMajor", defaultDouble);
        if (heightValue == -1.0) {
            call.reject("Bad Input: heightValue");
            return;
        }
        // Despite its name, this holds the heightMinor input, and it is set below as the height's
        // minor part.
        Double weightFieldPounds = call.getDouble("heightMinor", defaultDouble);
        if (weightFieldPounds == -1.0) {
            call.reject("Bad Input: heightValue");
            return;
        }
        Double weightMajor = call.getDouble("weightMajor", defaultDouble);
        if (weightMajor == -1.0) {
            call.reject("Bad Input: heightValue");
            return;
        }
        Double weightMinor = call.getDouble("weightMinor", defaultDouble);
        if (weightMinor == -1.0) {
            call.reject("Bad Input: heightValue");
            return;
        }
        String unitType = call.getString("unitType", null);
        if (unitType == null) {
            call.reject("Bad Input: unitType");
            return;
        }

        Vitals vitals = new VitalsImpl();
        // intValue truncates toward zero: a weightMajor of 150.8 is sent as 150, and a heightMinor
        // of 5.9 as 5.
        vitals.setWeightMajor(weightMajor.intValue());
        vitals.setWeightMinor(weightMinor.intValue());
        vitals.setHeightMajor(heightValue.intValue());
        vitals.setHeightMinor(weightFieldPounds.intValue());

        // The validated callback is used because the SDK can report field validation failures for
        // vitals.
        awsdk.getConsumerManager().updateVitals(consumer, vitals, context, new CSValidatedCallback<Void, SDKError>(call) {
            @Override
            public void process(Void data, PluginCall call) throws JSONException {
                call.resolve();
            }
        });
    }

    public void getVitals(Consumer consumer, final PluginCall call) {
        // Passes null as the second argument and caches the result in the vitals field. The
        // response always labels the unit "STANDARD" and doesn't include weightMinor.
        awsdk.getConsumerManager().getVitals(consumer, null, new CSCallback<Vitals, SDKError>(call) {
            @Override
            public void process(Vitals vitals, PluginCall call) throws JSONException, MessageNotReplyableException {
                ConsumerService.this.vitals = vitals;
                CSVitals result = new CSVitals(vitals);
                call.resolve(new JSObject()
                        .put("systolicBloodPressure", result.getSystolicBloodPresure())
                        .put("diastolicBloodPressure", result.getDiastolicBloodPressure())
                        .put("temperature", result.getTemperature())
                        .put("weightMajor", result.getWeightMajor())
                        .put("heightMajor", result.getHeightMajor())
                        .put("heightMinor", result.getHeightMinor())
                        .put("unit", "STANDARD"));
            }
        });
    }

    /**
     * Resolves at once when the stored Authentication has no outstanding disclaimer; otherwise it
     * resolves only after the SDK records acceptance.
     */
    public void acceptDisclaimer(PluginCall call) {
        if (consumer == null) {
            call.reject("Consumer not found");
            return;
        }
        if (authentication.getOutstandingDisclaimer() == null) {
            call.resolve();
        } else {
            awsdk.getConsumerManager().acceptOutstandingDisclaimer(authentication, new CSCallback<Void, SDKError>(call) {
                @Override
                public void process(Void data, PluginCall call) throws JSONException {
                    call.resolve();
                }
            });
        }
    }

    /**
     * Needs no consumer or authentication, so it can run before login. The policy text is passed
     * through unchanged.
     */
    public void fetchEnrollmentPrivacyPolicy(final PluginCall call) {
        awsdk.getConsumerManager().getEnrollmentDisclaimer(new CSCallback<String, SDKError>(call) {
            @Override
            public void process(String policy, PluginCall call) {
                JSObject result = new JSObject().put("policy", policy);
                call.resolve(result);
            }
        });
    }

    /**
     * Rebuilds allergyMap on every successful fetch. Those position keys are the ids that
     * updateAllergies accepts.
     */
    public void fetchAllergies(Consumer consumer, final PluginCall call) {

        awsdk.getConsumerManager().getAllergies(consumer, new CSCallback<List<Allergy>, SDKError>(call) {
            @Override
            public void process(List<Allergy> consumerAllergies, PluginCall call) throws JSONException {
                allergyMap = new HashMap<Integer, Allergy>();
                Integer count = 0;
                List<CSAllergy> consumerAllergieList = new ArrayList<>();
                for (Allergy allergy : consumerAllergies) {
                    // count is used as the key and then incremented, so count - 1 is the same key.
                    // For three allergies the keys are 0, 1 and 2, and the reported count is 3.
                    allergyMap.put(count, allergy);
                    count++;
                    consumerAllergieList.add(new CSAllergy(allergy, count - 1));
                }
                JSObject result = new JSObject()
                        .put("count", count);
                final String serialized = CustomObjectMapper.serialize(consumerAllergieList);
                JSONArray array = new JSONArray(serialized);
                result.put("allergies", array);
                call.resolve(result);
            }
        });
    }

    /**
     * Rebuilds conditionsMap on every successful fetch. Those position keys are the ids that
     * updateConditions accepts.
     */
    public void fetchConditions(Consumer consumer, final PluginCall call) {

        awsdk.getConsumerManager().getConditions(consumer, new CSCallback<List<Condition>, SDKError>(call) {
            @Override
            public void process(List<Condition> conditions, PluginCall call) throws JSONException {
                conditionsMap = new HashMap<Integer, Condition>();
                Integer count = 0;
                List<CSCondition> conditionList = new ArrayList<>();
                for (Condition condition : conditions) {
                    // Same numbering as fetchAllergies: key and wrapper index match, and count
                    // ends at the list size.
                    conditionsMap.put(count, condition);
                    count++;
                    conditionList.add(new CSCondition(condition, count - 1));
                }
                JSObject result = new JSObject()
                        .put("count", count);
                final String serialized = CustomObjectMapper.serialize(conditionList);
                JSONArray array = new JSONArray(serialized);
                result.put("conditions", array);
                call.resolve(result);
            }
        });
    }

    public void updateConditions(Consumer consumer, final PluginCall call) {
        if (!call.hasOption("ids")) {
            call.reject("Bad Input");
            return;
        }
        // The conditions sent come from conditionsMap, so fetchConditions must have run first. Each
        // id is a position from that fetch; the conditions named are sent as current.
        JSONArray ids = call.getArray("ids");
        List<Condition> conditionList = new ArrayList<Condition>();
        for (int i = 0; i < ids.length(); i++) {
            // optInt returns 0 for an entry that isn't a number, so such an entry selects the
            // first condition. An unknown id rejects the whole call before anything is sent, but
            // conditions earlier in the array have already been marked current in the map.
            Condition condition = conditionsMap.get(ids.optInt(i));
            if (condition == null) {
                call.reject("Bad Input");
                return;
            }
            condition.setCurrent(true);
            conditionList.add(condition);
        }
        awsdk.getConsumerManager().updateConditions(consumer, conditionList, new CSCallback<Void, SDKError>(call) {
            @Override
            public void process(Void data, PluginCall call) {
                call.resolve();
            }
        });
    }

    public void updateAllergies(Consumer consumer, final PluginCall call) {
        if (!call.hasOption("ids")) {
            call.reject("Bad Input");
            return;
        }
        // Allergies come from allergyMap, so fetchAllergies must have run first. Each id is a
        // position from that fetch; the allergies named are sent as current.
        JSONArray ids = call.getArray("ids");
        List<Allergy> allergyList = new ArrayList<Allergy>();
        for (int i = 0; i < ids.length(); i++) {
            // Same lookup rules as updateConditions: a non-numeric entry maps to key 0, and an
            // unknown id rejects after earlier allergies were already flagged current.
            Allergy allergy = allergyMap.get(ids.optInt(i));
            if (allergy == null) {
                call.reject("Bad Input");
                return;
            }
            allergy.setCurrent(true);
            allergyList.add(allergy);
        }
        awsdk.getConsumerManager().updateAllergies(consumer, allergyList, new CSCallback<Void, SDKError>(call) {
            @Override
            public void process(Void data, PluginCall call) {
                call.resolve();
            }
        });
    }

    /**
     * A missing or empty search term is rejected. Results go through processMedications, which
     * replaces medicationMap and its ids but leaves currentMedications unchanged.
     */
    public void searchMedicationsWithString(PluginCall call) {
        String medication = call.getString("medication", "");
        if (medication.isEmpty()) {
            call.reject("Bad Input");
            return;
        }
        awsdk.getConsumerManager().searchMedications(consumer, medication, new CSValidatedCallback<List<Medication>, SDKError>(call) {
            @Override
            public void process(List<Medication> searchedMedications, PluginCall call) throws JSONException {
                processMedications(searchedMedications, call);
            }
        });
    }

    /**
     * processMedications resolves the call and rebuilds medicationMap. setCurrentMedications must
     * run after it, because it copies from the newly built map, which resets any pending edits to
     * the fetched list.
     */
    public void fetchMedications(Consumer consumer, final PluginCall call) {
        awsdk.getConsumerManager().getMedications(consumer, new CSCallback<List<Medication>, SDKError>(call) {
            @Override
            public void process(List<Medication> medications, PluginCall call) throws JSONException {
                processMedications(medications, call);
                setCurrentMedications();
            }
        });
    }


    /**
     * Sends the edited list. It is cleared only on success, so after a failure the edits remain
     * and can be sent again.
     */
    public void updateMedications(Consumer consumer, final PluginCall call) {
        awsdk.getConsumerManager().updateMedications(consumer, currentMedications, new CSCallback<Void, SDKError>(call) {
            @Override
            public void process(Void data, PluginCall call) {
                currentMedications.clear();
                call.resolve();
            }
        });
    }

    public void fetchVisitReports(PluginCall call) {
        if (consumer == null) {
            call.reject("Consumer not found");
            return;
        }
        // completeOnly is read but not applied to the search request
        Boolean completedOnly = false;
        completedOnly = call.getBoolean("completeOnly", completedOnly);
        Boolean scheduledOnly = false;
        scheduledOnly = call.getBoolean("scheduledOnly", scheduledOnly);
        String date = call.getString("date", "");
        // Any value that SDKLocalDate can't turn into a date object rejects the call before a
        // search is made.
        SDKLocalDate localDateObj = SDKLocalDate.valueOf(date);
        if (localDateObj == null) {
            call.reject("Bad Input");
            return;
        }
        final VisitReportSearchRequest request = awsdk.getConsumerManager().newVisitReportSearchRequest()
                .setIsScheduledOnly(scheduledOnly)
                .setStartDate(localDateObj.toDate())
                .build();
        // Replaced before the search is sent, so ids from an earlier search stop working even if
        // this search fails.
        visitReportMap = new HashMap<Integer, VisitReport>();
        awsdk.getConsumerManager().searchVisitReports(consumer, request, new CSCallback<VisitReportSearchResult, com.taldavo.sdk.entity.SDKError>(call) {
            @Override
            public void process(VisitReportSearchResult result, PluginCall call) throws JSONException, MessageNotReplyableException {
                final List<VisitReport> searchItems = result.getSearchItems();
                if (searchItems != null) {
                    List<CSVisitReport> visitReportPres = new ArrayList<>();
                    // The loop index i is both the wrapper's id and the map key that fetchSummary
                    // looks up.
                    for (int i = 0; i < searchItems.size(); i++) {
                        visitReportPres.add(new CSVisitReport(searchItems.get(i), i));
                        visitReportMap.put(i, searchItems.get(i));
                    }
                    try {
                        JSObject vResult = new JSObject()
                                .put("count", visitReportPres.size())
                                .put("reports", new JSONArray(CustomObjectMapper.serialize(visitReportPres)));
                        call.resolve(vResult);
                    } catch (JSONException e) {
                        call.reject(e.getLocalizedMessage());
                    }
                } else {
                    call.resolve(new JSObject()
                            .put("count", 0)
                            .put("reports", new JSONArray()));
                }
            }
        });
    }

    /**
     * Chains three SDK calls: the report detail, the provider's practice (read for
     * isShowScheduling) and the PDF attachment. The call resolves only after all three succeed.
     * index defaults to 0, which picks the first report from the last fetchVisitReports.
     */
    public void fetchSummary(final PluginCall call) {
        if (consumer == null) {
            call.reject("Consumer not found");
            return;
        }

        int index = call.getInt("index", 0);

        final VisitReport visitReport = visitReportMap.get(index);
        if (visitReport == null) {
            call.reject("VisitReports shouldn't be empty");
            return;
        }
        awsdk.getConsumerManager().getVisitReportDetail(consumer, visitReport, new CSCallback<VisitReportDetail, SDKError>(call) {
            @Override
            public void process(final VisitReportDetail visitReportDetail, PluginCall call) throws JSONException {
                awsdk.getPracticeProvidersManager().getPractice(visitReportDetail.getAssignedProviderInfo().getPracticeInfo(), new CSCallback<Practice, SDKError>(call) {
                    @Override
                    public void process(final Practice practice, PluginCall call) throws JSONException, MessageNotReplyableException {
                        awsdk.getConsumerManager().getVisitReportAttachment(consumer, visitReport, new CSCallback<FileAttachment, SDKError>(call) {
                            @Override
                            public void process(FileAttachment fileAttachment, PluginCall call) throws JSONException {
                                JSObject result = new JSObject();
                                // The last-report fields are updated only here, after every step
                                // has succeeded.
                                if (visitReportDetail != null) {
                                    ConsumerService.this.lastVisitReportDetail = visitReportDetail;
                                    ConsumerService.this.lastVisitReportProviderInfo = visitReportDetail.getAssignedProviderInfo();
                                    ConsumerService.this.lastVisitReportConsumer = visitReportDetail.getConsumer();
                                    result.put("result", new JSObject(CustomObjectMapper.serialize(
                                                    new CSVisitReportDetail(visitReportDetail, practice.isShowScheduling()))));
                                }
                                if (fileAttachment != null) {
                                    // The attachment's stream is encoded as Base64 and returned
                                    // under "pdf". That key is left out when there is no
                                    // attachment.
                                    String reportBase64Content = AmWellUtil.buildBase64String(fileAttachment.getInputStream());
                                    result.put("pdf", reportBase64Content);
                                }
                                call.resolve(result);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * position indexes currentMedications, not the ids in medicationMap. Removing an item shifts
     * every later item down by one, so deleting position 1 from [a, b, c] leaves c at position 1.
     */
    public void deleteSearchedMedication(PluginCall call) {
        if (!call.hasOption("position")) {
            call.reject("Bad Input");
            return;
        }
        Integer position = call.getInt("position");
        // intValue() selects ArrayList.remove(int). Passing the Integer itself would call
        // remove(Object), which matches by equality and would not remove by position.
        currentMedications.remove(position.intValue());
        call.resolve();
    }

    /**
     * id refers to the last search or fetch result held in medicationMap. The item is appended
     * without a duplicate check, so adding the same id twice sends it twice.
     */
    public void addSearchedMedication(PluginCall call) {
        if (!call.hasOption("id")) {
            call.reject("Bad Input");
            return;
        }
        Integer id = call.getInt("id");
        Medication medication = medicationMap.get(id);
        currentMedications.add(medication);
        call.resolve();
    }

    /**
     * Resolves the call itself, so callers must not resolve it again. Wrapper ids and map keys
     * both start at 0 and follow list order.
     */
    private void processMedications(List<Medication> medications, PluginCall call) throws JSONException {
        int count = 0;
        medicationMap = new HashMap<Integer, Medication>();
        List<CSMedication> medicationList = new ArrayList<>();
        for (Medication medication : medications) {
            medicationMap.put(count, medication);
            medicationList.add(new CSMedication(medication, count));
            count++;
        }
        JSObject result = new JSObject()
                .put("count", count);

        final String serialized = CustomObjectMapper.serialize(medicationList);
        JSONArray medicationJson = new JSONArray(serialized);
        result.put("medications", medicationJson);
        call.resolve(result);
    }

    /**
     * Copies every medication in the current map into the working list, replacing its previous
     * contents.
     */
    private void setCurrentMedications() {
        currentMedications.clear();
        for (Medication medication : medicationMap.values()) {
            currentMedications.add(medication);
        }
    }
}
