/*
 * Declares a visit's timing with int durations, a primitive scheduled start time and several boxed
 * Long event times, which, unlike the primitives, can be null.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for visit schedule.
 */
public interface VisitSchedule extends SDKEntity {
    /**
     * The duration getters carry different unit suffixes (Ms, Mins, Secs), so convert them to one
     * unit before comparing.
     */
    int getActualDurationMs();
    Long getActualStartTime();
    int getAllotedBufferMs();
    int getAllotedDurationMs();
    int getAllotedExtensionDurationMins();
    Long getCancelledEventTime();
    Long getInitialPreVisitStartTime();
    Long getPostVisitEndTime();
    Long getPostVisitStartTime();
    long getScheduledStartTime();
    int getWaitDurationSecs();
    Long getWaitingRoomEntryTime();
    boolean isScheduled();
}
