package com.obleto.clh.view.plugins.salesforce;

import com.obleto.clh.view.plugins.EmbeddedChat;
import com.getcapacitor.JSObject;
import com.salesforce.android.chat.core.SessionStateListener;
import com.salesforce.android.chat.core.model.ChatEndReason;
import com.salesforce.android.chat.core.model.ChatSessionState;

/**
 * Implementation of {@link SessionStateListener} to notify to the web
 */
public class CsltSessionStateListener implements SessionStateListener {

    private final EmbeddedChat embeddedChatPlugin;

    public CsltSessionStateListener(EmbeddedChat embeddedChatPlugin) {
        this.embeddedChatPlugin = embeddedChatPlugin;
    }

    /**
     * Invoked when the chat session ends
     *
     * @param chatEndReason An object with information about the ended chat session
     */
    @Override
    public void onSessionEnded(ChatEndReason chatEndReason) {
        // These defaults remain for any end reason not listed below: failure_reason stays null and
        // chat_ended_by_user stays false. A null chatEndReason throws NullPointerException at the
        // switch.
        Boolean endedByUser = false;
        String failureReason = null;

        switch (chatEndReason) {
            case EndedByAgent:
                failureReason = "ended_by_agent";
                break;
            // A client-side end is the only case reported as user-ended, and it carries no failure
            // reason.
            case EndedByClient:
                endedByUser = true;
                break;
            case NoAgentsAvailable:
                failureReason = "no_agents_available";
                break;
            case LiveAgentTimeout:
                failureReason = "timeout";
                break;
            // Network, verification and unknown failures all collapse into the single "error"
            // reason.
            case NetworkError:
            case VerificationError:
            case Unknown:
                failureReason = "error";
                break;
        }

        JSObject result = new JSObject();
        result.put("failure_reason", failureReason);
        result.put("chat_ended_by_user", endedByUser);

        embeddedChatPlugin.notifyPluginListeners("onSessionEnded", result);
    }

    /**
     * Invoked when the session state changes
     *
     * @param chatSessionState The information about the state of the current chat session
     */
    @Override
    public void onSessionStateChange(ChatSessionState chatSessionState) {
        // only the connecting and disconnected states are forwarded
        if (chatSessionState == ChatSessionState.Connecting || chatSessionState == ChatSessionState.Disconnected) {
            JSObject result = new JSObject();
            // The enum name is lowercased, e.g. Disconnected becomes "disconnected".
            result.put("state", chatSessionState.toString().toLowerCase());

            embeddedChatPlugin.notifyPluginListeners("onSessionStateChange", result);
        }
    }
}
