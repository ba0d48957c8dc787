/*
 * Describes a credit card type as read from JSON: a display name, a type key, a regex and a CVV
 * length. Equality and hashing depend only on the type key, so two entries with the same type
 * match even if their name, regex or CVV length differ.
 */
package com.taldavo.sdk.internal.entity.billing;

import com.taldavo.sdk.entity.billing.CreditCardType;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * An implementation of the CreditCardType entity.
 */
public class CreditCardTypeImpl extends AbsSDKEntity implements CreditCardType {

    public static final AbsParcelableEntity.Creator<CreditCardTypeImpl> CREATOR =
            new AbsParcelableEntity.Creator<>(CreditCardTypeImpl.class);

    /**
     * The string fields default to "", so an instance not given these keys in JSON returns empty
     * strings rather than null.
     */
    @Expose
    @SerializedName("name")
    private String name = "";

    @Expose
    @SerializedName("type")
    private String type = "";

    @Expose
    @SerializedName("regex")
    private String regex = "";

    @Expose
    @SerializedName("cvvLength")
    private int cvvLength;

    /**
     * Accepts any CreditCardType implementation and compares only getType, using a null-aware
     * comparison. Name, regex and CVV length are ignored.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null) return false;
        return that instanceof CreditCardType && Intrinsics.areEqual(((CreditCardType) that).getType(), getType());
    }

    @Override
    public int getCvvLength() {
        return cvvLength;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getRegex() {
        return regex;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * Hashes only the type, to match equals. It relies on getType being non-null, which the ""
     * default provides.
     */
    @Override
    public int hashCode() {
        return getType().hashCode();
    }

}
