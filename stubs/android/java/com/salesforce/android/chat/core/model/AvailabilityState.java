package com.salesforce.android.chat.core.model;

/** Stand-in for the chat SDK's agent availability answer: only the members the app calls. */
public final class AvailabilityState {
    public enum Status { AgentsAvailable, NoAgentsAvailable, Unknown }

    private final Status status;

    public AvailabilityState(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
