/*
 * Declares one integration attached to a visit, made up of its config object and its context,
 * context identifier and status strings.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for visit integration.
 */
public interface VisitIntegration extends SDKEntity {
    VisitIntegrationConfig getConfig();
    String getContext();
    String getContextIdentifier();
    String getStatus();
}
