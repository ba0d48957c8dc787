package com.salesforce.android.chat.core.model;

import java.util.Date;

/** Stand-in for the chat SDK's message from an agent. */
public final class ChatMessage {
    private final String agentName;
    private final String text;
    private final Date timestamp;

    public ChatMessage(String agentName, String text, Date timestamp) {
        this.agentName = agentName;
        this.text = text;
        this.timestamp = timestamp;
    }
}
