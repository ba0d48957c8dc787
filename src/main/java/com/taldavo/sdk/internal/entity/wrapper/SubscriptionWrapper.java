/*
 * Gson fills the single field from a subscription response's "data" member. getContent, for
 * LinkedResourceWrapper callers, and getSubscription return that same object, or null if "data"
 * was absent.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.insurance.SubscriptionImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": SubscriptionImpl, "links": [...]}.
 */
public class SubscriptionWrapper extends LinkedResourceWrapper<SubscriptionImpl> {

    @Expose
    @SerializedName("data")
    private SubscriptionImpl data;

    @Override
    public SubscriptionImpl getContent() {
        return data;
    }

    public SubscriptionImpl getSubscription() {
        return data;
    }
}
