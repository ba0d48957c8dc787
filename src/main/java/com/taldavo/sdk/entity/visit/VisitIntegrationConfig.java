package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for visit integration config.
 */
public interface VisitIntegrationConfig extends SDKEntity {
}
