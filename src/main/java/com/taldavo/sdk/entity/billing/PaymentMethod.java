/*
 * Read-only stored card: billing name and address, type, last digits, expiry month and year, and
 * whether it has expired.
 */
package com.taldavo.sdk.entity.billing;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for payment method.
 */
public interface PaymentMethod extends SDKEntity {
    Address getBillingAddress();
    String getBillingName();
    int getExpirationMonth();
    int getExpirationYear();
    String getLastDigits();
    String getType();
    boolean isExpired();
}
