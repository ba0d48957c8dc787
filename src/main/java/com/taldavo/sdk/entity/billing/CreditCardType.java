package com.taldavo.sdk.entity.billing;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for credit card type.
 */
public interface CreditCardType extends SDKEntity {
    int getCvvLength();
    String getName();
    String getRegex();
    String getType();
}
