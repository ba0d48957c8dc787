// Stand-in for the Salesforce chat SDK's entry point, which no registry serves: checks whether an agent is online.
package com.salesforce.android.chat.core;

import com.salesforce.android.chat.core.model.AvailabilityState;
import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.android.service.common.utilities.control.BasicAsync;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings (Java system properties, e.g. -Dsalesforce.chat.agents=Dana,Lee):
 * - salesforce.chat.agents: comma-separated names of the agents online; unset or empty means none.
 * An availability check answers AgentsAvailable when an agent is online, NoAgentsAvailable when none is, and
 * Unknown when the configuration lacks one of its four ids. ChatUIClient reads the session settings.
 */
public final class ChatCore {
    public static final String AGENTS = "salesforce.chat.agents";

    private ChatCore() {
    }

    public static AgentAvailabilityClient configureAgentAvailability(ChatConfiguration configuration) {
        return new AgentAvailabilityClient(configuration);
    }

    /** The agents online now, from the setting. */
    public static List<String> agentsOnline() {
        List<String> agents = new ArrayList<>();
        for (String name : System.getProperty(AGENTS, "").split(",")) {
            if (!name.trim().isEmpty()) {
                agents.add(name.trim());
            }
        }
        return agents;
    }

    public static final class AgentAvailabilityClient {
        private final ChatConfiguration configuration;

        AgentAvailabilityClient(ChatConfiguration configuration) {
            this.configuration = configuration;
        }

        public Async<AvailabilityState> check() {
            BasicAsync<AvailabilityState> async = new BasicAsync<>();
            AvailabilityState.Status status = !configuration.isComplete() ? AvailabilityState.Status.Unknown
                    : agentsOnline().isEmpty() ? AvailabilityState.Status.NoAgentsAvailable
                    : AvailabilityState.Status.AgentsAvailable;
            async.setResult(new AvailabilityState(status));
            return async;
        }
    }
}
