/*
 * Mutable postal address. Each getter has a matching setter, and country and state are entity
 * objects, not codes.
 */
package com.taldavo.sdk.entity;

/**
 * Entity object for address.
 */
public interface Address extends SDKEntity {
    String getAddress1();
    String getAddress2();
    String getCity();
    Country getCountry();
    State getState();
    String getZipCode();
    void setAddress1(String address1);
    void setAddress2(String address2);
    void setCity(String city);
    void setCountry(Country country);
    void setState(State state);
    void setZipCode(String zipCode);
}
