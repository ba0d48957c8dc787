/*
 * Describes a follow-up item that links a consumer, a referring provider and an assigned practice,
 * with notes and a creation time. The creation time is kept as the raw JSON string and turned into
 * a Date only when createdDate is called. getHashable gives the base class the raw date string,
 * the notes and the three linked entities.
 */
package com.taldavo.sdk.internal.entity.practice;

import com.taldavo.sdk.entity.practice.PracticeFollowUpItem;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PracticeFollowUpItemImpl extends AbsHashableEntity implements PracticeFollowUpItem {
    public static final Companion Companion = new Companion(null);
    public static final AbsParcelableEntity.Creator<PracticeFollowUpItemImpl> CREATOR =
            new AbsParcelableEntity.Creator<>(PracticeFollowUpItemImpl.class);

    @SerializedName("member")
    @Expose
    private ConsumerImpl consumer;

    @SerializedName("referringProvider")
    @Expose
    private ProviderImpl referringProvider;

    @SerializedName("practice")
    @Expose
    private PracticeImpl practice;

    /**
     * createdDate reads this string as a decimal count of milliseconds since the epoch.
     */
    @SerializedName("dateCreated")
    @Expose
    private String dateCreated;

    @SerializedName("notes")
    @Expose
    private final String notes;

    public PracticeFollowUpItemImpl() {
        notes = "";
    }

    /** {@inheritDoc} */
    @Override
    public Date createdDate() {
        // A null or empty string gives null. Otherwise the string is parsed as a long, so "1000"
        // gives a Date one second after the epoch. A non-numeric value makes Long.parseLong throw
        // NumberFormatException, which is not caught here, and each call builds a new Date.
        if (dateCreated == null || dateCreated.length() == 0) {
            return null;
        }
        return new Date(Long.parseLong(dateCreated));
    }

    @Override
    public ConsumerImpl getConsumer() {
        return consumer;
    }

    @Override
    public ProviderImpl getReferringProvider() {
        return referringProvider;
    }

    @Override
    public PracticeImpl getAssignedPractice() {
        return practice;
    }

    /** {@inheritDoc} */
    @Override
    public String getNotes() {
        return notes;
    }

    @Override
    public Object[] getHashable() {
        // Uses the raw dateCreated string rather than the parsed Date, so building these values
        // never parses anything and cannot throw here.
        return new Object[] { dateCreated, getNotes(), getConsumer(), getReferringProvider(), getAssignedPractice() };
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
