/*
 * Read-only timing data for a visit, filled by Gson and returned unchanged by the VisitSchedule
 * getters. Boxed Long fields are null when the data omits them, which lets callers tell an event
 * that has not happened from a zero value. The primitive fields default to 0 or false instead.
 * Units vary by field as the keys state: milliseconds, minutes or seconds.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.VisitSchedule;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VisitScheduleImpl extends AbsSDKEntity implements VisitSchedule {

    public static final Companion Companion = new Companion();
    public static final AbsParcelableEntity.Creator<VisitScheduleImpl> CREATOR = new AbsParcelableEntity.Creator<>(VisitScheduleImpl.class);

    /**
     * This field is primitive, so an absent value reads as 0 rather than null, unlike the other
     * start and end times.
     */
    @Expose
    @SerializedName(value = "scheduledStartTime")
    private long scheduledStartTime;
    @Expose
    @SerializedName(value = "actualStartTime")
    private Long actualStartTime;
    /**
     * Durations use mixed units: this field and the buffer are in milliseconds, the extension is
     * in minutes and the wait is in seconds. A 15-minute slot with a 5-minute extension totals
     * 900000 + 5 × 60000 = 1200000 ms.
     */
    @Expose
    @SerializedName(value = "allotedDurationMs")
    private int allotedDurationMs;
    @Expose
    @SerializedName(value = "allotedExtensionDurationMins")
    private int allotedExtensionDurationMins;
    /**
     * The JSON key isScheduled maps to this field, which isScheduled() returns.
     */
    @Expose
    @SerializedName(value = "isScheduled")
    private boolean scheduled;
    @Expose
    @SerializedName(value = "initialPreVisitStartTime")
    private Long initialPreVisitStartTime;
    @Expose
    @SerializedName(value = "postVisitStartTime")
    private Long postVisitStartTime;
    @Expose
    @SerializedName(value = "postVisitEndTime")
    private Long postVisitEndTime;
    @Expose
    @SerializedName(value = "waitingRoomEntryTime")
    private Long waitingRoomEntryTime;
    @Expose
    @SerializedName(value = "allotedBufferMs")
    private int allotedBufferMs;
    @Expose
    @SerializedName(value = "waitDurationSecs")
    private int waitDurationSecs;
    @Expose
    @SerializedName(value = "actualDurationMs")
    private int actualDurationMs;
    /**
     * Null unless the data supplies a cancellation time.
     */
    @Expose
    @SerializedName(value = "cancelledEventTime")
    private Long cancelledEventTime;

    @Override
    public int getActualDurationMs() {
        return actualDurationMs;
    }

    @Override
    public Long getActualStartTime() {
        return actualStartTime;
    }

    @Override
    public int getAllotedBufferMs() {
        return allotedBufferMs;
    }

    @Override
    public int getAllotedDurationMs() {
        return allotedDurationMs;
    }

    @Override
    public int getAllotedExtensionDurationMins() {
        return allotedExtensionDurationMins;
    }

    @Override
    public Long getCancelledEventTime() {
        return cancelledEventTime;
    }

    @Override
    public Long getInitialPreVisitStartTime() {
        return initialPreVisitStartTime;
    }

    @Override
    public Long getPostVisitEndTime() {
        return postVisitEndTime;
    }

    @Override
    public Long getPostVisitStartTime() {
        return postVisitStartTime;
    }

    @Override
    public long getScheduledStartTime() {
        return scheduledStartTime;
    }

    @Override
    public int getWaitDurationSecs() {
        return waitDurationSecs;
    }

    @Override
    public Long getWaitingRoomEntryTime() {
        return waitingRoomEntryTime;
    }

    @Override
    public boolean isScheduled() {
        return scheduled;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
