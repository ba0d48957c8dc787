/*
 * Checks the EmbeddedChat plugin's agent availability check and its chat session events. System
 * properties set before each launch supply the agents and a scripted transcript. Listeners
 * registered before launchChat collect state changes, messages and the end reason, which are read
 * after the app has run for a while.
 */
package com.obleto.clh.view.plugins;

import com.obleto.clh.host.HostWebView;
import com.salesforce.android.chat.core.ChatCore;
import com.salesforce.android.chat.ui.ChatUIClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = HostWebView.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EmbeddedChatTest {
    private static final String P = "EmbeddedChat";
    /**
     * A bare key and value pair with no braces, spliced into the options of each call.
     */
    private static final String CONFIG = "\"chatConfig\":{\"ORG_ID\":\"org\",\"BUTTON_ID\":\"button\","
            + "\"DEPLOYMENT_ID\":\"deployment\",\"LIVE_AGENT_POD\":\"pod\"}";
    /**
     * Launch options need both chatConfig and liveAgentVars; noAgents shows that dropping
     * liveAgentVars is rejected.
     */
    private static final String LAUNCH = "{" + CONFIG + ",\"liveAgentVars\":{\"first_name\":\"Ana\",\"last_name\":\"Ruiz\","
            + "\"email\":\"ana@example.org\",\"account_id\":42}}";

    /**
     * The two properties steer the chat in the tests below, so clearing them after each test keeps
     * one test's agents and transcript out of the next.
     */
    @After
    public void settings() {
        System.clearProperty(ChatCore.AGENTS);
        System.clearProperty(ChatUIClient.TRANSCRIPT);
    }

    @Test
    public void agentAvailableAndChat() throws Exception {
        System.setProperty(ChatCore.AGENTS, "Dana");
        // Entries are role and text joined by a colon and split by bars; the two agent lines give
        // two received messages and the visitor line one outgoing message.
        System.setProperty(ChatUIClient.TRANSCRIPT, "agent:Hello Ana|visitor:Hi|agent:Bye");
        Page page = new Page(EmbeddedChat.class);
        assertTrue(page.call(P, "checkAgentAvailability", "{" + CONFIG + "}").getJSONObject("data").getBoolean("isAvailable"));
        String states = page.listen(P, "onSessionStateChange");
        String joined = page.listen(P, "agentJoined");
        String received = page.listen(P, "didReceiveMessage");
        String sent = page.listen(P, "processedOutgoingMessage");
        String ended = page.listen(P, "onSessionEnded");

        // The short timeout does not wait for the chat; the 300 ms settle on the next line lets
        // the session run to its end.
        page.call(P, "launchChat", LAUNCH, 100);
        List<JSONObject> stateEvents = page.events(states, 300);
        assertEquals("connecting", stateEvents.get(0).getString("state"));
        assertEquals("disconnected", stateEvents.get(1).getString("state"));
        // A wait of 0 reads only what the earlier settle already collected.
        assertEquals(1, page.events(joined, 0).size());
        assertEquals(2, page.events(received, 0).size());
        assertEquals(1, page.events(sent, 0).size());
        assertEquals("ended_by_agent", page.events(ended, 0).get(0).getString("failure_reason"));
    }

    @Test
    public void noAgents() throws Exception {
        // With no agents property set, the availability check reports false and a launch ends at
        // once.
        Page page = new Page(EmbeddedChat.class);
        assertFalse(page.call(P, "checkAgentAvailability", "{" + CONFIG + "}").getJSONObject("data").getBoolean("isAvailable"));
        String ended = page.listen(P, "onSessionEnded");
        page.call(P, "launchChat", LAUNCH, 100);
        JSONObject end = page.events(ended, 300).get(0);
        assertEquals("no_agents_available", end.getString("failure_reason"));
        // The end is reported as not caused by the user.
        assertFalse(end.getBoolean("chat_ended_by_user"));
        assertEquals("Required chatConfig or liveAgentVars are missing",
                page.call(P, "launchChat", "{" + CONFIG + "}").getJSONObject("error").getString("message"));
    }
}
