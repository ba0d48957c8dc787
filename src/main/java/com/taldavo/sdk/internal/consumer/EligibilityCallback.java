/*
 * Holds the context of an eligibility check: the manager, the earlier EligibilityResponse, the
 * consumer, the subscription and the caller's callback. When a value arrives, that value and the
 * whole context are handed to ConsumerSubscriptionManagerImpl.handleEligibilityCheckSafely. All
 * fields are final and set in the constructor, so every call uses the same context.
 */
package com.taldavo.sdk.internal.consumer;

import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.insurance.Subscription;
import com.taldavo.sdk.internal.entity.insurance.EligibilityResponse;
import com.taldavo.sdk.internal.entity.wrapper.EligibilityCheckWrapper;
import com.taldavo.sdk.manager.SDKCallback;

import reactive.ValueConsumer;

public final class EligibilityCallback implements
        ValueConsumer {
    public final EligibilityResponse eligibilityResponse;
    public final Consumer consumer;
    public final Subscription subscription;
    public final ConsumerSubscriptionManagerImpl handler;
    public final SDKCallback callback;

    public EligibilityCallback(ConsumerSubscriptionManagerImpl consumerSubscriptionManagerImpl,
                               EligibilityResponse eligibilityResponse,
                               Consumer consumer,
                               Subscription subscription,
                               SDKCallback eligibilityCheckCallback) {
        handler = consumerSubscriptionManagerImpl;
        callback = eligibilityCheckCallback;
        this.eligibilityResponse = eligibilityResponse;
        this.consumer = consumer;
        this.subscription = subscription;
    }

    @Override
    public final void accept(Object object) {
        // Each incoming value must be an EligibilityCheckWrapper, and anything else fails the cast
        // before the handler is reached.
        EligibilityCheckWrapper eligibilityCheckWrapper = (EligibilityCheckWrapper) object;
        ConsumerSubscriptionManagerImpl.handleEligibilityCheckSafely(handler, callback, eligibilityResponse, consumer, subscription, eligibilityCheckWrapper);
    }
}
