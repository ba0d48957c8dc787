/*
 * Sends one chat message from the client into one visit, using the visit manager and visit fixed
 * at construction. The text comes from the call's message argument, defaulting to empty. The
 * callback's process method resolves the call with no data.
 */
package com.obleto.clh.view.plugins.amwell.services;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.visit.ChatReport;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.manager.VisitManager;
import com.obleto.clh.view.plugins.amwell.util.CSCallback;
import com.getcapacitor.PluginCall;

import org.json.JSONException;

public class ChatService {

    private VisitManager visitManager;
    private Visit visit;

    public ChatService(VisitManager visitManager, Visit visit) {
        this.visitManager = visitManager;
        this.visit = visit;
    }

    public void sendVisitChatMessage(PluginCall call) {
        String text = call.getString("message", "");

        visitManager.addChatMessage(visit, text, new CSCallback<ChatReport, SDKError>(call){
            @Override
            public void process(ChatReport response, PluginCall call) throws JSONException {
                call.resolve();
            }
        });
    }

}
