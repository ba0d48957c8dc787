/*
 * Holds the URLs and status of a visit integration config, mapped from JSON. The only constructor
 * copies another instance. That is how VisitIntegrationOrbitaConfigImpl builds itself from the
 * deserialised config inside VisitIntegrationImpl.getConfig.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.VisitIntegrationConfig;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitIntegrationConfigImpl extends AbsSDKEntity implements VisitIntegrationConfig {

    @SuppressWarnings("unused")
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    // custom creator
    public static final AbsParcelableEntity.Creator<VisitIntegrationConfigImpl> CREATOR = new AbsParcelableEntity.Creator<>(VisitIntegrationConfigImpl.class);

    /**
     * The JSON key writes AI in upper case, while the field and getUrl do not.
     */
    @Expose
    @SerializedName("waitingRoomAIUrl")
    private final String waitingRoomAiUrl;

    @Expose
    @SerializedName("waitingRoomStatusUrl")
    private final String waitingRoomStatusUrl;

    @Expose
    @SerializedName("status")
    private final String status;

    /**
     * Copies the two URLs through the source's getters but reads status straight from its field.
     * If the argument is a subclass that overrides the getters, its overridden values are what get
     * copied. A null argument throws NullPointerException.
     */
    public VisitIntegrationConfigImpl(VisitIntegrationConfigImpl config) {
        super();
        waitingRoomAiUrl = config.getUrl();
        waitingRoomStatusUrl = config.getStatusUrl();
        status = config.status;
    }

    public String getStatusUrl() {
        return waitingRoomStatusUrl;
    }

    public String getUrl() {
        return waitingRoomAiUrl;
    }
}
