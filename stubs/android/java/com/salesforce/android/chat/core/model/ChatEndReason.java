package com.salesforce.android.chat.core.model;

/** Stand-in for the chat SDK's reasons a chat session ends. */
public enum ChatEndReason {
    EndedByAgent, EndedByClient, NoAgentsAvailable, LiveAgentTimeout, NetworkError, VerificationError, Unknown
}
