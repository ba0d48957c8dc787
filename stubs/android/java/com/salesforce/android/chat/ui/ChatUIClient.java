// Stand-in for the Salesforce chat SDK's chat client, which no registry serves: runs a chat session with the first agent online.
package com.salesforce.android.chat.ui;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.salesforce.android.chat.core.ChatCore;
import com.salesforce.android.chat.core.SessionStateListener;
import com.salesforce.android.chat.core.model.AgentInformation;
import com.salesforce.android.chat.core.model.ChatEndReason;
import com.salesforce.android.chat.core.model.ChatMessage;
import com.salesforce.android.chat.core.model.ChatSessionState;

import java.util.ArrayList;
import java.util.List;

/**
 * A session runs on the main thread: Connecting, then Disconnected with NoAgentsAvailable when no agent is online
 * (setting salesforce.chat.agents, read by ChatCore) or VerificationError when a record field's visitor data is not
 * sent; otherwise Connected, the first agent online joins, the transcript plays, then Ending and Disconnected.
 * Settings (Java system properties):
 * - salesforce.chat.transcript: the messages after the agent joins, separated by '|', each "agent:text" (the agent
 *   sends it) or "visitor:text" (the visitor sends it); unset means none.
 * - salesforce.chat.endedBy: "agent" (default) or "client", who ends the session after the transcript.
 */
public final class ChatUIClient {
    public static final String TRANSCRIPT = "salesforce.chat.transcript";
    public static final String ENDED_BY = "salesforce.chat.endedBy";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ChatUIConfiguration configuration;
    private final List<SessionStateListener> sessionStateListeners = new ArrayList<>();

    ChatUIClient(ChatUIConfiguration configuration) {
        this.configuration = configuration;
    }

    public void addSessionStateListener(SessionStateListener listener) {
        sessionStateListeners.add(listener);
    }

    public void startChatSession(FragmentActivity activity) {
        List<String> agents = ChatCore.agentsOnline();
        main.post(() -> state(ChatSessionState.Connecting));
        if (agents.isEmpty() || !configuration.chatConfiguration.isVerified()) {
            main.post(() -> end(agents.isEmpty() ? ChatEndReason.NoAgentsAvailable : ChatEndReason.VerificationError));
            return;
        }
        String agent = agents.get(0);
        ChatEventListener events = configuration.chatEventListener;
        main.post(() -> {
            state(ChatSessionState.Connected);
            if (events != null) {
                events.agentJoined(new AgentInformation(agent));
            }
        });
        for (String line : System.getProperty(TRANSCRIPT, "").split("\\|")) {
            int colon = line.indexOf(':');
            if (colon < 0 || events == null) {
                continue;
            }
            String text = line.substring(colon + 1);
            if (line.startsWith("agent:")) {
                main.post(() -> events.didReceiveMessage(new ChatMessage()));
            } else if (line.startsWith("visitor:")) {
                main.post(() -> events.processedOutgoingMessage(text));
            }
        }
        boolean byClient = "client".equalsIgnoreCase(System.getProperty(ENDED_BY, "agent"));
        main.post(() -> {
            state(ChatSessionState.Ending);
            end(byClient ? ChatEndReason.EndedByClient : ChatEndReason.EndedByAgent);
        });
    }

    private void state(ChatSessionState state) {
        for (SessionStateListener listener : new ArrayList<>(sessionStateListeners)) {
            listener.onSessionStateChange(state);
        }
    }

    private void end(ChatEndReason reason) {
        state(ChatSessionState.Disconnected);
        for (SessionStateListener listener : new ArrayList<>(sessionStateListeners)) {
            listener.onSessionEnded(reason);
        }
    }
}
