/*
 * Turns each emitted Long into one video participant request, built from the visit manager's
 * anonymous auth header and its endpoint for the stored url. The incoming value is ignored. A
 * failed request is reported to the StartConferenceCallback and replaced by an empty observable,
 * so the failure ends that request without reaching downstream as an error.
 */
package com.taldavo.sdk.internal.consumer;

import com.taldavo.sdk.internal.api.VisitAPI;
import com.taldavo.sdk.internal.entity.wrapper.VideoParticipantWrapper;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.manager.StartConferenceCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

class VideoParticipantPoller implements Function<Long, ObservableSource<?>> {

    final VisitManagerImpl chatObserver;
    final VisitAPI api;
    final String url;
    final StartConferenceCallback callback;

    public VideoParticipantPoller(final VisitManagerImpl chatObserver, final VisitAPI api, final String url, final StartConferenceCallback callback) {
        this.chatObserver = chatObserver;
        this.api = api;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public ObservableSource<VideoParticipantWrapper> apply(final Long aLong) throws Exception {
        SdkLog.debug(VisitManagerImpl.getTag(), "Sending video participant poll request");
        // a failed poll is reported to the callback and ends this poll quietly
        return api.getVideoParticipant(chatObserver.getAnonymousAuthHeader(), chatObserver.getEndpoint(url))
                .onErrorResumeNext((throwable) -> {
                    SdkLog.debug(VisitManagerImpl.getTag(), "video participant poll failed, notifying callback. returning empty");
                    callback.onPollFailure(throwable);
                    return Observable.empty();
                });
    }
}
