// Stand-in for the Salesforce chat SDK's agent details, which no registry serves: given when an agent joins.
package com.salesforce.android.chat.core.model;

public final class AgentInformation {
    public AgentInformation(String agentName) {
    }
}
