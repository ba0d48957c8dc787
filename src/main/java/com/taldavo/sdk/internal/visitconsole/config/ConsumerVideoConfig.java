package com.taldavo.sdk.internal.visitconsole.config;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.visitconsole.visit.VisitContainer;

/**
 * The consumer's own visit: polled through the visit's link, with the visit's data in a VisitContainer.
 */
public class ConsumerVideoConfig extends VideoConfig {
    public static final Creator<ConsumerVideoConfig> CREATOR = new Creator<>(ConsumerVideoConfig.class);

    public ConsumerVideoConfig(AWSDKImpl sdk, VisitImpl visit) {
        super(sdk, visit.getHref(), null, visit.getConference(),
                visit.getConsumer() != null ? visit.getConsumer().getFullName() : null, R.string.awsdk_button_bar_end);
        setVisitContainer(new VisitContainer(visit));
    }
}
