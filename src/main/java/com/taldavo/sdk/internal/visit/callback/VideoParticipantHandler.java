/*
 * Adapts a video participant poller's handlers to RxJava. As a Function it maps a poll failure
 * through handlePollFailureSafely. As a Consumer, kind 1 passes participant results to the poller
 * and other kinds pass errors.
 */
package com.taldavo.sdk.internal.visit.callback;

import com.taldavo.sdk.internal.entity.wrapper.VideoParticipantWrapper;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class VideoParticipantHandler implements Function, Consumer {
    /**
     * Only accept reads this; apply behaves the same for every kind.
     */
    public final int kind;
    public final VideoParticipantPoller owner;

    public VideoParticipantHandler(VideoParticipantPoller videoParticipantPoller, int kind) {
        this.kind = kind;
        this.owner = videoParticipantPoller;
    }

    @Override
    public Object apply(Object obj) {
        return VideoParticipantPoller.handlePollFailureSafely(this.owner, (Throwable) obj);
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 1:
                VideoParticipantPoller.handleParticipantPollSafely(this.owner, (VideoParticipantWrapper) obj);
                return;
            default:
                VideoParticipantPoller.handlePollErrorSafely(this.owner, (Throwable) obj);
                return;
        }
    }
}
