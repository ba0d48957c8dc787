/*
 * Declares the profile fields shared by ConsumerUpdate and ConsumerEnrollment, on top of the name,
 * birth date and branding fields inherited from BaseConsumerUpdate. Most fields come as getter and
 * setter pairs. getFieldMap has no setter, so it can only be read through this interface.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.State;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Entity object for the fields shared by consumer updates and enrollments.
 */
public interface AbsConsumerUpdate extends BaseConsumerUpdate {
    Map<String, String> getFieldMap();
    Address getAddress();
    String getConsumerAuthKey();
    Country getCurrentLocationCountry();
    State getCurrentLocationState();
    String getEmail();
    /**
     * Matches the accessor Java sees for the Kotlin middleInitial property of BaseConsumerUpdate,
     * so one implementation satisfies both declarations; getMiddleName works the same way.
     */
    String getMiddleInitial();
    String getMiddleName();
    String getPassword();
    String getPatientMrnId();
    String getPhone();
    Locale getPreferredLocale();
    TimeZone getTimeZone();
    void setAddress(Address value);
    void setConsumerAuthKey(String value);
    void setCurrentLocationCountry(Country value);
    void setCurrentLocationState(State value);
    void setEmail(String value);
    void setMiddleInitial(String value);
    void setMiddleName(String value);
    void setPassword(String value);
    void setPatientMrnId(String value);
    void setPhone(String value);
    void setPreferredLocale(Locale value);
    void setTimeZone(TimeZone value);
}
