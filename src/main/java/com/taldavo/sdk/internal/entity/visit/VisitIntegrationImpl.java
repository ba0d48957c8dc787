/*
 * Describes an integration attached to a visit: a context string, its identifier, a status and a
 * raw config, all mapped from JSON. getConfig only hands out the config for one specific context.
 * In that case it converts the config into a VisitIntegrationOrbitaConfigImpl.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.VisitIntegration;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VisitIntegrationImpl extends AbsSDKEntity implements VisitIntegration {
    @SuppressWarnings("unused")
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    // custom creator
    public static final AbsParcelableEntity.Creator<VisitIntegrationImpl> CREATOR = new AbsParcelableEntity.Creator<>(VisitIntegrationImpl.class);


    @Expose
    @SerializedName("config")
    private VisitIntegrationConfigImpl config;

    @Expose
    @SerializedName("context")
    private String context;

    @Expose
    @SerializedName("contextIdentifier")
    private final String contextIdentifier;

    @Expose
    @SerializedName("status")
    private String status;

    /**
     * contextIdentifier is final and starts empty here, so getContextIdentifier returns a non-null
     * default when this constructor is used and the JSON omits the key.
     */
    public VisitIntegrationImpl() {
        contextIdentifier = "";
    }

    @Override
    public VisitIntegrationConfigImpl getConfig() {
        // Returns null unless the context matches the literal exactly and config is present. The
        // literal is on the left of equals, so a null context simply gives null. Each matching
        // call builds a new VisitIntegrationOrbitaConfigImpl, so repeated calls return distinct
        // objects.
        return "ORBITA".equals(getContext()) ? config != null ? new VisitIntegrationOrbitaConfigImpl(config) : null : null;
    }

    @Override
    public String getContext() {
        return context;
    }

    @Override
    public String getContextIdentifier() {
        return contextIdentifier;
    }

    @Override
    public String getStatus() {
        return status;
    }
}
