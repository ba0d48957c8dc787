/*
 * Connects JavaScript to Salesforce live agent chat through two plugin calls.
 * checkAgentAvailability validates the chatConfig keys, builds a ChatConfiguration and passes the
 * asynchronous availability result to EmbeddedChatResultHandler. launchChat also requires visitor
 * data in liveAgentVars and adds visitor fields plus the Account, Contact and Case records the
 * chat should find or create. It then creates the chat UI client on the UI thread and resolves at
 * once. The public static methods forward to instance methods with the plugin or call passed in
 * explicitly, and notifyPluginListeners raises plugin events from outside the class.
 */
package com.obleto.clh.view.plugins;

import android.content.Context;

import com.obleto.clh.view.plugins.salesforce.CsltChatEventListener;
import com.obleto.clh.view.plugins.salesforce.CsltSessionStateListener;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.salesforce.android.chat.core.ChatConfiguration;
import com.salesforce.android.chat.core.ChatCore;
import com.salesforce.android.chat.core.SessionStateListener;
import com.salesforce.android.chat.core.model.AvailabilityState;
import com.salesforce.android.chat.core.model.ChatEntity;
import com.salesforce.android.chat.core.model.ChatEntityField;
import com.salesforce.android.chat.core.model.ChatUserData;
import com.salesforce.android.chat.ui.ChatEventListener;
import com.salesforce.android.chat.ui.ChatUI;
import com.salesforce.android.chat.ui.ChatUIClient;
import com.salesforce.android.chat.ui.ChatUIConfiguration;
import com.salesforce.android.service.common.utilities.control.Async;

/*****************************************************************************
 ** This native plugin integrates the Salesforce live agent chat using the
 ** Chat UI Client.
 **
 ** Native Plugin Entry Points are checkAgentAvailability() for initiating a
 ** check on the Agent availability and launchChat() for initiating a chat
 ** session.
 *****************************************************************************/

@CapacitorPlugin
public class EmbeddedChat extends Plugin {

    /**
     * Public pass-through to the protected notifyListeners, so objects that hold this plugin can
     * emit its events.
     */
    public void notifyPluginListeners(String eventName, JSObject data) {
        notifyListeners(eventName, data);
    }

    public void notifyPluginListeners(String eventName) {
        // The no-data variant passes null as the event data.
        notifyPluginListeners(eventName, null);
    }

    //***** Checks whether live agents are available for the given chatConfig
    @PluginMethod
    public void checkAgentAvailability(PluginCall call) {
        JSObject chatConfig = call.getObject("chatConfig");

        // isValid returns true only when chatConfig and its four ids are present. With no
        // liveAgentVars given, only chatConfig is checked.
        if(!isValid(chatConfig)) {
            call.reject("Required chatConfig is missing");
            return;
        }
        ChatConfiguration chatCfgBuilder = getChatConfigurationBuilder(chatConfig).build();

        // The call is not resolved here. It goes to the handler, which receives the availability
        // result when the check finishes.
        ChatCore.configureAgentAvailability(chatCfgBuilder)
                .check()
                .onResult(new EmbeddedChatResultHandler(call, 1));
    }

    //***** The method to start a new chat session builder and client and renew existing chat
    @PluginMethod
    public void launchChat(PluginCall call) {
        JSObject chatConfig = call.getObject("chatConfig");
        JSObject liveAgentVars = call.getObject("liveAgentVars");

        // isValid skips the visitor checks when liveAgentVars is null, so the explicit null test
        // is what makes liveAgentVars required here. A missing first_name, last_name or email also
        // leads to a rejection.
        if(liveAgentVars == null || !isValid(chatConfig, liveAgentVars)) {
            call.reject("Required chatConfig or liveAgentVars are missing");
            return;
        }
        ChatConfiguration.Builder liveAgentChatConfigBuilder = getChatConfigurationBuilder(chatConfig);
        ChatConfiguration chatConfiguration = getChatConfiguration(liveAgentChatConfigBuilder, liveAgentVars);

        // The application context, not the activity, is the one handed on for creating the client.
        Context applicationContext = getActivity().getApplicationContext();
        //Build a ChatUI Config
        ChatUIConfiguration configuration =
                new ChatUIConfiguration.Builder()
                        .chatEventListener(getChatEventListener())
                        .allowBackgroundNotifications(false)
                        .defaultToMinimized(false)
                        .disablePreChatView(true)
                        .chatConfiguration(chatConfiguration)
                        .build();

        // The UI settings above turn off the pre-chat form, background notifications and starting
        // minimized. Client creation is posted to the UI thread with those settings.
        getActivity().runOnUiThread(() -> createChatClient(this, configuration, applicationContext));
        // The call resolves as soon as client creation is queued, before the client exists or the
        // session starts. Later progress does not come back through this call.
        call.resolve();
    }

   //***** Adds the session listener to the created client and starts the chat session
    public static void startChatSession(EmbeddedChat embeddedChat, Async async, ChatUIClient client) {
        // Forwards to the instance method on the given plugin.
        embeddedChat.addListenerAndStartSession(async, client);
    }
    //***** Helper method to add session listener for the plugin and start a chat session
    private void addListenerAndStartSession(Async async, ChatUIClient client) {
        // The session state listener is added before the session starts, so it is attached from
        // the first state change.
        client.addSessionStateListener(getSessionStateListener());
        client.startChatSession(getActivity());
    }

    //***** Resolves the call with the current Agent availability status
    public static void reportAgentAvailability(PluginCall pluginCall, Async async, AvailabilityState availabilitystate) {
        // Forwards to the result builder, which resolves the given call.
        buildAvailabilityResult(pluginCall, async, availabilitystate);
    }

    //***** Configures a Chat Client 
    public static void createChatClient(EmbeddedChat embeddedChat,ChatUIConfiguration configuration, Context context) {
        // Forwards to the instance method on the given plugin.
        embeddedChat.configureAndCreateClient(configuration, context);
    }

    //***** Creates a ChatClient and configures it onto an instance of the plugin ***** 
    private void configureAndCreateClient(ChatUIConfiguration configuration, Context context) {
        // createClient completes asynchronously. Its result goes to EmbeddedChatResultHandler
        // together with this plugin rather than with a call.
        ChatUI.configure(configuration).createClient(context)
        .onResult(new EmbeddedChatResultHandler(this, 0));
    }

    //***** Builds the chat configuration with the visitor data from a liveAgentVars object
    private ChatConfiguration getChatConfiguration(ChatConfiguration.Builder builder, JSObject liveAgentVars) {
        // first_name, last_name and email have no default, and launchChat has already rejected
        // calls where they are missing. account_id falls back to 0, and employer_id_cslt falls
        // back to an empty string.
        String firstName = liveAgentVars.getString("first_name");
        String lastName = liveAgentVars.getString("last_name");
        String email = liveAgentVars.getString("email");
        Integer obletoId = liveAgentVars.getInteger("account_id",0);
        String employerId = liveAgentVars.getString("employer_id_cslt","");

        ChatUserData firstNameData = new ChatUserData("ContactFirstName", firstName, true);
        ChatUserData lastNameData = new ChatUserData("ContactLastName", lastName, true);
        ChatUserData emailData = new ChatUserData("ContactEmail", email, true);
        ChatUserData obletoIdData = new ChatUserData("ContactObletoID", obletoId, true);
        ChatUserData employerIdData = new ChatUserData("EmployerId", employerId, true);

        // Case Status and Case Origin are fixed values and are never taken from the caller.
        ChatUserData defaultCaseStatusData = new ChatUserData("Case Status", "New", true); /** Case Status is provided via a visitor field **/
        ChatUserData clinicInternalCaseOriginData = new ChatUserData("Case Origin", "Chat", true); /** Case Origin is provided via a visitor field **/
        // The Live Agent flag is always true and feeds the Created_By_LiveAgent__c field below.
        ChatUserData liveAgentFlagData = new ChatUserData("Live Agent", true,true);
        
        /** FIELDS **/
        ChatEntityField contactFirstNameField =
                new ChatEntityField.Builder()
                        .doFind(false)
                        .isExactMatch(false)
                        .doCreate(true)
                        .build("FirstName", firstNameData);
        ChatEntityField contactLastNameField =
                new ChatEntityField.Builder()
                        .doFind(false)
                        .isExactMatch(false)
                        .doCreate(true)
                        .build("LastName", lastNameData);
        ChatEntityField contactEmailField =
                new ChatEntityField.Builder()
                        .doFind(false)
                        .isExactMatch(false)
                        .doCreate(true)
                        .build("Email", emailData);
        // Obleto_ID__c is the only Contact field used to find an existing Contact, by exact
        // match. It also creates the Contact when none is found. Name and email are only written
        // on create.
        ChatEntityField contactObletoIdField =
                new ChatEntityField.Builder()
                        .doFind(true)
                        .isExactMatch(true)
                        .doCreate(true)
                        .build("Obleto_ID__c", obletoIdData);
        // The Account is only looked up, by exact match on the employer id. Because doCreate is
        // false, no Account is made when nothing matches.
        ChatEntityField contactFindEmployerIdField =
                new ChatEntityField.Builder()
                        .doFind(true)
                        .isExactMatch(true)
                        .doCreate(false)
                        .build("Employer_Id_CSLT__c", employerIdData);
        // Status and Origin are never searched on; they are only written when the Case is created.
        ChatEntityField caseDefaultStatusField =
                new ChatEntityField.Builder()
                        .doFind(false)
                        .isExactMatch(false)
                        .doCreate(true)
                        .build("Status", defaultCaseStatusData);

        ChatEntityField clinicInternalCaseOriginField =
                new ChatEntityField.Builder()
                        .doFind(false)
                        .isExactMatch(false)
                        .doCreate(true)
                        .build("Origin", clinicInternalCaseOriginData);
        // Marks Contacts created through this chat and is set only when a new Contact is made.
        ChatEntityField createdByLiveAgentField =
                new ChatEntityField.Builder()
                        .doFind(false)
                        .isExactMatch(false)
                        .doCreate(true)
                        .build("Created_By_LiveAgent__c", liveAgentFlagData);

        // Three linked records. The Account found feeds the Contact's AccountId. The Contact feeds
        // the Case's ContactId and the transcript's ContactId. The Case feeds the transcript's
        // CaseId. showOnCreate is true on each record.
        ChatEntity employerSfdcAcctEntity =
                new ChatEntity.Builder()
                        .showOnCreate(true)
                        .linkToAnotherSalesforceObject("Contact", "AccountId")
                        .addChatEntityField(contactFindEmployerIdField)
                        .build("Account");

        ChatEntity clinicSfdsContactEntity =
                new ChatEntity.Builder()
                        .showOnCreate(true)
                        .linkToAnotherSalesforceObject("Case", "ContactId")
                        .linkToTranscriptField("ContactId")
                        .addChatEntityField(contactFirstNameField)
                        .addChatEntityField(contactLastNameField)
                        .addChatEntityField(contactEmailField)
                        .addChatEntityField(contactObletoIdField)
                        .addChatEntityField(createdByLiveAgentField)
                        .build("Contact");

        ChatEntity clinicInternalCaseEntity =
                new ChatEntity.Builder()
                        .showOnCreate(true)
                        .linkToTranscriptField("CaseId")
                        .addChatEntityField(clinicInternalCaseOriginField)
                        .addChatEntityField(caseDefaultStatusField)
                        .build("Case");
        // Every ChatUserData used by a field is also passed to chatUserData, and the entities go
        // in the order Account, Contact, Case. The first name is reused as the visitor name.
        return builder
                .chatUserData(firstNameData, 
                            lastNameData,
                            emailData, 
                            obletoIdData,
                            employerIdData,
                            liveAgentFlagData,
                            defaultCaseStatusData,
                            clinicInternalCaseOriginData)  
                .chatEntities(employerSfdcAcctEntity,
                        clinicSfdsContactEntity,
                        clinicInternalCaseEntity)
                .visitorName(firstName)
                .build();
    }

    //***** The method to start a new chat builder for a chatConfig object
    private ChatConfiguration.Builder getChatConfigurationBuilder(JSObject chatConfig) {
        // The keys are read without defaults. Both callers run isValid first, so none of them is
        // null when a configuration is built.
        String orgId = chatConfig.getString("ORG_ID");
        String chatButtonId = chatConfig.getString("BUTTON_ID");
        String deploymentId = chatConfig.getString("DEPLOYMENT_ID");
        String liveAgentPodId = chatConfig.getString("LIVE_AGENT_POD");
        return new ChatConfiguration.Builder(orgId, chatButtonId, deploymentId, liveAgentPodId);
    }

    //***** Checks that chatConfig, and liveAgentVars when given, have the required fields
    private Boolean isValid(JSObject chatConfig) {
        // Checks chatConfig alone; the visitor keys are not looked at.
        return isValid(chatConfig,null);
    }

    private Boolean isValid(JSObject chatConfig, JSObject liveAgentVars) {
        // Returns false when chatConfig is null or any of its four ids is missing. When
        // liveAgentVars is given, it also returns false if first_name, last_name or email is
        // missing; otherwise it returns true. isNull is true for an absent key as well as an
        // explicit null, so an empty string still passes.
        return chatConfig == null ||
               chatConfig.isNull("ORG_ID") ||
               chatConfig.isNull("BUTTON_ID") ||
               chatConfig.isNull("DEPLOYMENT_ID") ||
               chatConfig.isNull("LIVE_AGENT_POD") ||
               (liveAgentVars != null && (liveAgentVars.isNull("first_name") || liveAgentVars.isNull("last_name") || liveAgentVars.isNull("email")) )
               ? false
               : true;
    }

    // ChatEventListener
    private ChatEventListener getChatEventListener() {
        // A new listener bound to this plugin is made for each launch.
        return new CsltChatEventListener(this);
    }

    // SessionStateListener
    private SessionStateListener getSessionStateListener() {
        // A new session listener bound to this plugin is made for each session start.
        return new CsltSessionStateListener(this);
    }

    //***** Resolves the call with whether agents are currently available
    private static void buildAvailabilityResult(PluginCall pluginCall, Async async, AvailabilityState availabilitystate) {
        JSObject availabilityResultSet = new JSObject();
        // Only AgentsAvailable counts as available; any other status gives isAvailable false. This
        // path resolves the call and never rejects it.
        Boolean isAvailable = availabilitystate.getStatus() == AvailabilityState.Status.AgentsAvailable;
        availabilityResultSet.put("isAvailable",isAvailable);

        pluginCall.resolve(availabilityResultSet);
    }
}
