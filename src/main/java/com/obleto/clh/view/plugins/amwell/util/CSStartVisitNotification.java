/*
 * Bridges the SDK's start-visit events to the plugin's JavaScript listeners and to one pending
 * PluginCall. Chat reports are flattened into a messages array and sent on a chat event.
 * Waiting-room, provider-entry, poll-failure and end-of-visit events are sent on
 * VisitNotifications by name. Failures and validation errors reject the call, while how a response
 * settles it is left to the subclass's onResponse. The intent received when the provider enters is
 * kept and exposed through getVisitIntent.
 */
package com.obleto.clh.view.plugins.amwell.util;

import android.content.Intent;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.visit.ChatItem;
import com.taldavo.sdk.entity.visit.ChatReport;
import com.taldavo.sdk.manager.StartVisitCallback;
import com.obleto.clh.view.plugins.AmWell;
import com.obleto.clh.view.plugins.amwell.services.VisitContextService;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public abstract class CSStartVisitNotification implements StartVisitCallback {

    private final PluginCall call;

    private final AmWell amwellPlugin;

    private final VisitContextService visitContextService;

    /**
     * Null until onProviderEntered or setVisitIntent stores one.
     */
    private Intent visitIntent;

    /**
     * End reasons counted as unsuccessful, each mapped to the numeric code sent to listeners; any
     * reason not listed counts as a successful visit.
     */
    private static final Map<String, Integer> visitEndReasonMap = new HashMap<>();


    static {
        visitEndReasonMap.put("ASSISTANT_DECLINE_AND_TRANSFER", 1);
        visitEndReasonMap.put("PROVIDER_DECLINE", 9);
        visitEndReasonMap.put("PROVIDER_DECLINE_AND_TRANSFER", 10);
        visitEndReasonMap.put("PROVIDER_LOGOUT", 13);
        visitEndReasonMap.put("ASSISTANT_DECLINE", 14);
        visitEndReasonMap.put("WAITING_ROOM_EXPIRED", 15);
        visitEndReasonMap.put("PROVIDER_RESPONSE_TIMEOUT", 26);
    }

    public CSStartVisitNotification(AmWell amwellPlugin, VisitContextService visitContextService, PluginCall call) {
        this.call = call;
        this.amwellPlugin = amwellPlugin;
        this.visitContextService = visitContextService;
    }

    /**
     * Turns the SDK's user-type name into its position in the list, e.g. "MEMBER" gives 3; any
     * name not in the list, including null, gives 0, the same as "UNKNOWN".
     */
    private int getUserType(String userType) {
        List<String> userTypes = Arrays.asList(
                "UNKNOWN",
                "PROVIDER",
                "ASSISTANT",
                "MEMBER",
                "ADMIN"
        );
        int index = userTypes.indexOf(userType);
        return index != -1 ? index : 0;
    }

    public Intent getVisitIntent() {
        return this.visitIntent;
    }

    @Override
    public void onChat(ChatReport chat) {
        JSObject data = new JSObject();
        JSONArray messages = new JSONArray();

        // Each chat item becomes an object with its decoded message, type, ordinal, timestamp and
        // numeric user type, and all items of the report go out together in one event.
        List<ChatItem> chatItems = chat.getChatItems();
        for (ChatItem chatItem : chatItems) {
            JSObject chatObject = new JSObject();
            chatObject.put("message", chatItem.getDecodedMessage());
            chatObject.put("messageType", chatItem.getMessageType());
            chatObject.put("ordinal", chatItem.getOrdinal());
            chatObject.put("timeStamp", chatItem.getTimeStamp());
            chatObject.put("userType", getUserType(chatItem.getUserType()));
            messages.put(chatObject);
        }

        data.put("messages", messages);

        this.amwellPlugin.notifyListeners("AmwellChatNotifications", data);
    }

    @Override
    public void onFailure(Throwable throwable) {
        call.reject(throwable.getLocalizedMessage());
    }

    @Override
    public void onPatientsAheadOfYouCountChanged(int i) {
        // Runs the subclass's onResponse with no data and no error before telling listeners, so
        // its success path runs on every count change; the count itself is not sent.
        onResponse(null, null);
        JSObject data = new JSObject();
        data.put("name", "patientsAheadOfConsumerDidChange");
        this.amwellPlugin.notifyListeners("VisitNotifications", data);
    }

    @Override
    public void onPollFailure(Throwable throwable) {
        JSObject data = new JSObject();
        data.put("name", "visitUpdateDidFail");
        this.amwellPlugin.notifyListeners("VisitNotifications", data);
    }

    @Override
    public void onProviderEntered(Intent intent) {
        JSObject data = new JSObject();
        data.put("name", "providerDidEnterVisit");
        // Stored so getVisitIntent returns it once the provider has entered.
        this.visitIntent = intent;
        this.amwellPlugin.notifyListeners("VisitNotifications", data);
    }

    @Override
    public abstract void onResponse(Void data, SDKError error);

    public void setVisitIntent(Intent visitIntent) {
        this.visitIntent = visitIntent;
    }

    @Override
    public void onStartVisitEnded(String endReason) {
        JSObject data = new JSObject();
        data.put("name", "visitDidComplete");

        // Example: "PROVIDER_DECLINE" sends visitSuccessful false with reason 9, while an unlisted
        // reason, or null, sends true with reason -1.
        if (visitEndReasonMap.containsKey(endReason)) {
            data.put("visitSuccessful", false);
            data.put("reason", visitEndReasonMap.get(endReason));
        } else {
            data.put("visitSuccessful", true);
            data.put("reason", -1);
        }

        this.amwellPlugin.notifyListeners("VisitNotifications", data);
    }

    @Override
    public void onSuggestFindFirstAvailable() {
    }

    @Override
    public void onSuggestedTransfer() {
    }

    @Override
    public void onValidationFailure(Map<String, String> map) {
        // Rejects with a fixed message whichever fields failed.
        call.reject("error");
    }

    @Override
    public void onVideoCallbackUpdate(String s) {
    }
}
