package com.taldavo.sdk.internal.visitconsole.config;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;

/**
 * A guest invited into someone else's video visit: polled through the participant's link, with no visit data.
 */
public class GuestVideoConfig extends VideoConfig {
    public static final Creator<GuestVideoConfig> CREATOR = new Creator<>(GuestVideoConfig.class);

    public GuestVideoConfig(AWSDKImpl sdk, VideoParticipantImpl participant) {
        super(sdk, participant.getHref(), participant.getHref(), participant.getConference(), participant.getDisplayName(),
                R.string.awsdk_button_bar_leave);
    }
}
