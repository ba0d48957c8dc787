/*
 * Carries the reply to a dependent access request as parsed from JSON: the guardian, the consumer
 * who asked, and the dependents concerned, each as a ConsumerImpl. Gson fills the fields and the
 * getters return them as stored.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.DependentAccessRequestAnswer;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parcelable implementation of dependent access request answer
 */
public final class DependentAccessRequestAnswerImpl extends AbsSDKEntity implements DependentAccessRequestAnswer {

    @Expose
    @SerializedName("guardian")
    private ConsumerImpl guardian;
    /**
     * The JSON key is "requestor" while the field and getter say requester.
     */
    @Expose
    @SerializedName("requestor")
    private ConsumerImpl requester;
    @Expose
    @SerializedName("dependents")
    private List<ConsumerImpl> dependents;

    @Override
    public ConsumerImpl getGuardian() {
        return guardian;
    }

    @Override
    public ConsumerImpl getRequester() {
        return requester;
    }

    /**
     * Exposes the stored list itself as List<Consumer> through a cast via List<?>; no copy is made
     * and null stays null.
     */
    @Override
    public List<Consumer> getDependents() {
        //noinspection unchecked
        return (List<Consumer>) (List<?>) dependents;
    }

    public static final AbsParcelableEntity.Creator<DependentAccessRequestAnswerImpl> CREATOR = new AbsParcelableEntity.Creator<>(DependentAccessRequestAnswerImpl.class);

}
