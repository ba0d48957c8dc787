/*
 * Insurance subscription holding a health plan, a relationship, a subscriber id and suffix, the
 * primary subscriber's names and birth date, and a start and end date. Every field except the two
 * dates has a setter, so the dates can only be read through this interface.
 */
package com.taldavo.sdk.entity.insurance;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.SDKLocalDate;

/**
 * Entity object for subscription.
 */
public interface Subscription extends SDKEntity {
    SDKLocalDate getEndDate();
    HealthPlan getHealthPlan();
    SDKLocalDate getPrimarySubscriberDateOfBirth();
    String getPrimarySubscriberFirstName();
    String getPrimarySubscriberLastName();
    Relationship getRelationship();
    SDKLocalDate getStartDate();
    String getSubscriberId();
    String getSubscriberSuffix();
    void setHealthPlan(HealthPlan healthPlan);
    void setPrimarySubscriberDateOfBirth(SDKLocalDate primarySubscriberDateOfBirth);
    void setPrimarySubscriberFirstName(String primarySubscriberFirstName);
    void setPrimarySubscriberLastName(String primarySubscriberLastName);
    void setRelationship(Relationship relationship);
    void setSubscriberId(String subscriberId);
    void setSubscriberSuffix(String subscriberSuffix);
}
