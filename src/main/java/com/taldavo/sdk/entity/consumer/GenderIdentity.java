package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for gender identity.
 */
public interface GenderIdentity extends SDKEntity {
    String getGenderKey();
    String getGenderText();
    String getName();
}
