/*
 * Runs one client session against a video conference server for a single conference, using REST
 * calls through a Retrofit-style API and a server-sent event stream. The token field is set
 * through saveToken and replaced by each successful refresh. Until it is set, requestWebRtcCalls
 * and acknowledge return errors, subscribe reports a disconnect and startTokenRefreshPolling does
 * nothing. Events pushed on the stream are parsed and forwarded to one listener. Token releases
 * that fail or time out are kept in a static map shared by every instance, and are retried the
 * next time any instance starts refresh polling.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip;

import android.os.AsyncTask;

import com.taldavo.sdk.internal.logging.EventLogger;
import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.ApiProvider;
import com.taldavo.sdk.internal.util.RetryWithDelay;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipCallDisconnected;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipChatMessage;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipConferenceUpdated;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipDisconnect;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipLayout;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipParticipant;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipParticipantUuid;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipPresenter;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRefreshTokenWrapper;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRequestToken;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRequestTokenRequest;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRequestTokenWrapper;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipResponse;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipStage;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipToken;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipWebRTCCalls;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipWebRTCCallsRequest;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.here.oksse.ServerSentEvent;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class PexipClient implements ServerSentEvent.Listener {

    /**
     * Log tag associated with messages from this class.
     */
    private static final String TAG = "com.taldavo.sdk.internal.visitconsole.apprtc.pexip.a";
    /**
     * Pending releases keyed by conference ID, so each conference holds at most one queued token
     * and a newer put replaces the older one.
     */
    private static Map<String, String> tokensToRelease = new HashMap<>();
    private ApiProvider apiProvider;
    private APIUtil apiUtil;
    private String baseUrl;
    private String conferenceId;
    private ServerSentEvent serverSentEvent;
    private PexipEventListener eventListener;
    private PexipToken token;
    /**
     * Handle for the running refresh loop, or null when no loop is running; replaced on each start
     * and cleared on stop.
     */
    private Disposable tokenRefreshSubscription = null;
    private EventLogger logger;
    private int attemptCount = 0;

    public PexipClient(VideoConfig videoConfig, String videoUrl, String conferenceId) {
        apiProvider =
                new ApiProvider(videoConfig.getApiConfig(), videoConfig.getPreferredLocale());
        apiUtil = new APIUtil();
        baseUrl = videoUrl;
        // Appends a trailing '/' so both createApi and subscribe get the same normalized base.
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        this.conferenceId = conferenceId;
    }

    /*
     * Entry points used by the callback classes.
     */
    public static PexipRequestToken callSaveToken(PexipClient client, PexipRequestToken token) {
        try {
            return client.saveToken(token);
        } catch (Throwable throwable) {
            // sneakyThrow never returns; writing "throw" here lets the compiler see that this
            // branch always ends in an exception.
            throw sneakyThrow(throwable);
        }
    }

    public static void callOnRefreshTokenFailure(PexipClient client, Throwable throwable) {
        try {
            client.onRefreshTokenFailure(throwable);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void callOnReleaseTokenSuccess(PexipClient client) {
        try {
            client.onReleaseTokenSuccess();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void callOnReleaseTokenFailure(PexipClient client, String conferenceId,
                                                 String token, Throwable throwable) {
        try {
            client.onReleaseTokenFailure(conferenceId, token, throwable);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static Object callUnwrapResponse(PexipResponse pexipResponse) {
        try {
            return unwrapResponse(pexipResponse);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void callOnRefreshTokenResponse(PexipClient client,
                                                  PexipRefreshTokenWrapper pexipResponse) {
        try {
            client.onRefreshTokenResponse(pexipResponse);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static SingleSource<PexipRefreshTokenWrapper> callRefreshTokenRequest(PexipClient client, PexipAPI api, Long interval) {
        try {
            return client.refreshTokenRequest(api, interval);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Despite its name, this builds no retry logic: it returns a mapper that passes each wrapped
     * response to PexipResponseMapper.map and casts the result to the expected type.
     */
    @SuppressWarnings("unchecked")
    private static <T> Function<PexipResponse<T>, T> createRetryPolicy() {
        return pexipResponse -> (T) PexipResponseMapper.map(pexipResponse);
    }

    /**
     * Nothing is sent until the returned Single is subscribed. The raw HTTP Single is wrapped by
     * retryWhen before either map, so only request failures are retried, not failures in
     * unwrapping or in the token handler.
     */
    public Single<PexipRequestToken> requestToken2(String alias, String displayName) {
        SdkLog.debug("VIDEO", TAG, "requestToken");
        PexipRequestTokenRequest pexipRequestTokenRequest = new PexipRequestTokenRequest();
        pexipRequestTokenRequest.setDisplayName(displayName);
        PexipTokenHandler tokenResponseHandler = new PexipTokenHandler(this, 1);
        log("PexipClientEvent - Request Token Request Sent");
        Single<PexipRequestTokenWrapper> tokenRequest =
                createApi().requestToken(alias, conferenceId, pexipRequestTokenRequest);
        RetryWithDelay retryWithDelay = new RetryWithDelay(6, 15, TimeUnit.SECONDS);
        return tokenRequest.retryWhen(retryWithDelay)
                .map(PexipClient.<PexipRequestToken>createRetryPolicy())
                .map((Function<PexipRequestToken, PexipRequestToken>) tokenResponseHandler);
    }

    public Single<PexipWebRTCCalls> requestWebRtcCalls(String WebRtcOffer, String pexipAlias) {
        SdkLog.debug("VIDEO", TAG, "webRTCCalls");
        if (token == null || token.getToken() == null) {
            SdkLog.error("VIDEO", TAG, "webRTCCalls failed no token");
            // The missing token is reported through the returned Single rather than thrown, so
            // callers see it in the same error path as a failed request.
            return Single.error(new IllegalStateException("no pexip token"));
        }
        PexipWebRTCCallsRequest pexipWebRTCCallsRequest = new PexipWebRTCCallsRequest();
        pexipWebRTCCallsRequest.setSdp(WebRtcOffer);
        pexipWebRTCCallsRequest.setPresent("main");
        log("PexipClientEvent - Calls Request Sent");
        // Unlike requestToken2 this request has no retry; one failure reaches the subscriber.
        return createApi()
                .calls(token.getToken(), conferenceId, pexipAlias, pexipWebRTCCallsRequest)
                .map(PexipClient.<PexipWebRTCCalls>createRetryPolicy());
    }

    public boolean releaseToken2() {
        SdkLog.debug("VIDEO", TAG, "releaseToken");
        boolean success = false;
        // Stops refresh polling first, so no further refresh is sent for a token that is being
        // released.
        stopTokenRefreshPolling();
        if (token == null || token.getToken() == null) {
            SdkLog.error("VIDEO", TAG, "releaseToken - failed no token");
            return false;
        }
        try {
            // Success requires releaseTokenAndWait to return null. A returned error gives false,
            // and the token was already queued by the doOnError step. A timeout arrives as a
            // RuntimeException and is queued in the catch below. The token field is not cleared in
            // either case.
            success = releaseTokenAndWait(conferenceId, token.getToken()) == null;
        } catch (RuntimeException e) {
            SdkLog.error("VIDEO", TAG, "rte during release token", e);
            // the release was not confirmed, so the token is queued for a later retry
            success = false;
            tokensToRelease.put(conferenceId, token.getToken());
        }
        return success;
    }

    private Throwable releaseTokenAndWait(String conferenceId, String token) {
        log("PexipClientEvent - Release Token Request Sent");
        // The request runs on the io scheduler, but the calling thread blocks on it below. The
        // failure hook queues this exact conference and token pair for a later retry.
        Completable release = createApi().releaseToken(token, conferenceId)
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> callOnReleaseTokenFailure(this, conferenceId, token, throwable))
                .doOnComplete(new PexipTokenHandler(this, 0));
        // Waits at most 5 seconds for the release. On timeout the request is cancelled, so a late
        // completion is not handled after the wait has given up, and a RuntimeException is thrown.
        // Null when the release completed within the wait, else the error it failed with.
        return release.blockingGet(5L, TimeUnit.SECONDS);
    }

    public void startTokenRefreshPolling() {
        SdkLog.debug("VIDEO", TAG, "startTokenRefreshPolling");
        // Retries queued releases on the calling thread before polling starts. Each queued token
        // can block for up to 5 seconds.
        releaseOldTokens();
        if (token == null) {
            SdkLog.error("VIDEO", TAG, "pexipToken is null");
            return;
        }
        final PexipAPI api = createApi();
        // Refreshes at a quarter of the token lifetime plus one second, using integer division.
        // For example, expires 120 gives 31 seconds, expires 3 gives 1 second, and expires 0 still
        // gives 1. The value is computed once, from the token held at this call.
        int refreshInterval = (token.getExpires() / 4) + 1;
        // Disposes any earlier loop so only one refresh loop runs per client.
        stopTokenRefreshPolling();
        // Each tick sends one refresh on the AsyncTask thread pool. retry() resubscribes after any
        // error, without limit, which restarts the interval, so the next attempt comes one full
        // interval after the failure.
        tokenRefreshSubscription =
                Observable.interval(refreshInterval, refreshInterval, TimeUnit.SECONDS,
                                Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                        .flatMapSingle(interval -> callRefreshTokenRequest(this, api, interval))
                        .retry()
                        .subscribeOn(Schedulers.io())
                        .subscribe(new PexipTokenHandler(this, 2),
                                new PexipTokenHandler(this, 3));
    }

    public void stopTokenRefreshPolling() {
        // Safe to call repeatedly or when polling never started; the null check and isDisposed
        // check make extra calls no-ops.
        if (tokenRefreshSubscription != null && !tokenRefreshSubscription.isDisposed()) {
            SdkLog.debug("VIDEO", TAG, "stopTokenRefreshPolling");
            tokenRefreshSubscription.dispose();
            tokenRefreshSubscription = null;
        }
    }

    public void setLogger(EventLogger logger) {
        this.logger = logger;
    }

    /**
     * Closes the event stream before releasing the token, so the stream is not left open on a
     * released token. The release blocks for up to 5 seconds.
     */
    public void close() {
        SdkLog.info("VIDEO", TAG, "close");
        if (serverSentEvent != null) {
            serverSentEvent.close();
        }
        this.releaseToken2();
    }

    @Override
    public void onOpen(ServerSentEvent sse, Response response) {
        SdkLog.debug("VIDEO", TAG, "onOpen");
    }

    @Override
    public void onMessage(ServerSentEvent sse, String id, String event, String message) {
        SdkLog.info("VIDEO", TAG, "onMessage event=" + event + " message=" + message);
        try {
            // A new Gson is built for every event. It parses leniently and fills only fields
            // marked @Expose, so unannotated fields in the entity classes stay at their defaults.
            Gson gson = new GsonBuilder().setLenient().disableHtmlEscaping()
                                         .excludeFieldsWithoutExposeAnnotation().create();

            // The event name is lower-cased before matching, so names match without regard to
            // case. Names that match no case are logged and ignored.
            switch (event.toLowerCase()) {

                case "presentation_start": {
                    PexipPresenter pexipPresenter = gson.fromJson(message, PexipPresenter.class);
                    eventListener.onPresenter(pexipPresenter);
                    break;
                }
                case "presentation_stop": {
                    eventListener.onStop();
                    break;
                }
                case "presentation_frame": {
                    eventListener.onPresentationFrame();
                    break;
                }
                case "participant_create": {
                    PexipParticipant pexipParticipant =
                            gson.fromJson(message, PexipParticipant.class);
                    eventListener.onParticipantCreate(pexipParticipant);
                    break;
                }
                case "participant_update": {
                    PexipParticipant pexipParticipant =
                            gson.fromJson(message, PexipParticipant.class);
                    eventListener.onParticipantUpdate(pexipParticipant);
                    break;
                }
                case "participant_delete": {
                    PexipParticipantUuid pexipParticipantUuid =
                            gson.fromJson(message, PexipParticipantUuid.class);
                    eventListener.onParticipantDelete(pexipParticipantUuid);
                    break;
                }
                case "participant_sync_begin": {
                    eventListener.onParticipantSyncBegin();
                    break;
                }
                case "participant_sync_end": {
                    eventListener.onParticipantSyncEnd();
                    break;
                }
                case "conference_update": {
                    PexipConferenceUpdated conferenceUpdated =
                            gson.fromJson(message, PexipConferenceUpdated.class);
                    eventListener.onConferenceUpdate(conferenceUpdated);
                    break;
                }
                case "layout": {
                    PexipLayout pexipLayout = gson.fromJson(message, PexipLayout.class);
                    eventListener.onLayout(pexipLayout);
                    break;
                }
                case "message_received": {
                    PexipChatMessage pexipChatMessage =
                            gson.fromJson(message, PexipChatMessage.class);
                    eventListener.onMessageReceived(pexipChatMessage);
                    break;
                }
                case "stage": {
                    // An anonymous TypeToken subclass keeps the List<PexipStage> element type,
                    // which plain Class arguments lose to erasure.
                    Type listType = new TypeToken<List<PexipStage>>() {

                    }.getType();
                    List<PexipStage> pexipStages = gson.fromJson(message, listType);
                    eventListener.onStage(pexipStages);
                    break;
                }
                case "call_disconnected": {
                    PexipCallDisconnected pexipCallDisconnected =
                            gson.fromJson(message, PexipCallDisconnected.class);
                    eventListener.onCallDisconnected(pexipCallDisconnected);
                    break;
                }
                case "disconnect": {
                    PexipDisconnect pexipDisconnect =
                            gson.fromJson(message, PexipDisconnect.class);
                    eventListener.onDisconnect(pexipDisconnect);
                    break;
                }
                default:
                    SdkLog.warn("VIDEO", TAG, "Unknown event=" + event);
                    break;
            }
        } catch (RuntimeException e) {
            SdkLog.error("VIDEO", TAG, "Exception trying to parse sse event message", e);
        }
    }

    @Override
    public void onComment(ServerSentEvent sse, String comment) {
        SdkLog.debug("VIDEO", TAG, "onComment comment=" + comment);
    }

    @Override
    public boolean onRetryTime(ServerSentEvent sse, long milliseconds) {
        SdkLog.debug("VIDEO", TAG, "onRetryTime");
        return true;
    }

    @Override
    public boolean onRetryError(ServerSentEvent sse, Throwable throwable, Response response) {
        SdkLog.error("VIDEO", TAG, "onRetryError", throwable);
        return true;
    }

    @Override
    public void onClosed(ServerSentEvent sse) {
        SdkLog.debug("VIDEO", TAG, "onClosed");
    }

    @Override
    public Request onPreRetry(ServerSentEvent sse, Request originalRequest) {
        SdkLog.debug("VIDEO", TAG, "onPreRetry");
        // Replaces the token header with the current token field, so a reconnect after a refresh
        // sends the newest token rather than the one used at subscribe time.
        return originalRequest.newBuilder().header("token", token.getToken()).build();
    }

    private static Object unwrapResponse(PexipResponse pexipResponse) throws Exception {
        String status = pexipResponse.getStatus();
        Object result = pexipResponse.getResult();
        // Status is compared without regard to case. A "success" status with a null result is
        // still treated as a failure.
        if (status.equalsIgnoreCase("success") && result != null) {
            SdkLog.debug("VIDEO", TAG, "pexip response unwrapped");
            return result;
        } else {
            throw new IllegalStateException("pexip request failed");
        }
    }

    private PexipRequestToken saveToken(PexipRequestToken token) throws Exception {
        SdkLog.debug("VIDEO", TAG, "token saved");
        // Stored before being returned, so any later call made by a subscriber of requestToken2's
        // result already sees the token.
        this.token = token;
        return token;
    }

    private void releaseOldTokens() {
        SdkLog.debug("VIDEO", TAG, "release " + tokensToRelease.size()
                + " old tokens ");
        Map<String, String> copy;

        // Swaps in a fresh map before iterating, so failures re-queued during the loop go into the
        // new map instead of changing the one being iterated. Entries that fail again stay queued
        // for the next call.
        copy = tokensToRelease;
        tokensToRelease = new HashMap<>();
        for (Map.Entry<String, String> entry : copy.entrySet()) {
            try {
                // A returned error is re-queued by the doOnError hook in releaseTokenAndWait. A
                // timeout is re-queued by the catch below. Both write the same key and value, so
                // no duplicate appears.
                releaseTokenAndWait(entry.getKey(), entry.getValue());
            } catch (RuntimeException e) {
                SdkLog.error("VIDEO", TAG, "rte during release token", e);
                tokensToRelease.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public Completable acknowledge(String participantId, String eventId) {
        SdkLog.debug("VIDEO", TAG, "ack");
        if (token == null || token.getToken() == null) {
            SdkLog.error("VIDEO", TAG, "ack failed no token");
            return Completable.error(new IllegalStateException("no pexip token"));
        }
        log("PexipClientEvent - Acknowledge Request Sent");
        // The caller must subscribe to the returned Completable for the acknowledgement to be
        // sent.
        return createApi().ack(token.getToken(), conferenceId, participantId, eventId);
    }

    private void onReleaseTokenSuccess() throws Exception {
        log("PexipClientEvent - Release Token Response - Successful");
    }

    private Single<PexipRefreshTokenWrapper> refreshTokenRequest(PexipAPI api, Long interval) throws Exception {
        log("PexipClientEvent - Refresh Token Request Sent");
        // Reads the token field on every tick, so each refresh sends the token from the previous
        // successful refresh.
        return api.refreshToken(token.getToken(), conferenceId);
    }

    private void onRefreshTokenResponse(PexipRefreshTokenWrapper pexipResponse) throws Exception {
        // On a failed status the current token is kept, and the next tick retries with it.
        if (pexipResponse == null || !pexipResponse.getStatus().equalsIgnoreCase("success")) {
            log("PexipClientEvent - Refresh Token Response - Failed with message: "
                    + pexipResponse.getStatus());
        } else {
            SdkLog.debug("VIDEO", TAG, "token refreshed");
            log("PexipClientEvent - Refresh Token Response - Successful");
            // The refreshed token is used by later refreshes, calls, acknowledgements and stream
            // reconnects. The polling interval is not recomputed from it.
            this.token = pexipResponse.getResult();
        }
    }

    private PexipAPI createApi() {
        // Builds a new API proxy from the normalized base URL each time it is called; the refresh
        // loop builds one and reuses it for all ticks.
        return apiProvider.getRxApi(baseUrl, PexipAPI.class);
    }

    private void onRefreshTokenFailure(Throwable throwable) throws Exception {
        log("PexipClientEvent - Refresh Token Response - Failed with message: "
                + throwable.getMessage());
    }

    public void subscribe(PexipEventListener eventListener) {
        SdkLog.debug("VIDEO", TAG, "subscribe");
        // The listener is stored before the checks, so the early returns can report their reason
        // to it through onDisconnect.
        this.eventListener = eventListener;
        if (token == null || token.getToken() == null) {
            eventListener.onDisconnect(new PexipDisconnect("failed no token"));
            return;
        }

        HttpUrl url = HttpUrl.parse(baseUrl);
        if (url == null) {
            eventListener.onDisconnect(new PexipDisconnect("Invalid base url"));
            return;
        }
        // With a base of scheme and host plus '/', the empty trailing segment is replaced, giving
        // the path /api/client/v2/conferences/<conferenceId>/events. addPathSegment
        // percent-encodes the conference ID as a single segment.
        url = url.newBuilder().addPathSegments("api/client/v2/conferences")
                 .addPathSegment(conferenceId)
                 .addPathSegment("events")
                 .build();
        SdkLog.debug("VIDEO", TAG,
                "making request to url=" + url.toString());
        Request request = new Request.Builder()
                .url(url)
                .header("token", token.getToken())
                .build();
        // Opens the stream with this client as listener, so the onOpen, onMessage and retry
        // callbacks above receive its events.
        serverSentEvent = apiUtil.getOkSse().newServerSentEvent(request,
                this);
    }

    private void onReleaseTokenFailure(String conferenceId, String token, Throwable throwable)
            throws Exception {
        SdkLog.error("VIDEO", TAG, "failed to release token", throwable);
        log("PexipClientEvent - Release Token Response - Failed with message: "
                + throwable.getMessage());
        // Queued in the shared static map, so any instance that later starts polling will retry
        // this release.
        tokensToRelease.put(conferenceId, token);
    }

    private void log(String message) {
        // Messages are dropped until setLogger has supplied a logger.
        if (logger != null) {
            logger.log(message);
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original Throwable is rethrown
        // unchanged, checked or not, and is not wrapped.
        throw (T) thrown;
    }
}
