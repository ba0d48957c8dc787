/*
 * Groups an intake's conditions, allergies, medications and topics as read from JSON, and exposes
 * each as a list through the Intake interface.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.Intake;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.health.ConsumerHealthItemImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.collections.EmptyList;

public final class IntakeImpl extends AbsParcelableEntity implements Intake {
    /**
     * Each of the four lists starts as Kotlin's shared, read-only EmptyList, so a key missing from
     * the JSON reads as an empty list instead of null. The getters return the stored lists
     * directly and not copies, and nothing can be added to the empty defaults.
     */
    @Expose
    @SerializedName("conditions")
    private final List<ConsumerHealthItemImpl> conditions = EmptyList.INSTANCE;

    @Expose
    @SerializedName("allergies")
    private final List<ConsumerHealthItemImpl> allergies = EmptyList.INSTANCE;

    @Expose
    @SerializedName("medications")
    private final List<ConsumerHealthItemImpl> medications = EmptyList.INSTANCE;

    @Expose
    @SerializedName("topics")
    private final List<TopicImpl> topics = EmptyList.INSTANCE;

    @Override
    public List<ConsumerHealthItemImpl> getConditions() {
        return conditions;
    }

    @Override
    public List<ConsumerHealthItemImpl> getAllergies() {
        return allergies;
    }

    @Override
    public List<ConsumerHealthItemImpl> getMedications() {
        return medications;
    }

    @Override
    public List<TopicImpl> getTopics() {
        return topics;
    }

    public static final AbsParcelableEntity.Creator<IntakeImpl> CREATOR = new AbsParcelableEntity.Creator<>(IntakeImpl.class);

    public static final Defaults DEFAULTS = new Defaults();

    public static final class Defaults {
        private Defaults() {
        }
    }
}
