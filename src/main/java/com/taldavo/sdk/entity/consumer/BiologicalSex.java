/*
 * Read-only sex value exposing four strings: gender, its symbol, its text and a name.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for biological sex.
 */
public interface BiologicalSex extends SDKEntity {
    String getGender();
    String getGenderSymbol();
    String getGenderText();
    String getName();
}
