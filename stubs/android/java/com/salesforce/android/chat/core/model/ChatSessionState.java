// Stand-in for the Salesforce chat SDK's session states, which no registry serves: in the order a session passes them.
package com.salesforce.android.chat.core.model;

public enum ChatSessionState {
    Ready, Verification, Initializing, Connecting, InQueue, Connected, Ending, Disconnected
}
