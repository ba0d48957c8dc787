package com.salesforce.android.chat.core.model;

/** Stand-in for the chat SDK's session states, in the order a session passes them. */
public enum ChatSessionState {
    Ready, Verification, Initializing, Connecting, InQueue, Connected, Ending, Disconnected
}
