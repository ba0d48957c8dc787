/*
 * Polls the visit resource on a fixed interval and sends the member's visit actions: ending,
 * cancelling, extending, chat, guest invites, IVR callback, metrics and connection status. Each
 * tick issues getVisitRx with the poll status's last poll time. A failed request goes to
 * PollErrorHandler, which yields an empty source or, once a terminated poll reaches its end retry
 * limit, an error that ends the stream. Updates arrive on the main thread, replace the current
 * visit (mirrored into the VisitContainer) and are published on the shared PublishSubject. Most
 * action methods read a named link from the current visit, so a visit must be set first.
 */
package com.taldavo.sdk.internal.visit.callback;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.entity.wrapper.VisitWrapper;
import com.taldavo.sdk.internal.conference.callback.ChatReportCallback;
import com.taldavo.sdk.internal.conference.callback.EmptyResponseCallback;
import com.taldavo.sdk.internal.conference.callback.GuestInvitesCallback;
import com.taldavo.sdk.internal.visit.status.VisitPollResult;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;
import com.taldavo.sdk.internal.visitconsole.visit.PollStatus;
import com.taldavo.sdk.internal.visitconsole.visit.VisitContainer;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

public class VisitPoller extends VisitPollerBase<PublishSubject, VisitWrapper, VisitImpl> {

    private static final String TAG = "com.taldavo.sdk.internal.d.d.b";

    private final PublishSubject subject = PublishSubject.create();
    private VisitContainer visitContainer;

    public VisitPoller(final VideoConfig config) {
        super(config);
        // The container receives every visit this poller stores, through the setVisit override
        // below.
        this.visitContainer = config.getVisitContainer();
    }

    /**
     * Static entry points let PollErrorHandler call the private steps; any throwable passes
     * through rethrow unchanged.
     */
    public static ObservableSource handlePollFailureSafely(final VisitPoller poller, final PollStatus terminatable,
                                              final Throwable throwable) {
        try {
            return poller.handlePollFailure(terminatable, throwable);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static Object requestVisitPollSafely(final VisitPoller poller, final PollStatus pollStatus,
                                                final Function apiErrorResponseFunction, final Object notUsed) {
        try {
            return poller.requestVisitPoll(pollStatus, apiErrorResponseFunction, notUsed);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void handlePollUpdateSafely(final VisitPoller poller, final VisitWrapper response) {
        try {
            poller.handlePollUpdate(response);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void handlePollErrorSafely(final VisitPoller poller, final PollStatus terminatable,
                                             final Throwable throwable) {
        try {
            poller.handlePollError(terminatable, throwable);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public VisitPollResult createPollResult(final int type, final int error, final Throwable throwable) {
        // The result's value is the visit that is current at the moment of the call.
        return new VisitPollResult(getVisit(), type, error, throwable);
    }

    public void cancelVisitDueToFailure() {
        logInfo("cancelVisitDueToFailure() - starting");
        // getVisit() is dereferenced directly, so calling this before any visit is set throws
        // NullPointerException. The link URL is both the token key and the endpoint source.
        final String url = getVisit().getLink("cancelVisit").getUrl();

        visitApi.cancelVisit(getBearerToken(url), apiUtil.getEndpoint(url), true).enqueue(
                createVoidCallback(5, "cancelVisitDueToFailure()"));
    }

    public void endVisit() {
        logInfo("endVisit() - starting");
        final String url = getVisit().getLink("endVisit").getUrl();
        // The end reason is set locally before the request is sent, so it stays set even if the
        // call fails.
        getVisit().setEndReason("MEMBER_END");

        visitApi.endVisit(getBearerToken(url), apiUtil.getEndpoint(url)).enqueue(
                createVoidCallback(1, "endVisit()"));
    }

    public void getGuestInvites() {
        logInfo("getGuestInvites() - starting");
        final String url = getVisit().getLink("existingInvites").getUrl();
        final String token = getBearerToken(url);

        visitApi.getGuestInvites(token, apiUtil.getEndpoint(url))
                .enqueue(new GuestInvitesCallback(this, 11, "getGuestInvites()"));
    }

    public void initiateIvr() {

        logInfo("initiateIvr() - starting");
        final String url = getVisit().getLink("callback").getUrl();
        final String token = getBearerToken(url);

        visitApi.initiateIVRInternal(token, apiUtil.getEndpoint(url), false, false).enqueue(
                createVoidCallback(8, "initiateIvr()"));
    }

    private ObservableSource handlePollFailure(final PollStatus terminatable, final Throwable throwable) throws Exception {

        // Only a terminated poll counts failures. While the count differs from pollRetriesEnd, the
        // failure is recorded and swallowed. Once the count equals pollRetriesEnd, the throwable
        // comes back as an error that reaches PollErrorHandler.accept and ends polling; for
        // example, with a limit of 2 and a count already at 2, the next failure ends the stream.
        if (terminatable.isTerminated()) {
            if (terminatable.getPollFailureCount() == pollRetriesEnd) {
                this.logInfo("polling failed during end");
                return Observable.error(throwable);
            } else {
                terminatable.recordPollFailure(pollRetriesEnd);
                this.logInfo("incremented poll failure");
            }
        }

        // Every swallowed failure, whether terminated or not, disables the poll status and yields
        // an empty source, so that tick publishes nothing and the interval continues.
        this.logWarning("poll failure - returning empty", throwable);
        terminatable.setEnabled(false);

        return Observable.empty();
    }

    private void handlePollUpdate(final VisitWrapper response) throws Exception {
        if (response != null) {
            this.logInfo("received update from poll");
            // publishVisit calls this class's setVisit, so the container is updated before the
            // result is emitted.
            publishVisit(response.getData());
        } else {
            this.logError("poll - visit response null. Network unavailable?");
        }
    }

    private void handlePollError(final PollStatus terminatable, final Throwable throwable) throws Exception {
        // Runs only as the stream's terminal error. After publishing an error result of type 1,
        // dispose ends every subscription in the composite, including this poll.
        this.logWarning("Visit poll failed - consumer ended = " + terminatable.isTerminated(), throwable);

        publishError(1, throwable);
        dispose();
    }

    @Override
    public String getEncryptedVisitId() {
        // Returns null until a visit is set, which makes logRemote send the message without the
        // visit parameter.
        return getVisit() != null ? getVisit().getId().getEncryptedId() : null;
    }

    @Override
    public Function createErrorHandler(final PollStatus terminatable) {
        // Maps each poll tick to a visit request that falls back through the error handler
        final PollErrorHandler errorHandler = new PollErrorHandler(this, terminatable);
        // terminatable is captured once, so the request's last poll time and the failure
        // bookkeeping both use the same poll status. The tick value itself is ignored.
        return tick -> requestVisitPollSafely(this, terminatable, errorHandler, tick);
    }

    private Object requestVisitPoll(final PollStatus pollStatus, final Function apiErrorResponseFunction, final Object notUsed) throws Exception {
        this.logInfo("sending visit poll request");
        // Unlike the link-based calls, both the token key and the endpoint come from the visit ID.
        return visitApi.getVisitRx(getBearerToken(visitId),
                                   apiUtil.getEndpoint(visitId),
                                   pollStatus.getLastPollTime(),
                                   true).onErrorResumeNext(apiErrorResponseFunction);
    }

    public void sendMetrics(final ConferencePlayerMetrics metrics, final boolean proxyConsumer) {
        logInfo("sendMetrics() for visit ID: " + getVisit().getId().getEncryptedId() + " - starting");

        final String url = getVisit().getLink("videoMetricsMember").getUrl();
        visitApi.sendVideoMetrics(getBearerToken(url),
                                  apiUtil.getEndpoint(url),
                                  metrics.isUserConnected(),
                                  metrics.isConferenceActive(),
                                  metrics.getFailureReason(),
                                  metrics.getManualRefreshCount(),
                                  metrics.getAutoRefreshCount(),
                                  metrics.getVideoPlatform(),
                                  proxyConsumer).enqueue(
                createVoidCallback(3, "sendMetrics()"));
    }

    public void sendConnected(final boolean connected, final String uuid) {
        logInfo("sendConnected() - starting");
        // The member ID comes from the current visit's consumer, and the connection flag is sent
        // as its string form.
        final String encryptedMemberId = getVisit().getConsumer().getId().getEncryptedId();
        visitApi.updateVisitConnectionStatus(getBearerToken(visitId),
                                             apiUtil.getEndpoint(visitId),
                                             encryptedMemberId,
                                             Boolean.toString(connected),
                                             uuid).enqueue(createCallback(2, "sendConnected()"));
    }

    public void inviteGuests(final List<String> emails) {
        logInfo("inviteGuests() - starting");
        final String url = getVisit().getLink("inviteGuests").getUrl();

        visitApi.inviteVideoGuests(getBearerToken(url), apiUtil.getEndpoint(url), emails)
                .enqueue(new EmptyResponseCallback<>(this, 7, "inviteGuests()"));
    }

    public void confirmExtension(final boolean confirmed) {
        logInfo("confirmExtension(): " + (confirmed ? "Yes" : "No") + " - staring");
        final String url = getVisit().getLink("extendVisit").getUrl();

        visitApi.extendVisit(getBearerToken(url), apiUtil.getEndpoint(url), confirmed).enqueue(
                createVoidCallback(4, "confirmExtension()"));
    }

    public void addChatMessage(final Long timestamp, final String message) {
        logInfo("addChatMessage() - starting");
        final String url = getVisit().getLink("addChatMessage").getUrl();
        visitApi.addChatMessage(getBearerToken(url), apiUtil.getEndpoint(url), message, timestamp)
                .enqueue(new ChatReportCallback(this, 12, "addChatMessage()"));
    }

    @Override
    public Disposable subscribeToPoll(final Observable observable, final PollStatus terminatable) {
        // Each item goes to handlePollUpdate, and PollErrorHandler receives a terminal error.
        return observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handlePollUpdateSafely(this, (VisitWrapper) response),
                           new PollErrorHandler(this, terminatable));
    }

    @Override
    public PublishSubject getSubject() {
        return subject;
    }

    public void publishResult(final Object result, final int type) {

        // The result is created with 0 and no error, and the given object is set as its value
        // before onNext, so subscribers see that value on arrival.
        final VisitPollResult visitPollResult = createPollResult(type, 0, null);
        visitPollResult.setValue(result);

        getSubject().onNext(visitPollResult);
    }

    @Override
    public void setVisit(final VisitImpl visit) {

        // The base stores the visit first, then the container is updated, so both refer to the
        // same visit.
        super.setVisit(visit);
        visitContainer.setVisit(visit);
    }

    public void wrapUp() {
        this.logInfo("wrapUp()");
        // A single visit request outside the poll loop, keyed on the visit ID like the poll
        // itself, with its response going to a WrapperResponseCallback.
        visitApi.getVisit(getBearerToken(visitId),
                          apiUtil.getEndpoint(visitId),
                          null).enqueue(createCallback(10, "wrapUp()"));
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The erased cast throws the original throwable unchanged; the return type exists only so
        // callers can write throw rethrow(...).
        throw (T) thrown;
    }

}
