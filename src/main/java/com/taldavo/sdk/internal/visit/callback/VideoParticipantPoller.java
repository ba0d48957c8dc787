/*
 * Polls the video participant named by the configured participant ID and reports its connection
 * state, reusing the interval loop from VisitPollerBase. Each tick becomes a getVideoParticipant
 * request whose errors resume through a VideoParticipantHandler, and results are delivered on the
 * Android main thread to two further handlers. handleParticipantPoll stores and publishes each
 * non-null participant on the shared PublishSubject. handlePollError publishes an error result and
 * disposes every subscription. The static Safely methods expose these private steps to the
 * handlers and let checked exceptions pass through unchanged.
 */
package com.taldavo.sdk.internal.visit.callback;

import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.entity.wrapper.VideoParticipantWrapper;
import com.taldavo.sdk.internal.visit.status.ParticipantPollResult;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.visit.PollStatus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

public class VideoParticipantPoller extends VisitPollerBase<PublishSubject, VideoParticipantWrapper, VideoParticipantImpl> {

    private static final String TAG = "com.taldavo.sdk.internal.d.d.c";
    private final PublishSubject subject = PublishSubject.create();
    private String participantId;

    public VideoParticipantPoller(final VideoConfig config) {
        super(config);

        // Read once at construction and passed as the first argument to every participant request
        // here.
        this.participantId = config.getParticipantId();
    }

    /**
     * Any throwable from the private step propagates unchanged, because rethrow throws it as is
     * rather than wrapping it.
     */
    public static void handleParticipantPollSafely(final VideoParticipantPoller poller,
                                                   final VideoParticipantWrapper response) {
        try {
            poller.handleParticipantPoll(response);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static ObservableSource handlePollFailureSafely(final VideoParticipantPoller poller, final Throwable throwable) {
        try {
            return poller.handlePollFailure(throwable);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void handlePollErrorSafely(final VideoParticipantPoller poller, final Throwable throwable) {
        try {
            poller.handlePollError(throwable);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static Object requestParticipantSafely(final VideoParticipantPoller poller,
                                                  final Function apiErrorResponseFunction, final Object notUsed) {
        try {
            return poller.requestParticipant(apiErrorResponseFunction, notUsed);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public ParticipantPollResult createPollResult(final int type, final int error, final Throwable throwable) {
        // Each result carries whatever participant is current when it is created, which is why
        // publishVisit stores the participant before publishing.
        return new ParticipantPollResult(getVisit(), type, error, throwable);
    }

    public void sendConnected() {
        logInfo("sendConnected() - starting");
        // Sends the flag as the string form of Boolean.TRUE, against the endpoint derived from the
        // visit ID rather than from a link URL.
        visitApi.updateVideoParticipantConnectionStatus(participantId,
                                                        apiUtil.getEndpoint(visitId),
                                                        Boolean.TRUE.toString()).enqueue(createCallback(2, "sendConnected()"));
    }

    public void leaveConference() {
        logInfo("leaveConference() - starting");
        // The participant is reported as no longer connected.
        visitApi.updateVideoParticipantConnectionStatus(participantId,
                                                        apiUtil.getEndpoint(visitId),
                                                        Boolean.FALSE.toString()).enqueue(createCallback(1, "leaveConference()"));
    }

    private void handleParticipantPoll(final VideoParticipantWrapper response) throws Exception {
        if (response != null) {
            this.logInfo("received updated video participant from poll");
            // getData() unwraps the participant. publishVisit stores it as current before
            // emitting, so subscribers reading the result see the new value.
            publishVisit(response.getData());
        } else {
            // A null response is only logged; nothing is published and the loop keeps running.
            this.logError("poll - video participant null. network unavailable ?");
        }
    }

    private void handlePollError(final Throwable throwable) throws Exception {
        this.logWarning("video participant poll failed", throwable);
        // The error result is published first. dispose then ends every subscription in the
        // composite, including the poll loop.
        publishError(1, throwable);
        dispose();
    }

    @Override
    public Function createErrorHandler(final PollStatus terminatable) {
        // Maps each poll tick to a participant request that falls back through the handler
        final VideoParticipantHandler handler = new VideoParticipantHandler(this, 0);
        // The tick value is passed along but never used by the request, and this poller ignores
        // terminatable.
        return tick -> requestParticipantSafely(this, handler, tick);
    }

    private Object requestParticipant(final Function apiErrorResponseFunction, final Object notUsed) throws Exception {
        // onErrorResumeNext hands a failed request's throwable to the handler and continues with
        // the source the handler returns, instead of erroring directly.
        return visitApi.getVideoParticipant(participantId,
                                            apiUtil.getEndpoint(visitId)).onErrorResumeNext(apiErrorResponseFunction);
    }

    private ObservableSource handlePollFailure(final Throwable throwable) throws Exception {
        if (throwable == null) {
            this.logError("poll failure. sending empty.");
        } else {
            this.logWarning("poll failure. throwable: ", throwable);
        }

        // Both branches return an empty source, which completes without items. A tick that falls
        // back here therefore publishes nothing.
        return Observable.empty();
    }

    @Override
    public Disposable subscribeToPoll(final Observable observable, final PollStatus terminatable) {
        // observeOn makes items and the terminal error reach the two handlers on the main thread.
        return observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VideoParticipantHandler(this, 1),
                           new VideoParticipantHandler(this, 2));
    }

    @Override
    public PublishSubject getSubject() {
        return subject;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw rethrow(...) so the compiler
        // treats the call as a throw.
        throw (T) thrown;
    }
}
