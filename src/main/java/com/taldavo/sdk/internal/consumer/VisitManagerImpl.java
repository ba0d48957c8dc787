/*
 * Carries a consumer's visit through the server's flow: build it from a context or speed pass,
 * optionally matchmake a provider, start it and watch the waiting room, then end, transfer, rate
 * or summarise it. Successful answers are often intercepted in RestErrorCallback subclasses,
 * either to patch client-side fields onto the returned entity or to chain the next request before
 * the caller hears back, while error answers fall through to the superclass. Polls issue their
 * requests on the AsyncTask pool and handle results on the Android main thread, where the
 * waiting-room fields are updated. Because that state and the poll handles live in instance
 * fields, a manager follows one visit per poll kind, and starting a poll again replaces the
 * earlier one.
 */
package com.taldavo.sdk.internal.consumer;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.SDKLaunchParams;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.VisitSearchRequest;
import com.taldavo.sdk.entity.practice.FirstAvailableConfiguration;
import com.taldavo.sdk.entity.practice.Practice;
import com.taldavo.sdk.entity.provider.ProviderInfo;
import com.taldavo.sdk.entity.provider.ProviderType;
import com.taldavo.sdk.entity.visit.Appointment;
import com.taldavo.sdk.entity.visit.ChatReport;
import com.taldavo.sdk.entity.visit.ConsumerFeedbackQuestion;
import com.taldavo.sdk.entity.visit.SpeedPass;
import com.taldavo.sdk.entity.visit.VideoCallback;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.entity.visit.VisitContext;
import com.taldavo.sdk.entity.visit.VisitSummary;
import com.taldavo.sdk.exception.UnsupportedVideoPlatformException;
import com.taldavo.sdk.internal.api.VisitAPI;
import com.taldavo.sdk.internal.callback.RestErrorCallback;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.Id;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.SDKLaunchParamsImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.consumer.VisitSearchRequestImpl;
import com.taldavo.sdk.internal.entity.legal.LegalTextImpl;
import com.taldavo.sdk.internal.entity.matchmaker.MatchmakerRequest;
import com.taldavo.sdk.internal.entity.matchmaker.MatchmakingStatus;
import com.taldavo.sdk.internal.entity.provider.ProviderImpl;
import com.taldavo.sdk.internal.entity.visit.AppointmentImpl;
import com.taldavo.sdk.internal.entity.visit.ChatReportImpl;
import com.taldavo.sdk.internal.entity.visit.SpeedPassImpl;
import com.taldavo.sdk.internal.entity.visit.VideoCallbackImpl;
import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.entity.visit.VisitConsumer;
import com.taldavo.sdk.internal.entity.visit.VisitContextImpl;
import com.taldavo.sdk.internal.entity.visit.VisitCostImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.entity.visit.VisitTransferImpl;
import com.taldavo.sdk.internal.entity.wrapper.MatchmakingStatusWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SpeedPassWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VideoParticipantWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitContextWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitCostWrapper;
import com.taldavo.sdk.internal.entity.wrapper.VisitWrapper;
import com.taldavo.sdk.internal.util.DeviceInfo;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.util.ValidationUtils;
import com.taldavo.sdk.manager.IVRCallback;
import com.taldavo.sdk.manager.MatchmakerCallback;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SDKValidatedCallback;
import com.taldavo.sdk.manager.StartConferenceCallback;
import com.taldavo.sdk.manager.StartVisitCallback;
import com.taldavo.sdk.manager.VisitManager;
import com.taldavo.sdk.manager.VisitTransferCallback;
import com.taldavo.sdk.util.DispositionUtil;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implementation of the {@link VisitManager}. Each request follows the order of the other
 * managers: resolve the link, get the auth header for it, validate, then enqueue an asynchronous
 * call whose result reaches the caller's callback. Matchmaking, the waiting room, the visit cost,
 * IVR status and the guest conference are polled with rx intervals, one poll of each kind at a
 * time.
 * <p>
 * Links used (rel on the entity named): base links visitContext, ivrRequest, videoParticipant;
 * consumer links visits, activeVisit, speedPass; visit context / speed pass links createVisit,
 * updateVisit; visit links startVisit, matchmaking (POST start, GET status, DELETE cancel),
 * visitCost, applyCoupon, waitingRoomAlerts, cancelVisit, endVisit, addChatMessage, ratings,
 * npsRating, feedback, visitSummary, emailSummary, mobileSession, videoCallback, callback,
 * cancelIVR, acceptTransfer, acceptDeclineAndTransfer, acceptPostVisitTransfer, declineTransfer,
 * acceptFirstAvailableTransfer, declineFirstAvailableTransfer; the visit's and the video
 * participant's href are polled.
 */
public class VisitManagerImpl extends BaseSdkManager implements VisitManager {

    /**
     * The tag for every SdkLog call in this class; getTag also exposes it.
     */
    private static final String TAG = "com.taldavo.sdk.internal.b.i";

    /**
     * Each poll kind has its own handle. Every start disposes the previous handle of that kind
     * first, and every stop assigns the null returned by dispose, so at most one subscription per
     * kind is live.
     */
    private Disposable visitPollingDisposable;
    private Disposable matchmakingDisposable;
    private Disposable visitCostDisposable;
    private Disposable ivrDisposable;
    private Disposable participantDisposable;

    /**
     * The visit whose waiting room is being polled, and whether its polling is suspended.
     */
    private VisitImpl currentVisit;
    /**
     * Read by the waiting room filter on each tick. startVisitPolling resets it to false, and
     * suspendVisitPolling sets it.
     */
    private boolean pollingSuspended;

    /**
     * What the waiting room poll has seen of the current visit: its last chat ordinal, the
     * patients ahead, whether the provider entered; and the last IVR status the IVR poll saw.
     */
    private long lastChatOrdinal;
    /**
     * Null means no queue count has been reported yet, so the first non-null count a poll returns
     * is always passed to the callback.
     */
    private Integer lastPatientsAhead;
    private boolean providerEntered;
    /**
     * Seeded by monitorIVRStatus from the visit it was given, so a poll that returns the same
     * status again is not logged as a change.
     */
    private String lastIVRStatus;

    /**
     * The visit that matchmaking from a context built, until that matchmaking ends or is cancelled.
     */
    private Visit contextVisit;

    public VisitManagerImpl(AWSDK sdk) {
        super(sdk);
    }

    public static String getTag() {
        return TAG;
    }

    // ---------------------------------------------------------------------------------------
    // search and active visit

    @Override
    public void searchVisits(Consumer consumer, VisitSearchRequest visitSearchRequest, SDKCallback<List<Visit>, SDKError> callback) {
        SdkLog.debug(TAG, "searchVisits started");
        final VisitSearchRequestImpl request = (VisitSearchRequestImpl) visitSearchRequest;
        // The request must be a VisitSearchRequestImpl, as newVisitSearchRequest returns; anything
        // else fails the cast. Null start or end dates are sent as null, and non-null dates go out
        // in their toString form.
        send((AbsSDKEntity) consumer, "visits", new RestErrorCallback<>(callback), (api, auth, url) -> api.searchVisits(auth, url,
                request.getStartDate() != null ? request.getStartDate().toString() : null,
                request.getEndDate() != null ? request.getEndDate().toString() : null,
                request.getSourceId(),
                request.getPageSize(),
                request.getDispositions(),
                request.getRemoveReconnectedVisits()));
    }

    @Override
    public VisitSearchRequest newVisitSearchRequest() {
        return new VisitSearchRequestImpl();
    }

    @Override
    public void findActiveVisit(Consumer consumer, SDKCallback<Visit, SDKError> callback) {
        SdkLog.debug(TAG, "findActiveVisit started");
        // Uses the consumer's own activeVisit link, so the consumer entity must carry that rel for
        // the link check in send to pass.
        send((AbsSDKEntity) consumer, "activeVisit", new RestErrorCallback<>(callback), (api, auth, url) -> api.findActiveVisit(auth, url));
    }

    @Override
    public void generateIntentForInProgressVisit(Visit visit, Intent intent, SDKCallback<Intent, SDKError> callback) {
        SdkLog.debug(TAG, "generateIntentForInProgressVisit started");
        // The check runs before any intent is built, so a visit that is not in progress never
        // reaches makeConsumerVisitIntent.
        ValidationUtils.validateAll(new ValidationUtils.InProgressVisitCheck(visit));
        try {
            // the caller hands the visit's console intent: the rejoined console finishes where that one would have
            callback.onResponse(getSdk().makeConsumerVisitIntent((VisitImpl) visit, (Intent) intent.getParcelableExtra("awsdkVisitFinishedIntent")), null);
        } catch (UnsupportedVideoPlatformException e) {
            // A video platform the device cannot run is reported through onFailure; onResponse is
            // not called in that case.
            callback.onFailure(e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // visit context and speed pass

    @Override
    public void getVisitContext(Consumer consumer, FirstAvailableConfiguration configuration, SDKCallback<VisitContext, SDKError> usingFirstAvailableCallback) {
        SdkLog.debug(TAG, "getVisitContext for first available started");
        // The configuration's encrypted id goes out as the specialty id. firstAvailable is true
        // only on this path, so only these contexts get the first-available stamps.
        final String specialtyId = ((AbsIdEntity) configuration).getId().getEncryptedId();
        requestVisitContext((ConsumerImpl) consumer, null, specialtyId, null, null, true, usingFirstAvailableCallback);
    }

    @Override
    public void getVisitContext(Appointment appointment, SDKCallback<VisitContext, SDKError> callback) {
        SdkLog.debug(TAG, "getVisitContext for appointment started");
        // The consumer comes from the appointment itself, and the appointment's id is sent as the
        // engagement id.
        ConsumerImpl consumer = ((AppointmentImpl) appointment).getConsumer();
        final String engagementId = ((AbsIdEntity) appointment).getId().getEncryptedId();
        requestVisitContext(consumer, null, null, engagementId, null, false, callback);
    }

    @Override
    public void getVisitContext(Consumer consumer, ProviderInfo providerInfo, SDKCallback<VisitContext, SDKError> visitContextCB) {
        SdkLog.debug(TAG, "getVisitContext for provider started");
        final String providerId = ((AbsIdEntity) providerInfo).getId().getEncryptedId();
        // The provider's display name is passed along because the context response is patched with
        // it; the server only receives the id.
        requestVisitContext((ConsumerImpl) consumer, providerId, null, null, providerInfo.getFullName(), false, visitContextCB);
    }

    /**
     * The context link is one of the SDK's base links; the consumer, provider, specialty and
     * engagement go as query parameters. The client-side fields of the returned context are
     * filled in before the callback sees it.
     */
    private void requestVisitContext(final ConsumerImpl consumer, final String providerId, final String specialtyId,
                                     final String engagementId, final String providerName, final boolean firstAvailable,
                                     final SDKCallback<VisitContext, SDKError> callback) {
        // The context link is a base link of the SDK rather than a rel on an entity, so send
        // cannot be used and the request is built by hand.
        final String link = getSdk().getBaseLink("visitContext").getUrl();
        String authHeader = getUserAuthHeader(link);

        // Only the consumer check runs here; there is no entity whose links could be checked.
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authHeader));

        Call<VisitContextWrapper> call = getVisitApi(link).getVisitContext(authHeader, getEndpoint(link),
                consumer.getId().getEncryptedId(), providerId, specialtyId, engagementId, getSdk().getIgnorePropagation());
        call.enqueue(new RestErrorCallback<VisitContextWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(Call<VisitContextWrapper> call, Response<VisitContextWrapper> response) {
                // A failed or empty answer is not touched, and super.onResponse handles it on its
                // own.
                if (response.isSuccessful() && response.body() != null) {
                    VisitContextImpl visitContext = response.body().getContent();
                    // Wraps the requesting consumer, which the server response does not carry.
                    visitContext.setConsumer(new VisitConsumer(consumer));
                    // The provider id and name are set only for provider-based contexts; the
                    // first-available and appointment paths pass a null id.
                    if (providerId != null) {
                        visitContext.setProviderId(providerId);
                        visitContext.setProviderName(providerName);
                    }
                    if (firstAvailable) {
                        visitContext.setFirstAvailableVisit(true);
                        // The search start time is stamped when the response arrives, not when the
                        // request was sent. startVisit later sends it as a formatted date.
                        visitContext.setFirstAvailableSearchStartTime(new Date());
                    }
                }
                super.onResponse(call, response);
            }
        });
    }

    @Override
    public void getSpeedPassEligibleEngagement(Consumer consumer, FirstAvailableConfiguration configuration, ProviderInfo providerInfo, SDKCallback<SpeedPass, SDKError> callback) {
        SdkLog.debug(TAG, "getSpeedPassEligibleEngagement started");
        final String specialtyId = ((AbsIdEntity) configuration).getId().getEncryptedId();
        // A null providerInfo leaves the provider out, so the lookup is by configuration alone;
        // the configuration itself is not null-checked.
        final String providerId = providerInfo != null ? ((AbsIdEntity) providerInfo).getId().getEncryptedId() : null;
        send((AbsSDKEntity) consumer, "speedPass", new RestErrorCallback<SpeedPassWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(Call<SpeedPassWrapper> call, Response<SpeedPassWrapper> response) {
                // The content is checked as well, because an empty speed pass has nothing to
                // attach the configuration to.
                if (response.isSuccessful() && response.body() != null && response.body().getContent() != null) {
                    SpeedPassImpl speedPass = response.body().getContent();
                    // The pass keeps the configuration it was asked for, so buildVisit(SpeedPass)
                    // can later work from the pass alone.
                    speedPass.setFirstAvailableConfiguration(configuration);
                }
                super.onResponse(call, response);
            }
        }, (api, auth, url) -> api.getSpeedPassEligibleEngagement(auth, url, specialtyId, providerId));
    }

    // ---------------------------------------------------------------------------------------
    // building a visit

    @Override
    public void buildVisit(SpeedPass speedPass, SDKValidatedCallback<Visit, SDKError> callback) {
        SdkLog.debug(TAG, "buildVisit from speed pass started");
        final SpeedPassImpl speedPassImpl = (SpeedPassImpl) speedPass;
        // The createVisit link comes from the speed pass, not from the consumer.
        send(speedPassImpl, "createVisit", new RestErrorCallback<VisitWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(Call<VisitWrapper> call, Response<VisitWrapper> response) {
                // On success, super.onResponse is skipped: the caller hears back only from
                // completeVisitCost, either at once or after the cost poll finishes.
                if (response.isSuccessful() && response.body() != null) {
                    VisitImpl visit = response.body().getData();
                    // The client-side setup from the pass is applied before any cost polling, so
                    // the visit handed on later already carries it.
                    visit.applySpeedPass(speedPassImpl);
                    completeVisitCost(visit, callback);
                } else {
                    super.onResponse(call, response);
                }
            }
        }, (api, auth, url) -> api.createVisit(auth, url, speedPassImpl.toVisitRequest()));
    }

    /**
     * A context that already names a visit (one copied from a transferred visit) updates that
     * visit; any other context creates a new one.
     */
    @Override
    public void buildVisit(VisitContext visitContext, SDKValidatedCallback<Visit, SDKError> callback) {
        SdkLog.debug(TAG, "buildVisit from visit context started");
        final VisitContextImpl contextImpl = (VisitContextImpl) visitContext;
        // The update-or-create choice depends only on whether the context carries a visit id.
        final boolean update = contextImpl.getVisitId() != null;
        final Map<String, String> errors = new HashMap<>();
        // Validation errors stop the build before any request, and the caller gets them through
        // onValidationFailure instead of onResponse.
        validateVisitContext(visitContext, errors);
        if (!errors.isEmpty()) {
            addHeaders("buildVisit", errors);
            callback.onValidationFailure(errors);
            return;
        }

        // The rel and the API call are picked by the same flag, so an update is always sent to the
        // context's updateVisit link.
        send(contextImpl, update ? "updateVisit" : "createVisit", new RestErrorCallback<VisitWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(Call<VisitWrapper> call, Response<VisitWrapper> response) {
                if (response.isSuccessful() && response.body() != null) {
                    VisitImpl visit = response.body().getData();
                    // The context's client-side choices are applied to the returned visit before
                    // completeVisitCost decides whether to poll.
                    visit.applyContext(contextImpl);
                    completeVisitCost(visit, callback);
                } else {
                    super.onResponse(call, response);
                }
            }
        }, (api, auth, url) -> update
                ? api.updateVisit(auth, url, contextImpl.toVisitRequest())
                : api.createVisit(auth, url, contextImpl.toVisitRequest()));
    }

    /**
     * A visit whose cost is still being calculated (a status other than FINISHED) is answered only
     * once its "visitCost" link reports the calculation as finished. No status means no
     * calculation to wait for.
     */
    private void completeVisitCost(final VisitImpl visit, final SDKCallback<Visit, SDKError> callback) {
        VisitCostImpl cost = visit.getVisitCost();
        // Example: a cost with status FINISHED, a cost with no status, or no cost object at all
        // answers at once. Any other status polls, but only if the visit carries a visitCost link;
        // without that link the visit is answered with its cost as it stands.
        if (cost != null && cost.getCostCalculationStatus() != null && !"FINISHED".equals(cost.getCostCalculationStatus())
                && visit.getLinks() != null && visit.getLink("visitCost") != null) {
            startVisitCostPolling(visit, callback);
        } else {
            callback.onResponse(visit, null);
        }
    }

    private void startVisitCostPolling(final VisitImpl visit, final SDKCallback<Visit, SDKError> callback) {
        SdkLog.debug(TAG, "startVisitCostPolling starting");
        // The link is present here because completeVisitCost checked for it before calling.
        final String link = visit.getLink("visitCost").getUrl();
        final VisitAPI api = getVisitRxApi(link);
        final long retryAttempts = getRetryAttempts();

        // A second build replaces the first cost poll, and the earlier build's callback then gets
        // nothing more from the poll.
        cancelVisitCostPolling();
        // With an initial delay of 0, the first cost check runs at once, then once per poll
        // interval. Requests run on the AsyncTask pool, and results are handled on the main
        // thread.
        visitCostDisposable = Observable.interval(0L, getPollInterval(), TimeUnit.MILLISECONDS,
                Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .flatMap(tick -> fetchVisitCostWithRetry(this, api, link, retryAttempts, tick))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrapper -> handleVisitCostPoll(this, visit, callback, wrapper),
                        throwable -> {
                            // An error ends the poll: an HTTP error at once, any other error after
                            // the allowed retries. The caller receives it in the same form as a
                            // failed request.
                            cancelVisitCostPolling();
                            notifyFailure(callback, throwable);
                        });
    }

    /**
     * Only errors that are not HTTP errors are retried, at most retryAttempts times. The tick is
     * not used.
     */
    public static Observable<VisitCostWrapper> fetchVisitCostWithRetry(final VisitManagerImpl manager, final VisitAPI api,
                                                                       final String url, final long retryAttempts, final Long tick) {
        // The auth header is built again on each tick. Example with retryAttempts 3: a network
        // error allows up to four calls before failing, while an HTTP 500 fails on the first call.
        return api.getVisitCost(manager.getUserAuthHeader(url), manager.getEndpoint(url))
                .retry(retryAttempts, VisitManagerImpl::isRetryableError);
    }

    public static void handleVisitCostPoll(final VisitManagerImpl manager, final VisitImpl visit,
                                           final SDKCallback callback, final VisitCostWrapper wrapper) {
        VisitCostImpl cost = wrapper != null ? wrapper.getContent() : null;
        // A result that is not FINISHED, or that is empty, is ignored, and the interval keeps
        // polling until a finished cost or an error arrives.
        if (cost != null && "FINISHED".equals(cost.getCostCalculationStatus())) {
            SdkLog.debug(TAG, "visit cost calculation finished");
            manager.cancelVisitCostPolling();
            // The finished cost replaces the one the visit was built with, and the visit is
            // answered in that state.
            visit.setVisitCost(cost);
            callback.onResponse(visit, null);
        }
    }

    private void cancelVisitCostPolling() {
        visitCostDisposable = dispose(visitCostDisposable);
    }

    // ---------------------------------------------------------------------------------------
    // matchmaking

    @Override
    public void startMatchmaking(Visit visit, MatchmakerCallback callback) {
        // Matchmaking without a practice or provider-type filter.
        startMatchmaking(visit, null, null, callback);
    }

    @Override
    public void startMatchmaking(final VisitContext visitContext, final MatchmakerCallback callback) {
        // The context overload without filters; it builds a visit before any matchmaking starts.
        startMatchmaking(visitContext, null, null, callback);
    }

    @Override
    public void startMatchmaking(Visit visit, Practice practice, Set<ProviderType> providers, MatchmakerCallback callback) {
        SdkLog.debug(TAG, "startMatchmaking started");
        final VisitImpl visitImpl = (VisitImpl) visit;
        final MatchmakerRequest request = new MatchmakerRequest();
        // A null practice sends a null practice id, leaving the match open to any practice.
        request.setPracticeId(practice != null ? ((AbsIdEntity) practice).getId().getEncryptedId() : null);
        request.setSpecialtyId(visitImpl.getVisitNote());
        // The same request object is kept and reused later as the query for every status poll.
        request.setProviderTypes(providers);

        send(visitImpl, "matchmaking", new RestErrorCallback<MatchmakingStatusWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(Call<MatchmakingStatusWrapper> call, Response<MatchmakingStatusWrapper> response) {
                // The caller first hears a null success, meaning the request was accepted; the
                // matched provider arrives later through onProviderFound from the poll.
                if (response.isSuccessful()) {
                    callback.onResponse(null, null);
                    startMatchmakingPolling(visitImpl, request, callback);
                } else {
                    super.onResponse(call, response);
                }
            }
        }, (api, auth, url) -> api.startMatchmaking(auth, url, request));
    }

    /**
     * A context has no visit to match yet, so one is built from it first.
     */
    @Override
    public void startMatchmaking(VisitContext visitContext, final Practice practice, final Set<ProviderType> providers, final MatchmakerCallback callback) {
        buildVisit(visitContext, new SDKValidatedCallback<Visit, SDKError>() {
            @Override
            public void onValidationFailure(Map<String, String> errors) {
                // Validation failures of the context become an IllegalArgumentException holding
                // the error map's text, because MatchmakerCallback is given no validation hook
                // here.
                callback.onFailure(new IllegalArgumentException(errors.toString()));
            }

            @Override
            public void onResponse(Visit visit, SDKError sdkError) {
                if (sdkError != null) {
                    callback.onResponse(null, sdkError);
                } else {
                    // The built visit is remembered before matchmaking starts, so
                    // cancelMatchmaking(VisitContext) can reach the server-side request.
                    contextVisit = visit;
                    startMatchmaking(visit, practice, providers, callback);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    private void startMatchmakingPolling(final VisitImpl visit, final MatchmakerRequest request, final MatchmakerCallback callback) {
        SdkLog.debug(TAG, "startMatchmakingPolling starting");
        final String link = visit.getLink("matchmaking").getUrl();
        final VisitAPI api = getVisitRxApi(link);
        final long retryAttempts = getRetryAttempts();
        // With no preferred locale, the language is null and is sent as null.
        final String language = getSdk().getPreferredLocale() != null ? getSdk().getPreferredLocale().getLanguage() : null;

        matchmakingDisposable = dispose(matchmakingDisposable);
        // Unlike the other polls, the initial delay equals the interval. Example with a 5000 ms
        // interval: status checks run at 5000, 10000 and 15000 ms, never at 0.
        matchmakingDisposable = Observable.interval(getPollInterval(), getPollInterval(), TimeUnit.MILLISECONDS,
                Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .flatMap(tick -> api.getMatchmakingStatus(getUserAuthHeader(link), getEndpoint(link), language,
                        request.getPracticeId(), request.getProviderTypes(), request.getSpecialtyId())
                        .retry(retryAttempts, VisitManagerImpl::isRetryableError))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrapper -> handleMatchmakingStatus(visit, callback, wrapper),
                        throwable -> {
                            // Going through cancelMatchmakingPolling also forgets contextVisit, so
                            // a failed poll leaves no context visit to cancel later.
                            cancelMatchmakingPolling();
                            notifyFailure(callback, throwable);
                        });
    }

    /**
     * A found provider becomes the visit's assigned provider. Matchmaking that ends without one
     * reports the request as gone when the server says so, and otherwise an exhausted list.
     */
    private void handleMatchmakingStatus(final VisitImpl visit, final MatchmakerCallback callback, final MatchmakingStatusWrapper wrapper) {
        MatchmakingStatus status = wrapper != null ? wrapper.getContent() : null;
        // An empty status is skipped, and polling continues.
        if (status == null) {
            return;
        }
        ProviderImpl provider = status.getProvider();
        if (provider != null) {
            // The poll is stopped before the callback runs, so no later status reaches a callback
            // that has already moved on.
            cancelMatchmakingPolling();
            visit.setAssignedProvider(provider);
            callback.onProviderFound(provider);
        } else if (!status.isMatchmaking()) {
            cancelMatchmakingPolling();
            // Only the exact status REQUEST_GONE maps to onRequestGone; any other finished status
            // without a provider counts as an exhausted list.
            if ("REQUEST_GONE".equals(status.getStatus())) {
                callback.onRequestGone();
            } else {
                callback.onProviderListExhausted();
            }
        }
    }

    private void cancelMatchmakingPolling() {
        matchmakingDisposable = dispose(matchmakingDisposable);
        // Each end of matchmaking, whether found, exhausted, failed or cancelled, forgets the
        // context's visit.
        contextVisit = null;
    }

    @Override
    public void cancelMatchmaking(Visit visit, SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "cancelMatchmaking started");
        // The local poll stops before the DELETE is sent, so no provider can be reported while the
        // cancel is in flight.
        cancelMatchmakingPolling();
        sendVoid((AbsSDKEntity) visit, "matchmaking", callback, (api, auth, url) -> api.cancelMatchmaking(auth, url));
    }

    /**
     * Matchmaking from a context runs on the visit built from it, whose matchmaking is cancelled;
     * before that visit is built there is only the local poll to stop.
     */
    @Override
    public void cancelMatchmaking(VisitContext visitContext, SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "cancelMatchmaking for context started");
        // After a provider was found or the list ran out, contextVisit is already null, so only
        // the local stop runs and the callback succeeds at once.
        if (contextVisit != null) {
            cancelMatchmaking(contextVisit, callback);
        } else {
            cancelMatchmakingPolling();
            callback.onResponse(null, null);
        }
    }

    // ---------------------------------------------------------------------------------------
    // IVR

    @Override
    public void initiateIVRRequestCall(Consumer consumer, ProviderInfo providerInfo, String phoneNumber, SDKCallback<Void, SDKError> ivrRequestCompletedCallback) {
        SdkLog.debug(TAG, "initiateIVRRequestCall started");
        // The IVR request goes to a base link; consumer and provider travel as encrypted ids
        // beside the phone number.
        final String link = getSdk().getBaseLink("ivrRequest").getUrl();
        String authHeader = getUserAuthHeader(link);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authHeader));

        Call<Void> call = getVisitApi(link).initiateIVRRequestCall(authHeader, getEndpoint(link),
                ((AbsIdEntity) consumer).getId().getEncryptedId(),
                ((AbsIdEntity) providerInfo).getId().getEncryptedId(), phoneNumber);
        // A null callback is allowed: the result is then only logged.
        if (ivrRequestCompletedCallback != null) {
            call.enqueue(new RestErrorCallback<>(ivrRequestCompletedCallback));
        } else {
            call.enqueue(new RestErrorCallback<>(new SDKCallback<Void, SDKError>() {
                @Override
                public void onResponse(Void response, SDKError sdkError) {
                    SdkLog.debug(TAG, "initiateIVRRequestCall completed");
                }

                @Override
                public void onFailure(Throwable throwable) {
                    SdkLog.error(TAG, "initiateIVRRequestCall failed", throwable);
                }
            }));
        }
    }

    /**
     * Polls the visit, logging each change of its IVR status, and answers the callback once the
     * visit is resolved.
     */
    @Override
    public void monitorIVRStatus(Visit visit, final IVRCallback callback) {
        SdkLog.debug(TAG, "monitorIVRStatus started");
        // The visit's own href is polled rather than a named rel, so the UrlCheck below is the
        // only check on it.
        final String link = ((AbsSDKEntity) visit).getHref();
        ValidationUtils.validateAll(new ValidationUtils.UrlCheck(link));
        final VisitAPI api = getVisitRxApi(link);
        // Seeds the change detector with the status the caller already knows.
        lastIVRStatus = visit.getConsumerInitiatedIVRStatus();

        ivrDisposable = dispose(ivrDisposable);
        ivrDisposable = Observable.interval(0L, getPollInterval(), TimeUnit.MILLISECONDS,
                Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .flatMap(tick -> api.getVisitRx(getUserAuthHeader(link), getEndpoint(link), null, false)
                        .retry(getRetryAttempts(), VisitManagerImpl::isRetryableError))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrapper -> {
                    VisitImpl polled = wrapper.getData();
                    if (polled == null) {
                        return;
                    }
                    String status = polled.getConsumerInitiatedIVRStatus();
                    if (status != null && !status.equals(lastIVRStatus)) {
                        lastIVRStatus = status;
                        SdkLog.debug(TAG, "IVR status changed: " + status);
                    }
                    // Only a resolved disposition ends this poll and answers the callback; status
                    // changes are merely logged.
                    if (DispositionUtil.RESOLVED.contains(polled.getDisposition())) {
                        ivrDisposable = dispose(ivrDisposable);
                        callback.onResponse(null, null);
                    }
                }, throwable -> {
                    // A poll error ends monitoring and is reported like a failed request.
                    ivrDisposable = dispose(ivrDisposable);
                    notifyFailure(callback, throwable);
                });
    }

    @Override
    public void retryIVRCallback(Visit visit, SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "retryIVRCallback started");
        // Retrying the callback goes through the visit's "callback" rel with fixed flags.
        sendVoid((AbsSDKEntity) visit, "callback", callback, (api, auth, url) -> api.initiateIVRInternal(auth, url, false, true));
    }

    @Override
    public void cancelIVR(Visit visit, SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "cancelIVR started");
        // The IVR monitor stops before the cancel is sent, so an IVRCallback given to
        // monitorIVRStatus hears nothing more.
        ivrDisposable = dispose(ivrDisposable);
        sendVoid((AbsSDKEntity) visit, "cancelIVR", callback, (api, auth, url) -> api.cancelIVR(auth, url));
    }

    // ---------------------------------------------------------------------------------------
    // start, end and abandon

    /**
     * Stops the waiting room poll and cancels the visit being waited for, if any.
     */
    @Override
    public void abandonCurrentVisit() {
        SdkLog.debug(TAG, "abandonCurrentVisit started");
        // Four poll kinds stop here; the guest conference poll is left running, and
        // abandonGuestConference stops it.
        stopVisitPolling();
        cancelMatchmakingPolling();
        cancelVisitCostPolling();
        ivrDisposable = dispose(ivrDisposable);
        final VisitImpl visit = currentVisit;
        // The visit is forgotten before the cancel is sent, so the manager keeps no current visit
        // even if the cancel fails.
        currentVisit = null;
        // Only a visit that offers cancelVisit and has not yet reached a connected disposition is
        // cancelled on the server.
        if (visit != null && visit.getLinks() != null && visit.getLink("cancelVisit") != null
                && !DispositionUtil.isAfterConnected(visit.getDisposition())) {
            // Nobody waits on this cancel, so its outcome is only logged.
            cancelVisit(visit, new SDKCallback<Void, SDKError>() {
                @Override
                public void onResponse(Void response, SDKError sdkError) {
                    SdkLog.debug(TAG, "abandoned visit canceled");
                }

                @Override
                public void onFailure(Throwable throwable) {
                    SdkLog.error(TAG, "cancel of abandoned visit failed", throwable);
                }
            });
        }
    }

    @Override
    public VideoCallback newVideoCallback() {
        return new VideoCallbackImpl();
    }

    @Override
    public void requestVideoCallback(Visit visit, VideoCallback videoCallback, SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "requestVideoCallback started");
        // The video callback must be a VideoCallbackImpl, as newVideoCallback returns.
        final VideoCallbackImpl body = (VideoCallbackImpl) videoCallback;
        sendVoid((AbsSDKEntity) visit, "videoCallback", callback, (api, auth, url) -> api.requestVideoCallback(auth, url, body));
    }

    /**
     * Starts the encounter, then polls the visit while the consumer waits: queue position, chat,
     * transfer suggestions, and the provider entering, which hands the console intent to the
     * callback. Polling ends when the visit is resolved.
     */
    @Override
    public void startVisit(Visit visit, Address address, final Intent intent, final StartVisitCallback callback) {
        SdkLog.debug(TAG, "startVisit started");
        final VisitImpl visitImpl = (VisitImpl) visit;

        // The location must be given; its fields are checked for format only, since a partial
        // address (a state alone) still locates the consumer.
        final Map<String, String> errors = new HashMap<>();
        ValidationUtils.validateAddress(true, false, address, false, errors, "address");
        if (!errors.isEmpty()) {
            addHeaders("startVisit", errors);
            callback.onValidationFailure(errors);
            return;
        }

        // Device details are read at start time and sent with the start request.
        final DeviceInfo deviceInfo = new DeviceInfo(getSdk().getApplicationContext());
        // A visit without a consumer or assigned provider sends null for that id instead of
        // failing.
        final ConsumerImpl consumer = visitImpl.getConsumer();
        final ProviderImpl provider = visitImpl.getAssignedProvider();
        send(visitImpl, "startVisit", new RestErrorCallback<Void, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // super.onResponse runs first, so the caller hears the start result before the
                // waiting room poll begins; the poll starts only on success.
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    startVisitPolling(visitImpl, intent, callback);
                }
            }
        }, (api, auth, url) -> api.startVisit(auth, url,
                consumer != null ? consumer.getId().getEncryptedId() : null,
                visitImpl.getId().getEncryptedId(),
                address != null ? address.getAddress1() : null,
                address != null ? address.getAddress2() : null,
                address != null ? address.getCity() : null,
                address != null && address.getState() != null ? address.getState().getCode() : null,
                address != null ? address.getZipCode() : null,
                deviceInfo.getDeviceModel(),
                deviceInfo.getOsVersion(),
                deviceInfo.getConnectionType(),
                deviceInfo.getNetworkGeneration(),
                visitImpl.isFirstAvailableVisit(),
                visitImpl.getGuestInvitationEmails(),
                provider != null ? provider.getId().getEncryptedId() : null,
                visitImpl.getFirstAvailableSearchStartTime() != null ? ValidationUtils.formatDate(visitImpl.getFirstAvailableSearchStartTime()) : null,
                visitImpl.getFirstAvailableSearchEndTime() != null ? ValidationUtils.formatDate(visitImpl.getFirstAvailableSearchEndTime()) : null,
                null,
                null));
    }

    private void startVisitPolling(final VisitImpl visit, final Intent intent, final StartVisitCallback callback) {
        SdkLog.debug(TAG, "startVisitPolling starting");
        // The waiting room polls the visit's own href, not a named rel.
        final String link = visit.getHref();
        final VisitAPI api = getVisitRxApi(link);
        // The earlier poll stops and the progress fields are reset, so counts from a previous
        // visit cannot suppress callbacks for this one.
        stopVisitPolling();
        // Example: a visit whose chat report ends at ordinal 5 reports only messages that raise
        // the ordinal past 5; without a report the count starts at 0.
        lastChatOrdinal = visit.getChatReport() != null ? visit.getChatReport().getLastOrdinal() : 0L;
        lastPatientsAhead = null;
        providerEntered = false;
        currentVisit = visit;
        pollingSuspended = false;
        visitPollingDisposable = Observable.interval(0L, getPollInterval(), TimeUnit.MILLISECONDS,
                Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .filter(tick -> !pollingSuspended)
                .flatMap(tick -> api.getVisitRx(getUserAuthHeader(link), getEndpoint(link), lastChatOrdinal, false)
                        .onErrorResumeNext((Throwable throwable) -> {
                            SdkLog.debug(TAG, "visit poll failed, notifying callback. returning empty");
                            callback.onPollFailure(throwable);
                            return Observable.empty();
                        }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrapper -> {
                    VisitImpl polled = wrapper.getData();
                    if (polled == null) {
                        return;
                    }
                    // Client-side fields are always copied from the visit that started the poll,
                    // not from the previous poll result.
                    polled.copyFromVisit(visit);
                    // Keeping the newest copy lets abandonCurrentVisit cancel with the latest
                    // links and disposition.
                    currentVisit = polled;
                    Integer patientsAhead = polled.getPatientsAheadOfYou();
                    // Example: counts null, 3, 3, 2 fire the callback for 3 and then 2. A null
                    // count neither fires nor resets the last count.
                    if (patientsAhead != null && !patientsAhead.equals(lastPatientsAhead)) {
                        lastPatientsAhead = patientsAhead;
                        callback.onPatientsAheadOfYouCountChanged(patientsAhead);
                    }
                    ChatReportImpl chatReport = polled.getChatReport();
                    // Example: with lastChatOrdinal 5, a report ending at 7 fires onChat and
                    // stores 7; a later report still ending at 7 fires nothing.
                    if (chatReport != null && chatReport.getLastOrdinal() > lastChatOrdinal) {
                        lastChatOrdinal = chatReport.getLastOrdinal();
                        callback.onChat(chatReport);
                    }
                    // Not deduplicated: each poll that still carries a suggested provider fires
                    // onSuggestedTransfer again, and the same holds for the two checks below.
                    if (applyTransfers(polled)) {
                        callback.onSuggestedTransfer();
                    }
                    if (polled.isSuggestedProviderForAskMeTransfer()) {
                        callback.onSuggestFindFirstAvailable();
                    }
                    if (polled.isVideoCallbackActive()) {
                        callback.onVideoCallbackUpdate(polled.getCallbackNumber());
                    }
                    // The flag keeps onProviderEntered to at most one call per polling run,
                    // whether a connected provider or an in-progress disposition is seen first.
                    if (!providerEntered && (polled.isProviderConnected() || DispositionUtil.isInProgress(polled.getDisposition()))) {
                        providerEntered = true;
                        try {
                            // The console intent is built from the polled visit, so it carries the
                            // latest server state.
                            callback.onProviderEntered(getSdk().makeConsumerVisitIntent(polled, intent));
                        } catch (UnsupportedVideoPlatformException e) {
                            callback.onFailure(e);
                        }
                    }
                    // This check comes after provider-entered, so a poll that shows both fires
                    // onProviderEntered and then onStartVisitEnded.
                    if (polled.isFinished() || DispositionUtil.RESOLVED.contains(polled.getDisposition())) {
                        stopVisitPolling();
                        currentVisit = null;
                        callback.onStartVisitEnded(polled.getEndReason());
                    }
                }, throwable -> {
                    // Request errors were already swallowed above. This handler runs for an error
                    // thrown inside the result handler, which RxJava sends here after disposing
                    // the stream.
                    stopVisitPolling();
                    callback.onPollFailure(throwable);
                });
    }

    /**
     * Turns the transfer providers the server reports into the visit's transfer objects. Returns
     * true when a suggested transfer is present.
     */
    private boolean applyTransfers(final VisitImpl visit) {
        // A manual-transfer provider becomes the decline-and-transfer offer, carrying its own
        // quick-transfer flag.
        if (visit.getProviderForManualTransfer() != null) {
            VisitTransferImpl transfer = new VisitTransferImpl();
            transfer.setProvider(visit.getProviderForManualTransfer());
            transfer.setQuick(visit.isProviderQuickTransferEligible());
            visit.setDeclineAndTransfer(transfer);
        }
        // The return value reflects only the suggested transfer. Example: a visit with just a
        // manual-transfer provider returns false, yet it still gains a decline-and-transfer
        // object.
        if (visit.getSuggestedProviderForTransfer() != null) {
            VisitTransferImpl transfer = new VisitTransferImpl();
            transfer.setProvider(visit.getSuggestedProviderForTransfer());
            transfer.setQuick(visit.isSuggestedProviderQuickTransferEligible());
            visit.setSuggestedTransfer(transfer);
            return true;
        }
        return false;
    }

    private void stopVisitPolling() {
        visitPollingDisposable = dispose(visitPollingDisposable);
    }

    /**
     * Creates the guest's video participant from the launch parameters' video invitation, then
     * polls it until its conference is ready, and hands the guest console intent to the callback.
     */
    @Override
    public void startGuestConference(SDKLaunchParams launchParams, String firstName, String lastName, final Intent intent, final StartConferenceCallback callback) {
        SdkLog.debug(TAG, "startGuestConference started");
        // The guest uses the anonymous auth header, so no consumer check runs, unlike user
        // requests.
        final String link = getSdk().getBaseLink("videoParticipant").getUrl();
        final String authHeader = getAnonymousAuthHeader();

        final String participantId = ((SDKLaunchParamsImpl) launchParams).getVideoInviteId();
        // Example: first X and empty last gives "X"; empty first and last Y gives "Y"; X and Y
        // give "X Y".
        final String fullName = TextUtils.isEmpty(lastName) ? firstName : TextUtils.isEmpty(firstName) ? lastName : firstName + " " + lastName;
        getVisitApi(link).createVideoParticipant(authHeader, getEndpoint(link), participantId, null, fullName)
                .enqueue(new RestErrorCallback<VideoParticipantWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(Call<VideoParticipantWrapper> call, Response<VideoParticipantWrapper> response) {
                        // The caller first hears a null success once the participant exists. The
                        // conference itself is reported later through onProviderEntered.
                        if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                            callback.onResponse(null, null);
                            // Polling follows the created participant's own href.
                            startParticipantPolling(response.body().getData().getHref(), intent, callback);
                        } else {
                            super.onResponse(call, response);
                        }
                    }
                });
    }

    private void startParticipantPolling(final String url, final Intent intent, final StartConferenceCallback callback) {
        SdkLog.debug(TAG, "startParticipantPolling starting");
        final VisitAPI api = getVisitRxApi(url);
        participantDisposable = dispose(participantDisposable);
        // The first check runs at once, then once per poll interval.
        participantDisposable = Observable.interval(0L, getPollInterval(), TimeUnit.MILLISECONDS,
                Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .flatMap(new VideoParticipantPoller(this, api, url, callback))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrapper -> handleVideoParticipantPoll(this, intent, callback, (VideoParticipantWrapper) wrapper),
                        throwable -> handleVideoParticipantFailure(this, callback, throwable));
    }

    public static void handleVideoParticipantPoll(final VisitManagerImpl manager, final Intent intent,
                                                  final StartConferenceCallback callback, final VideoParticipantWrapper wrapper) {
        VideoParticipantImpl participant = wrapper != null ? wrapper.getData() : null;
        // A participant without a conference is ignored, and polling continues.
        if (participant != null && participant.getConference() != null) {
            SdkLog.debug(TAG, "guest conference ready");
            // The poll stops before the intent is built, so a failing intent cannot be followed by
            // another conference report.
            manager.participantDisposable = dispose(manager.participantDisposable);
            try {
                callback.onProviderEntered(manager.getSdk().makeGuestVideoVisitIntent(participant, intent));
            } catch (UnsupportedVideoPlatformException e) {
                callback.onFailure(e);
            }
        }
    }

    public static void handleVideoParticipantFailure(final VisitManagerImpl manager, final StartConferenceCallback callback,
                                                     final Object throwable) {
        // Any poll error ends the guest poll before it is reported; the throwable comes in as
        // Object and is cast.
        manager.participantDisposable = dispose(manager.participantDisposable);
        notifyFailure(callback, (Throwable) throwable);
    }

    @Override
    public void abandonGuestConference() {
        SdkLog.debug(TAG, "abandonGuestConference started");
        // Only the local poll stops; nothing is sent to the server.
        participantDisposable = dispose(participantDisposable);
    }

    @Override
    public void endVisit(Visit visit, final SDKCallback<Visit, SDKError> callback) {
        SdkLog.debug(TAG, "endVisit started");
        final VisitImpl visitImpl = (VisitImpl) visit;
        // The end reason is set on the caller's object before the request, so it stays set even if
        // the request fails.
        visitImpl.setEndReason("MEMBER_END");
        send(visitImpl, "endVisit", new RestErrorCallback<Void, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // endVisit answers with no body, so on success the waiting room poll stops and the
                // visit is read again, letting the caller receive the ended visit.
                if (response.isSuccessful()) {
                    stopVisitPolling();
                    fetchVisit(visitImpl, callback);
                } else {
                    super.onResponse(call, response);
                }
            }
        }, (api, auth, url) -> api.endVisit(auth, url));
    }

    /**
     * Reads the visit again from its href; the client-side setup of the given visit is kept.
     */
    private void fetchVisit(final VisitImpl visit, final SDKCallback<Visit, SDKError> callback) {
        final String link = visit.getHref();
        ValidationUtils.validateAll(new ValidationUtils.UrlCheck(link));
        // No chat ordinal is passed, unlike the waiting room poll.
        getVisitApi(link).getVisit(getUserAuthHeader(link), getEndpoint(link), null)
                .enqueue(new RestErrorCallback<VisitWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(Call<VisitWrapper> call, Response<VisitWrapper> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                            VisitImpl fresh = response.body().getData();
                            // The client-side setup of the given visit is copied onto the fresh
                            // one, and transfer objects are built as the poll would, so
                            // acceptTransfer can read them.
                            fresh.copyFromVisit(visit);
                            applyTransfers(fresh);
                            callback.onResponse(fresh, null);
                        } else {
                            super.onResponse(call, response);
                        }
                    }
                });
    }

    // ---------------------------------------------------------------------------------------
    // transfers

    @Override
    public void acceptSuggestedTransfer(Visit visit, VisitTransferCallback callback) {
        // Uses the suggested-transfer offer and the acceptTransfer rel.
        acceptTransfer((VisitImpl) visit, false, "acceptTransfer", callback);
    }

    @Override
    public void acceptDeclineAndTransfer(Visit visit, VisitTransferCallback callback) {
        // The only variant that reads the decline-and-transfer offer.
        acceptTransfer((VisitImpl) visit, true, "acceptDeclineAndTransfer", callback);
    }

    @Override
    public void acceptPostVisitTransfer(Visit visit, VisitTransferCallback callback) {
        // Reads the suggested offer like acceptSuggestedTransfer but posts to the post-visit rel.
        acceptTransfer((VisitImpl) visit, false, "acceptPostVisitTransfer", callback);
    }

    /**
     * Reads the visit again so the transfer the server offers now is used. With no provider to
     * transfer to, the callback hears that the provider is unavailable. A quick transfer is
     * accepted on the server and the new visit is handed over to be started; otherwise a new
     * visit context for the transfer provider is handed over.
     */
    private void acceptTransfer(final VisitImpl visit, final boolean declineAndTransfer, final String rel,
                                final VisitTransferCallback callback) {
        SdkLog.debug(TAG, rel + " started");
        // Reading the visit first means a transfer withdrawn since the last poll reports
        // onProviderUnavailable instead of being accepted.
        fetchVisit(visit, new SDKCallback<Visit, SDKError>() {
            @Override
            public void onResponse(Visit response, SDKError sdkError) {
                if (sdkError != null) {
                    callback.onResponse(null, sdkError);
                    return;
                }
                VisitImpl fresh = (VisitImpl) response;
                VisitTransferImpl transfer = declineAndTransfer ? fresh.getDeclineAndTransfer() : fresh.getSuggestedTransfer();
                if (transfer == null || transfer.getProvider() == null) {
                    callback.onProviderUnavailable();
                } else if (transfer.isQuick()) {
                    acceptQuickTransfer(fresh, rel, callback);
                } else {
                    transferToNewContext(fresh, transfer.getProvider(), callback);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    private void acceptQuickTransfer(final VisitImpl visit, final String rel, final VisitTransferCallback callback) {
        // The rel is resolved on the freshly read visit, so the accept request uses its current
        // links.
        send(visit, rel, new RestErrorCallback<VisitWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(Call<VisitWrapper> call, Response<VisitWrapper> response) {
                if (response.isSuccessful()) {
                    VisitImpl newVisit = response.body() != null ? response.body().getData() : null;
                    if (newVisit == null) {
                        callback.onProviderUnavailable();
                    } else if (visit.getId() != null && visit.getId().equals(newVisit.getId())) {
                        newVisit.copyFromVisit(visit);
                        callback.onVisitTransfer(newVisit);
                    } else {
                        newVisit.copyFromVisit(visit);
                        callback.onStartNewVisit(newVisit);
                    }
                } else {
                    super.onResponse(call, response);
                }
            }
        }, (api, auth, url) -> api.acceptTransferVisitSuggestion(auth, url));
    }

    private void transferToNewContext(final VisitImpl visit, final ProviderImpl provider, final VisitTransferCallback callback) {
        final ConsumerImpl consumer = visit.getConsumer();
        // A non-quick transfer goes through a provider context rather than first-available, so the
        // caller builds and starts it like any provider visit.
        requestVisitContext(consumer, provider.getId().getEncryptedId(), null, null, provider.getFullName(), false,
                new SDKCallback<VisitContext, SDKError>() {
                    @Override
                    public void onResponse(VisitContext visitContext, SDKError sdkError) {
                        if (sdkError != null) {
                            callback.onResponse(null, sdkError);
                        } else {
                            ((VisitContextImpl) visitContext).copyFromVisit(visit);
                            callback.onNewVisitContext(visitContext);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        callback.onFailure(throwable);
                    }
                });
    }

    @Override
    public void declineTransfer(Visit visit, final boolean permanently, SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "declineTransfer started");
        // The permanently flag goes to the server unchanged.
        sendVoid((AbsSDKEntity) visit, "declineTransfer", callback,
                (api, auth, url) -> api.declineTransferVisitSuggestion(auth, url, permanently));
    }

    @Override
    public void acceptFindFirstAvailableTransferVisitSuggestion(Visit visit, SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "acceptFindFirstAvailableTransferVisitSuggestion started");
        // The accept carries a null third argument, and the visit's acceptFirstAvailableTransfer
        // link is used.
        sendVoid((AbsSDKEntity) visit, "acceptFirstAvailableTransfer", callback,
                (api, auth, url) -> api.acceptFindFirstAvailableTransferVisitSuggestion(auth, url, null));
    }

    /**
     * A permanent decline asks the server not to suggest the transfer again; a one-off decline
     * only dismisses the current suggestion.
     */
    @Override
    public void declineFindFirstAvailableSuggestion(Visit visit, final boolean permanently, SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "declineFindFirstAvailableSuggestion started");
        if (permanently) {
            // Both branches use the same rel; only the request sent on that link differs.
            sendVoid((AbsSDKEntity) visit, "declineFirstAvailableTransfer", callback,
                    (api, auth, url) -> api.declineTransferVisitSuggestion(auth, url, true));
        } else {
            sendVoid((AbsSDKEntity) visit, "declineFirstAvailableTransfer", callback,
                    (api, auth, url) -> api.declineEndVisitSuggestion(auth, url));
        }
    }

    // ---------------------------------------------------------------------------------------
    // chat, coupon, ratings and feedback

    @Override
    public void addChatMessage(Visit visit, String message, SDKCallback<ChatReport, SDKError> callback) {
        SdkLog.debug(TAG, "addChatMessage started");
        VisitImpl visitImpl = (VisitImpl) visit;
        // Example: with chat up to ordinal 12 on the given visit, 12 is sent with the message;
        // with no chat report, 0 is sent. A stale visit sends an older ordinal.
        final long ordinal = visitImpl.getChatReport() != null ? visitImpl.getChatReport().getLastOrdinal() : 0L;
        send(visitImpl, "addChatMessage", new RestErrorCallback<>(callback), (api, auth, url) -> api.addChatMessage(auth, url, message, ordinal));
    }

    /**
     * The cost returned for the coupon replaces the visit's cost before the callback is answered.
     */
    @Override
    public void applyCouponCode(Visit visit, String couponCode, SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "applyCouponCode started");
        final VisitImpl visitImpl = (VisitImpl) visit;
        send(visitImpl, "applyCoupon", new RestErrorCallback<VisitCostWrapper, SDKErrorImpl>(callback) {
            @Override
            public void onResponse(Call<VisitCostWrapper> call, Response<VisitCostWrapper> response) {
                if (response.isSuccessful()) {
                    // Success with an empty body still answers success, and the visit keeps its
                    // previous cost.
                    if (response.body() != null && response.body().getContent() != null) {
                        visitImpl.setVisitCost(response.body().getContent());
                    }
                    callback.onResponse(null, null);
                } else {
                    super.onResponse(call, response);
                }
            }
        }, (api, auth, url) -> api.applyCouponCode(auth, url, couponCode));
    }

    /**
     * Every required legal text must be accepted, and a context that asks for a callback number
     * must have one.
     */
    @Override
    public void validateVisitContext(VisitContext visitContext, Map<String, String> paymentValues) {
        VisitContextImpl contextImpl = (VisitContextImpl) visitContext;
        // Several unaccepted required texts still add a single legalTexts entry, since each one
        // writes the same key.
        for (LegalTextImpl legalText : contextImpl.getLegalTexts()) {
            if (legalText.isRequired() && !legalText.isAccepted()) {
                paymentValues.put("legalTexts", "FIELD_REQUIRED");
            }
        }
        String callbackNumber = contextImpl.getCallbackNumber();
        // The whole number must match at least seven of digits, plus, brackets, hyphen, dot or
        // space. Example: 555-0100 passes, 12345 is too short, and any letter fails. A null or
        // empty number is not checked.
        if (callbackNumber != null && !callbackNumber.isEmpty() && !callbackNumber.matches("[0-9+()\\-. ]{7,}")) {
            paymentValues.put("callbackNumber", "FIELD_INVALID_FORMAT");
        }
        // Entries the caller put into the map before this call are logged too, and none are
        // cleared.
        ValidationUtils.logValidationFailures("visitContext", paymentValues);
    }

    @Override
    public void validateConsumerFeedbackQuestion(ConsumerFeedbackQuestion consumerFeedbackQuestion, Map<String, String> feedbackValues) {
        // Feedback rules live in ValidationUtils, and sendVisitFeedback applies them through this
        // method.
        ValidationUtils.validateFeedbackQuestion(consumerFeedbackQuestion, feedbackValues);
    }

    @Override
    public void addNpsRating(Visit visit, final Integer npsRating, final String npsComment, SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "addNpsRating started");
        // Rating and comment pass through unchanged, nulls included.
        sendVoid((AbsSDKEntity) visit, "npsRating", callback, (api, auth, url) -> api.applyNpsRating(auth, url, npsRating, npsComment));
    }

    @Override
    public void sendRatings(Visit visit, final Integer phRating, final Integer eeRating, SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "sendRatings started");
        // Both ratings pass through unchanged, nulls included.
        sendVoid((AbsSDKEntity) visit, "ratings", callback, (api, auth, url) -> api.applyConsumerRatings(auth, url, phRating, eeRating));
    }

    /**
     * Pauses or resumes the waiting room poll and tells the server whether the app is in the
     * background. The callback receives the state now in force.
     */
    @Override
    public void suspendVisitPolling(Visit visit, final Boolean suspendState, final SDKCallback<Boolean, SDKError> callback) {
        SdkLog.debug(TAG, "suspendVisitPolling started: " + suspendState);
        // The local pause or resume takes effect at once, before the server answers and even if it
        // fails.
        pollingSuspended = suspendState;
        sendVoid((AbsSDKEntity) visit, "mobileSession", new SDKCallback<Void, SDKError>() {
            @Override
            public void onResponse(Void response, SDKError sdkError) {
                // On success the caller gets the state now in force; on an error answer it gets
                // null with the error.
                callback.onResponse(sdkError == null ? suspendState : null, sdkError);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }
        }, (api, auth, url) -> api.updateMobileSession(auth, url, suspendState));
    }

    @Override
    public void sendVisitFeedback(Visit visit, ConsumerFeedbackQuestion consumerFeedbackQuestion, SDKValidatedCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "sendVisitFeedback started");
        final Map<String, String> errors = new HashMap<>();
        // Feedback validation runs before the question and answer are read and sent.
        validateConsumerFeedbackQuestion(consumerFeedbackQuestion, errors);
        if (!errors.isEmpty()) {
            addHeaders("sendVisitFeedback", errors);
            callback.onValidationFailure(errors);
            return;
        }
        final String question = consumerFeedbackQuestion.getQuestionText();
        final String answer = consumerFeedbackQuestion.getQuestionAnswer();
        sendVoid((AbsSDKEntity) visit, "feedback", callback, (api, auth, url) -> api.sendVisitFeedback(auth, url, question, answer));
    }

    @Override
    public void cancelVisit(Visit visit, SDKCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "cancelVisit started");
        // Only the waiting room and matchmaking polls stop; the cost and IVR polls continue, and
        // currentVisit is not cleared.
        stopVisitPolling();
        cancelMatchmakingPolling();
        sendVoid((AbsSDKEntity) visit, "cancelVisit", callback, (api, auth, url) -> api.cancelVisit(auth, url, false));
    }

    @Override
    public void getVisitSummary(Visit visit, SDKCallback<VisitSummary, SDKError> callback) {
        SdkLog.debug(TAG, "getVisitSummary started");
        // The summary is read through the visit's visitSummary link.
        send((AbsSDKEntity) visit, "visitSummary", new RestErrorCallback<>(callback), (api, auth, url) -> api.getVisitSummary(auth, url));
    }

    /**
     * Text alerts need a phone number.
     */
    @Override
    public void setupWaitingRoomAlerts(Visit visit, final String phoneNumber, final boolean textNotificationsRequested,
                                       final boolean emailNotificationsRequested, SDKValidatedCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "setupWaitingRoomAlerts started");
        final Map<String, String> errors = new HashMap<>();
        // Email alerts need nothing further here; only text alerts need a phone number.
        if (textNotificationsRequested && TextUtils.isEmpty(phoneNumber)) {
            errors.put("phoneNumber", "FIELD_REQUIRED");
        }
        if (!errors.isEmpty()) {
            addHeaders("setupWaitingRoomAlerts", errors);
            callback.onValidationFailure(errors);
            return;
        }
        sendVoid((AbsSDKEntity) visit, "waitingRoomAlerts", callback,
                (api, auth, url) -> api.setupWaitingRoomAlerts(auth, url, textNotificationsRequested, emailNotificationsRequested, phoneNumber));
    }

    @Override
    public void sendVisitSummaryReport(Visit visit, Set<String> sendTo, boolean setDefaultEmail, SDKValidatedCallback<Void, SDKError> callback) {
        // Sends with no cc recipients.
        sendVisitSummaryReport(visit, sendTo, Collections.<String>emptySet(), setDefaultEmail, callback);
    }

    /**
     * Every address must be a valid e-mail. The recipients and cc recipients go out together as
     * the report's e-mail addresses.
     */
    @Override
    public void sendVisitSummaryReport(Visit visit, Set<String> sendTo, Set<String> ccRecipients, boolean setDefaultEmail,
                                       SDKValidatedCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "sendVisitSummaryReport started");
        final Map<String, String> errors = new HashMap<>();
        // Merging into one set drops duplicates, so an address given both as a recipient and as cc
        // is sent once.
        final Set<String> emails = new HashSet<>(sendTo);
        emails.addAll(ccRecipients);
        // An empty recipient set is rejected even when cc addresses are given.
        if (sendTo.isEmpty()) {
            errors.put("sendTo", "FIELD_REQUIRED");
        }
        for (String email : emails) {
            if (!ValidationUtils.isValidEmail(email)) {
                // Writing sendTo again overwrites FIELD_REQUIRED. Example: empty recipients plus
                // an invalid cc address reports FIELD_INVALID_FORMAT only.
                errors.put("sendTo", "FIELD_INVALID_FORMAT");
            }
        }
        if (!errors.isEmpty()) {
            addHeaders("sendVisitSummaryReport", errors);
            callback.onValidationFailure(errors);
            return;
        }
        sendVoid((AbsSDKEntity) visit, "emailSummary", callback,
                (api, auth, url) -> api.sendVisitSummaryReport(auth, url, emails, Collections.<String>emptySet(), setDefaultEmail));
    }

    // ---------------------------------------------------------------------------------------
    // helpers

    private interface Request<T> {
        /**
         * Lets a lambda pick the API call once send has resolved the link, auth header and
         * endpoint.
         */
        Call<T> create(VisitAPI api, String authHeader, String endpoint);
    }

    /**
     * The common form of a visit request: the link named rel on the entity, the user's auth, and
     * the request, whose answer goes to the callback.
     */
    private <T> void send(AbsSDKEntity entity, String rel, Callback<T> callback, Request<T> request) {
        // The link is resolved before validation, and validation runs before the request is built,
        // so nothing is enqueued until the consumer and link checks have run.
        final String link = entity.getLink(rel).getUrl();
        String authHeader = getUserAuthHeader(link);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authHeader),
                new ValidationUtils.LinkSupportedCheck(entity, rel));

        // The request goes to the JSON, Call-based API; polls use getVisitRxApi instead.
        request.create(getVisitApi(link), authHeader, getEndpoint(link)).enqueue(callback);
    }

    /**
     * A visit action with no result besides success or an error.
     */
    private void sendVoid(AbsSDKEntity entity, String rel, SDKCallback<Void, SDKError> callback, Request<Void> request) {
        // Wraps the SDK callback, so the caller sees either a null success or the converted error.
        send(entity, rel, new RestErrorCallback<>(callback), request);
    }

    private VisitAPI getVisitApi(String link) {
        // Returns the Call-based client for one-shot requests on the link's host.
        return authHelper.getJsonApi(link, VisitAPI.class);
    }

    private VisitAPI getVisitRxApi(String link) {
        // Returns the Observable-based client used by every interval poll.
        return authHelper.getRxApi(link, VisitAPI.class);
    }

    private int getPollInterval() {
        // The resource value is used as milliseconds by every interval in this class.
        return getSdk().getApplicationContext().getResources().getInteger(R.integer.awsdk_visit_status_poll_interval_ms);
    }

    private long getRetryAttempts() {
        // Sets how many times a poll request is retried after a non-HTTP error.
        return getSdk().getApplicationContext().getResources().getInteger(R.integer.awsdk_visit_status_poll_retries_end_only);
    }

    /**
     * HTTP error responses are final, while every other throwable is treated as retryable.
     */
    private static boolean isRetryableError(Throwable throwable) {
        // Example: a timeout or dropped connection is retried, while an answer with status 404 or
        // 500 arrives as HttpException and ends the poll.
        return !(throwable instanceof HttpException);
    }

    private static Disposable dispose(Disposable disposable) {
        // Accepts null and already disposed handles. Returning null lets callers clear their field
        // with field = dispose(field).
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        return null;
    }

    /**
     * Reports polling failures the same way other request failures are reported.
     */
    private static void notifyFailure(SDKCallback callback, Throwable throwable) {
        RestErrorCallback<Object, SDKErrorImpl> restErrorCallback = new RestErrorCallback<>(callback);
        // Runs through a fresh RestErrorCallback with no Call, so poll failures reach the callback
        // in the same form as request failures.
        restErrorCallback.onFailure(null, throwable);
    }
}
