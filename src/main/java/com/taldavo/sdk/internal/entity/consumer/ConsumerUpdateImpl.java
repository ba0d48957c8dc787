/*
 * Collects changes to the consumer's profile for sending, adding a reminder-text switch and a
 * propagation flag to what AbsConsumerUpdateImpl already carries. The three-argument constructor
 * copies the consumer's data through the parent and then takes ignorePropagation from the SDK
 * instance.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.ConsumerUpdate;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

/**
 * Parcelable Consumer update implementation
 */
public class ConsumerUpdateImpl extends AbsConsumerUpdateImpl implements ConsumerUpdate {

    public ConsumerUpdateImpl() {
        super();
    }

    /**
     * awsdk must not be null, since it is dereferenced right after the parent constructor runs.
     */
    public ConsumerUpdateImpl(Consumer consumer, Set<String> protectedFields, AWSDKImpl awsdk) {
        super(consumer, protectedFields, awsdk);
        ignorePropagation = awsdk.getIgnorePropagation();
    }

    @Expose
    @SerializedName("appointmentReminderTextsEnabled")
    private boolean appointmentReminderTextsEnabled;

    /**
     * Copied from the SDK instance by the three-argument constructor and sent with the update; the
     * no-argument constructor leaves it false.
     */
    @Expose
    @SerializedName("ignorePropagation")
    private boolean ignorePropagation;

    @Override
    public boolean isAppointmentReminderTextsEnabled() {
        return appointmentReminderTextsEnabled;
    }


    @Override
    public void setAppointmentReminderTextsEnabled(boolean enabled) {
        appointmentReminderTextsEnabled = enabled;
    }

    public static final AbsParcelableEntity.Creator<ConsumerUpdateImpl> CREATOR = new AbsParcelableEntity.Creator<>(ConsumerUpdateImpl.class);

}
