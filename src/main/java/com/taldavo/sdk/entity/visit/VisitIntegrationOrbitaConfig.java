package com.taldavo.sdk.entity.visit;

/**
 * Entity object for visit integration orbita config.
 */
public interface VisitIntegrationOrbitaConfig extends VisitIntegrationConfig {
    String getStatusUrl();
    String getUrl();
}
