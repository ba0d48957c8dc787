package com.salesforce.android.chat.core.model;

/** Stand-in for the chat SDK's agent details, given when an agent joins. */
public final class AgentInformation {
    private final String agentName;

    public AgentInformation(String agentName) {
        this.agentName = agentName;
    }
}
