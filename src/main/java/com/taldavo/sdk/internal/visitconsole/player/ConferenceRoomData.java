package com.taldavo.sdk.internal.visitconsole.player;

/**
 * Where and how to join the video room: the conference node URL, the room alias and its PIN, the name shown
 * to the others, and the limits from the system configuration.
 */
public class ConferenceRoomData {
    private final String url;
    private final String roomId;
    private final String password;
    private final String displayName;
    private final String modalityType;
    private final Integer maxMobileVideoBandwidthKbps;
    private final int iceWebTimeoutSeconds;

    public ConferenceRoomData(String url, String roomId, String password, String displayName, String modalityType,
                              Integer maxMobileVideoBandwidthKbps, int iceWebTimeoutSeconds) {
        this.url = url;
        this.roomId = roomId;
        this.password = password;
        this.displayName = displayName;
        this.modalityType = modalityType;
        this.maxMobileVideoBandwidthKbps = maxMobileVideoBandwidthKbps;
        this.iceWebTimeoutSeconds = iceWebTimeoutSeconds;
    }

    public String getUrl() {
        return url;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getPassword() {
        return password;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getModalityType() {
        return modalityType;
    }

    public Integer getMaxMobileVideoBandwidthKbps() {
        return maxMobileVideoBandwidthKbps;
    }

    public int getIceWebTimeoutSeconds() {
        return iceWebTimeoutSeconds;
    }
}
