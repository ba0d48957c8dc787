/*
 * Builds a request to update a consumer's insurance subscription, holding the consumer, a
 * subscription and an optional visit context, plus a local flag about skipping eligibility checks.
 * Callers pick a constructor and then fill the subscription returned by getSubscription, which is
 * created on first access and kept. The consumer is fixed once set, while the flag can change
 * through its setter.
 */
package com.taldavo.sdk.internal.entity.insurance;

import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.insurance.Subscription;
import com.taldavo.sdk.entity.insurance.SubscriptionUpdateRequest;
import com.taldavo.sdk.entity.visit.VisitContext;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SubscriptionUpdateRequestImpl extends AbsParcelableEntity
        implements SubscriptionUpdateRequest {
    public static final Companion Companion = new Companion(null);

    public static final AbsParcelableEntity.Creator<SubscriptionUpdateRequestImpl> CREATOR = new AbsParcelableEntity.Creator<>(SubscriptionUpdateRequestImpl.class);

    @Expose
    @SerializedName("consumer")
    private final Consumer consumer;

    @Expose
    @SerializedName("subscription")
    private Subscription subscription;

    @Expose
    @SerializedName("visitContext")
    private VisitContext visitContext;

    private boolean ignoreEligibilityChecks;

    /**
     * With a visit context supplied, the flag is set to true.
     */
    public SubscriptionUpdateRequestImpl(
            final Consumer consumer,
            final VisitContext visitContext) {
        super();
        this.consumer = consumer;
        this.visitContext = visitContext;
        this.setIgnoreEligibilityChecks(true);
    }

    /**
     * Leaves visitContext null, so getVisitContext returns null for requests built this way; the
     * flag comes from the caller.
     */
    public SubscriptionUpdateRequestImpl(final Consumer consumer,
                                         boolean ignoreEligibilityChecks) {
        super();
        this.consumer = consumer;
        this.setIgnoreEligibilityChecks(ignoreEligibilityChecks);
    }

    @Override
    public VisitContext getVisitContext() {
        return visitContext;
    }

    @Override
    public boolean getIgnoreEligibilityChecks() {
        return this.ignoreEligibilityChecks;
    }

    @Override
    public Consumer getConsumer() {
        return consumer;
    }

    @Override
    public Subscription getSubscription() {
        // Creates a SubscriptionImpl on the first call and stores it, so later calls return the
        // same object and changes made on it stay in the request; the result is never null.
        if (subscription == null) {
            subscription = new SubscriptionImpl();
        }
        return subscription;
    }

    @Override
    public boolean ignoreEligibilityChecks() {
        // Returns the same value as getIgnoreEligibilityChecks; both names read the one field.
        return getIgnoreEligibilityChecks();
    }

    @Override
    public void setIgnoreEligibilityChecks(boolean ignoreEligibilityChecks) {
        this.ignoreEligibilityChecks = ignoreEligibilityChecks;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
