/*
 * Card payment request. The card number, security code, expiry month and year, name and zip are
 * set one by one. The billing address is set as a whole Address but read back as separate strings,
 * with the country as a code.
 */
package com.taldavo.sdk.entity.billing;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for create payment request.
 */
public interface CreatePaymentRequest extends SDKEntity {
    String getAddress1();
    String getAddress2();
    String getCity();
    String getCountryCode();
    int getCreditCardMonth();
    String getCreditCardNumber();
    String getCreditCardSecCode();
    int getCreditCardYear();
    String getCreditCardZip();
    String getNameOnCard();
    String getState();
    void setAddress(Address address);
    void setCreditCardMonth(int creditCardMonth);
    void setCreditCardNumber(String creditCardNumber);
    void setCreditCardSecCode(String creditCardSecCode);
    void setCreditCardYear(int creditCardYear);
    void setCreditCardZip(String creditCardZip);
    void setNameOnCard(String nameOnCard);
}
