package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for lab code.
 */
public interface LabCode extends SDKEntity {
    String getTestCode();
    String getTestName();
}
