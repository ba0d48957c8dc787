package com.salesforce.android.chat.core.model;

/** Stand-in for the chat SDK's visitor data item (a pre-chat field sent with the session). */
public final class ChatUserData {
    private final String agentLabel;
    private final Object value;
    private final boolean displayToAgent;

    public ChatUserData(String agentLabel, Object value, boolean displayToAgent) {
        this.agentLabel = agentLabel;
        this.value = value;
        this.displayToAgent = displayToAgent;
    }
}
