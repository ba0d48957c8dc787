// Stand-in for the Salesforce chat SDK's visitor data item, which no registry serves: a pre-chat field sent with the session.
package com.salesforce.android.chat.core.model;

public final class ChatUserData {
    public ChatUserData(String agentLabel, Object value, boolean displayToAgent) {
    }
}
