// Stand-in for the Salesforce chat SDK's agent message, which no registry serves: a message from an agent.
package com.salesforce.android.chat.core.model;

import java.util.Date;

public final class ChatMessage {
    public ChatMessage(String agentName, String text, Date timestamp) {
    }
}
