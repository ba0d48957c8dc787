/*
 * Gson decodes a payment method JSON envelope into this object, and getContent returns the
 * PaymentMethodImpl it built.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.billing.PaymentMethodImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": PaymentMethodImpl, "links": [...]}.
 */
public class PaymentMethodWrapper extends LinkedResourceWrapper<PaymentMethodImpl> {

    /**
     * Null when "data" is absent from the JSON.
     */
    @Expose
    @SerializedName("data")
    private PaymentMethodImpl data;

    @Override
    public PaymentMethodImpl getContent() {
        return data;
    }
}
