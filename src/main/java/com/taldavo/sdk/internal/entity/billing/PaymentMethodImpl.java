/*
 * A saved payment method as read from JSON: billing name, last digits, card type, expiry month and
 * year, billing address and an expired flag. There are no setters, so all values come from
 * deserialization or the defaults here. String fields start as "" and the address as an empty
 * AddressImpl, so the getters return non-null values until JSON says otherwise.
 */
package com.taldavo.sdk.internal.entity.billing;

import com.taldavo.sdk.entity.billing.PaymentMethod;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AddressImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Concrete implementation of the PaymentMethod entity.
 */
public class PaymentMethodImpl extends AbsIdEntity implements PaymentMethod {

    /**
     * Static CREATOR used by AbsParcelableEntity.Creator to rebuild instances of this class.
     */
    public static final AbsParcelableEntity.Creator<PaymentMethodImpl> CREATOR =
            new AbsParcelableEntity.Creator<>(PaymentMethodImpl.class);

    @Expose
    @SerializedName("billingName")
    private final String billingName;

    @Expose
    @SerializedName("lastDigits")
    private final String lastDigits;

    @Expose
    @SerializedName("type")
    private String type = "";

    /**
     * Returned exactly as stored, with none of the one-off month handling that
     * CreatePaymentRequestImpl applies.
     */
    @Expose
    @SerializedName("expirationMonth")
    private int expirationMonth;

    @Expose
    @SerializedName("expirationYear")
    private int expirationYear;

    /**
     * Final and created here, so getBillingAddress returns a non-null address even when the JSON
     * has no billingAddress key.
     */
    @Expose
    @SerializedName("billingAddress")
    private final AddressImpl billingAddress = new AddressImpl();

    @Expose
    @SerializedName("expired")
    private boolean expired;

    /**
     * The final string fields must be set here because they have no initializer. Both start as "".
     */
    public PaymentMethodImpl() {
        billingName = "";
        lastDigits = "";
    }

    @Override
    public AddressImpl getBillingAddress() {
        return billingAddress;
    }


    @Override
    public String getBillingName() {
        return billingName;
    }

    @Override
    public int getExpirationMonth() {
        return expirationMonth;
    }

    @Override
    public int getExpirationYear() {
        return expirationYear;
    }

    @Override
    public String getLastDigits() {
        return lastDigits;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * Returns the stored "expired" flag as given. It is not worked out from expirationMonth and
     * expirationYear.
     */
    @Override
    public boolean isExpired() {
        return expired;
    }

}
