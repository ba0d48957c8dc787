/*
 * Read-only model of a reminder choice: a label, a value and a number of minutes, keyed as
 * "label", "value" and "minutes". Label and value start as empty strings and minutes starts at
 * zero, and the class has no setters.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.ReminderOption;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Concrete impl of <code>ReminderOption</code> model.
 *
 */
public final class ReminderOptionImpl extends AbsSDKEntity implements ReminderOption {

    public static final Companion Companion = new Companion();

    public static final AbsParcelableEntity.Creator<ReminderOptionImpl> CREATOR = new AbsParcelableEntity.Creator<>(ReminderOptionImpl.class);

    @Expose
    @SerializedName("label")
    private final String label;

    @Expose
    @SerializedName("value")
    private String value = "";

    /**
     * Primitive int, so an unset value reads as 0 rather than null.
     */
    @Expose
    @SerializedName("minutes")
    private int minutes;

    /**
     * The final label needs an assignment in every constructor; this one gives it the empty-string
     * starting value.
     */
    public ReminderOptionImpl() {
        label = "";
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int getMinutes() {
        return minutes;
    }

    /**
     * Companion holder with no members of its own.
     */
    public static final class Companion {
        private Companion() {}
    }

}
