package com.taldavo.sdk.internal.visit.status;

import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;

/**
 * What the video participant poller publishes: the guest participant as last polled, the request type and
 * its result.
 */
public class ParticipantPollResult extends PollResult<VideoParticipantImpl> {

    public ParticipantPollResult(final VideoParticipantImpl participant, final int type, final int status,
                                 final Throwable error) {
        super(participant, type, status, error);
    }

    public VideoParticipantImpl getParticipant() {
        return getValue();
    }
}
