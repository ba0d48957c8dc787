/*
 * Adapts one SDKCallback to two functional interfaces. As a consumer it passes each value to the
 * subscription manager's failure notification. As a mapper it reports a poll failure to the
 * callback, which must then be a StartConferenceCallback.
 */
package com.taldavo.sdk.internal.consumer;

import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.StartConferenceCallback;

import reactive.Mapper;
import reactive.ValueConsumer;

public final class ConferenceCallbackAdapter implements
        Mapper,
        ValueConsumer {
    public final SDKCallback callback;

    public ConferenceCallbackAdapter(SDKCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object object) {
        ConsumerSubscriptionManagerImpl.notifyFailureSafely(this.callback, object);
    }

    @Override
    public Object apply(Object object) {
        // The casts fail with ClassCastException unless the callback is a StartConferenceCallback
        // and the argument is a Throwable.
        return VisitManagerImpl.VideoParticipantPoller.notifyPollFailureUnchecked((StartConferenceCallback) this.callback, (Throwable) object);
    }
}
