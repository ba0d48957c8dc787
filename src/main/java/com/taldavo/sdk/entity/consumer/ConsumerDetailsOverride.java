/*
 * Carries replacement demographic and contact values for a consumer. Most fields have a getter and
 * a setter, but address and date of birth can only be set here. genderIdentity is a plain String
 * rather than the GenderIdentity entity that Consumer returns.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.SDKLocalDate;

/**
 * Entity object for consumer details override.
 */
public interface ConsumerDetailsOverride extends SDKEntity {
    String getConsumerMrnId();
    String getEmail();
    String getFirstName();
    String getGender();
    String getGenderIdentity();
    String getLastName();
    String getMiddleName();
    String getPhone();
    void setAddress(Address value);
    void setConsumerMrnId(String value);
    void setDob(SDKLocalDate value);
    void setEmail(String value);
    void setFirstName(String value);
    void setGender(String value);
    void setGenderIdentity(String value);
    void setLastName(String value);
    void setMiddleName(String value);
    void setPhone(String value);
}
