// Stand-in for the Salesforce chat SDK's agent message, which no registry serves: a message from an agent.
package com.salesforce.android.chat.core.model;

public final class ChatMessage {
}
