package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.VisitIntegrationOrbitaConfig;

/**
 * VisitIntegrationOrbitaConfigImpl implements the {@link VisitIntegrationOrbitaConfig} interface
 * by extending {@link VisitIntegrationConfigImpl}.
 */
public final class VisitIntegrationOrbitaConfigImpl extends VisitIntegrationConfigImpl implements VisitIntegrationOrbitaConfig {
    /**
     * These fields are separate from the parent's copied URL fields, and the getters below return
     * these fields, not the parent's.
     */
    private final String url;
    private final String statusUrl;

    /**
     * VisitIntegrationImpl declares that the config type for context "ORBITA" is VisitIntegrationOrbitaConfig
     * To obtain that config in {@link VisitIntegrationImpl#getConfig()} we are just initializing this object
     * using properties from {@link VisitIntegrationConfigImpl}.
     */
    @SuppressWarnings("CopyConstructorMissesField")
    public VisitIntegrationOrbitaConfigImpl(VisitIntegrationConfigImpl config) {
        // The parent copy constructor dereferences config. VisitIntegrationImpl.getConfig checks
        // config for null before calling this.
        super(config);
        this.url = config.getUrl();
        this.statusUrl = config.getStatusUrl();
    }

    @Override
    public String getStatusUrl() {
        return statusUrl;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
