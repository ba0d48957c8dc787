/*
 * Holds the counts shown to the consumer, parsed from JSON: inbox total, unread inbox messages,
 * pending dependent access requests, appointments, and whether the next appointment is due. All
 * are plain values with getters only; a key missing from the JSON leaves its count at 0 or the
 * flag false.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.Notifications;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Parcelable implementation of Notifications
 */
public final class NotificationsImpl extends AbsSDKEntity implements Notifications {

    @Expose
    @SerializedName("totalInboxCount")
    private int totalInboxCount;

    @Expose
    @SerializedName("unreadInboxCount")
    private int unreadInboxCount;

    @Expose
    @SerializedName("dependentAccessRequestCount")
    private int dependentAccessRequestCount;

    @Expose
    @SerializedName("appointmentCount")
    private int appointmentCount;

    /**
     * The JSON key carries an "is" prefix that the field drops; the getter adds it back as
     * isTimeForNextAppointment.
     */
    @Expose
    @SerializedName("isTimeForNextAppointment")
    private boolean timeForNextAppointment;

    @Override
    public int getAppointmentCount() {
        return appointmentCount;
    }

    @Override
    public int getDependentAccessRequestCount() {
        return dependentAccessRequestCount;
    }

    @Override
    public int getTotalInboxCount() {
        return totalInboxCount;
    }

    @Override
    public int getUnreadInboxCount() {
        return unreadInboxCount;
    }

    @Override
    public boolean isTimeForNextAppointment() {
        return timeForNextAppointment;
    }

    public static final AbsParcelableEntity.Creator<NotificationsImpl> CREATOR = new AbsParcelableEntity.Creator<>(NotificationsImpl.class);

}
