/*
 * Collects, when a subclass constructs it, what a video visit console needs from the SDK: the
 * visit and participant ids, the log-message link, locale, high-contrast flag, multi-participant
 * limits, TURN servers and, when a conference is given, room data built from it and the system
 * configuration. The screen receives it as a parcel and must call initialize or setContext before
 * relying on getContext or getApiConfig, because the Context field is transient. Most values are
 * fixed at construction; only the context, the locale and the visit container can be changed
 * afterwards.
 */
package com.taldavo.sdk.internal.visitconsole.config;

import android.content.Context;

import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.SystemConfigurationImpl;
import com.taldavo.sdk.internal.entity.TurnServerConfiguration;
import com.taldavo.sdk.internal.entity.visit.Conference;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceRoomData;
import com.taldavo.sdk.internal.visitconsole.visit.VisitContainer;

import java.util.List;
import java.util.Locale;

/**
 * What a visit console screen needs to run a visit, handed to it as a Parcelable Intent extra. The
 * Context is not parcelled: the screen sets it again (initialize / setContext).
 */
public abstract class VideoConfig extends AbsParcelableEntity {

    /** Where the visit is shown from. */
    public static class DeviceInfo {
        private final String platform;

        DeviceInfo(String platform) {
            this.platform = platform;
        }

        public String getPlatform() {
            return platform;
        }
    }

    /** How the console labels the visit: the string resource of its end button. */
    public static class VisitSettings {
        /**
         * Holds a string resource id, not a type code: the guest config passes the id of its Leave
         * button label.
         */
        private final int visitType;

        VisitSettings(int visitType) {
            this.visitType = visitType;
        }

        public int getVisitType() {
            return visitType;
        }
    }

    private transient Context context;
    private String visitId;
    private String participantId;
    private String configUrl;
    private Locale preferredLocale;
    private boolean highContrast;
    private boolean multipleVideoParticipantsEnabled;
    private int maxVideoInvites;
    private List<TurnServerConfiguration> turnServerConfigurations;
    /**
     * Not set by the constructor; stays null unless a subclass calls setVisitContainer, which the
     * guest config does not.
     */
    private VisitContainer visitContainer;
    /**
     * Stays null when the constructor got no conference, so readers must check it before joining a
     * room.
     */
    private ConferenceRoomData conferenceRoomData;
    /**
     * Every instance reports the MOBILE platform; there is no setter.
     */
    private DeviceInfo deviceInfo = new DeviceInfo("MOBILE");
    private VisitSettings visitSettings;

    protected VideoConfig(AWSDKImpl sdk, String visitId, String participantId, Conference conference, String displayName,
                          int visitType) {
        this.context = sdk.getApplicationContext();
        this.visitId = visitId;
        this.participantId = participantId;
        // A missing log-message link leaves configUrl null instead of throwing; the link is looked
        // up twice.
        this.configUrl = sdk.getBaseLink("logMessage") != null ? sdk.getBaseLink("logMessage").getUrl() : null;
        this.preferredLocale = sdk.getPreferredLocale();
        this.highContrast = sdk.isEnableHighContrastMode();
        // The cast requires the SDK's configuration to be a SystemConfigurationImpl; any other
        // implementation fails here with a ClassCastException.
        final SystemConfigurationImpl configuration = (SystemConfigurationImpl) sdk.getConfiguration();
        this.multipleVideoParticipantsEnabled = configuration.isMultipleVideoParticipantsEnabled();
        this.maxVideoInvites = configuration.getMaxVideoInvites();
        this.turnServerConfigurations = configuration.getTurnServerConfigurations();
        if (conference != null) {
            // The room data mixes the conference's URL, room, access code and modality with the
            // caller's display name and the configuration's bandwidth cap and ICE timeout.
            this.conferenceRoomData = new ConferenceRoomData(conference.getServiceUrl(), conference.getRoomId(),
                    conference.getAccessCode(), displayName, conference.getSelectedModalityType(),
                    configuration.getMaxMobileVideoBandwidthKbps(), configuration.getIceWebTimeoutSeconds());
        }
        this.visitSettings = new VisitSettings(visitType);
    }

    public void initialize(Context context) {
        this.context = context;
    }

    /**
     * Same effect as initialize; both simply replace the held Context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** ApiProvider builds its clients from this. */
    public Context getApiConfig() {
        return context;
    }

    public String getVisitId() {
        return visitId;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public Locale getPreferredLocale() {
        return preferredLocale;
    }

    public void setLocale(Locale locale) {
        this.preferredLocale = locale;
    }

    public boolean isHighContrast() {
        return highContrast;
    }

    public boolean isMultipleVideoParticipantsEnabled() {
        return multipleVideoParticipantsEnabled;
    }

    public int getMaxVideoInvites() {
        return maxVideoInvites;
    }

    public List<TurnServerConfiguration> getTurnServerConfigurations() {
        return turnServerConfigurations;
    }

    public VisitContainer getVisitContainer() {
        return visitContainer;
    }

    protected void setVisitContainer(VisitContainer visitContainer) {
        this.visitContainer = visitContainer;
    }

    public ConferenceRoomData getConferenceRoomData() {
        return conferenceRoomData;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public VisitSettings getVisitSettings() {
        return visitSettings;
    }
}
