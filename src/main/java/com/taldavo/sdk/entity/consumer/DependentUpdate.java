/*
 * Update form for a dependent that adds a read-only field map to BaseConsumerUpdate and redeclares
 * the middle name accessors its Kotlin properties already generate.
 */
package com.taldavo.sdk.entity.consumer;

import java.util.Map;

/**
 * Entity object for dependent update.
 */
public interface DependentUpdate extends BaseConsumerUpdate {
    Map<String, String> getFieldMap();
    String getMiddleInitial();
    String getMiddleName();
    void setMiddleInitial(String value);
    void setMiddleName(String middleName);
}
