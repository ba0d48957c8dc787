// Stand-in for the Salesforce chat SDK's chat end reasons, which no registry serves: the reasons a chat session ends.
package com.salesforce.android.chat.core.model;

public enum ChatEndReason {
    EndedByAgent, EndedByClient, NoAgentsAvailable, LiveAgentTimeout, NetworkError, VerificationError, Unknown
}
