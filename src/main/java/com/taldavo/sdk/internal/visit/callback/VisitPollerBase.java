/*
 * Shared machinery for the visit and participant pollers. It builds the visit and configuration
 * APIs from the video config, runs an interval poll on a thread-pool scheduler, keeps the current
 * polled entity and publishes results on a subject supplied by the subclass. Subclasses provide
 * the per-tick request function, the subscription that consumes responses, the result type and the
 * log tag. startPolling wires these together and adds the subscription to one CompositeDisposable,
 * which dispose() ends permanently. publishVisit stores the entity before building the result, so
 * each result carries the value current at that moment.
 */
package com.taldavo.sdk.internal.visit.callback;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.api.ConfigurationAPI;
import com.taldavo.sdk.internal.api.VisitAPI;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.logging.LogMessageEntity;
import com.taldavo.sdk.internal.entity.logging.LogMessageParamEntity;
import com.taldavo.sdk.internal.entity.wrapper.LinkedResourceWrapper;
import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.ApiProvider;
import com.taldavo.sdk.internal.util.AuthTokenCache;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.conference.callback.EmptyResponseCallback;
import com.taldavo.sdk.internal.conference.callback.WrapperResponseCallback;
import com.taldavo.sdk.internal.visit.status.PollResult;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.visit.PollStatus;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public abstract class VisitPollerBase<S extends PublishSubject, W extends LinkedResourceWrapper<V>, V extends AbsIdEntity> {

    protected final APIUtil apiUtil = new APIUtil();
    /**
     * Once disposed, a CompositeDisposable disposes anything added later immediately, so polling
     * started after dispose() stops at once.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();
    protected VisitAPI visitApi;
    protected String visitId;
    /**
     * Both values come from integer resources read in the constructor.
     */
    protected long pollIntervalMs;
    /**
     * End retry limit checked by VisitPoller while its poll status is terminated.
     */
    protected int pollRetriesEnd;

    private String configUrl;
    private ConfigurationAPI configurationApi;
    private V currentVisit;

    public WrapperResponseCallback<W, V> createCallback(final int action, final String name) {
        return new WrapperResponseCallback<>(this, action, name);
    }

    public EmptyResponseCallback<Void> createVoidCallback(final int action, final String name) {
        return new EmptyResponseCallback<>(this, action, name);
    }

    public abstract PollResult createPollResult(final int type, final int error, final Throwable throwable);

    public void dispose() {
        logInfo("dispose()");
        disposables.dispose();
    }

    /**
     * Returns null when no token is cached for the key or it is empty. The key is whatever string
     * the caller passes, either a link URL or the visit ID.
     */
    public String getBearerToken(final String endpoint) {
        final AuthTokenCache authTokenCache = AuthTokenCache.getInstance();
        final String token = authTokenCache.getToken(endpoint);
        if (!TextUtils.isEmpty(token)) {
            return "Bearer " + token;
        }
        return null;
    }

    /**
     * Returns null here, so logRemote omits the visit parameter unless a subclass returns an ID.
     */
    public String getEncryptedVisitId() {
        return null;
    }

    public abstract String getLogTag();

    public V getVisit() {
        return currentVisit;
    }

    public void setVisit(final V visit) {
        this.currentVisit = visit;
    }

    public void logError(final String message) {
        SdkLog.warn("VISIT", getLogTag(), message);
    }

    public void logInfo(final String message) {
        SdkLog.debug("VISIT", getLogTag(), message);
    }

    public void logRemote(final String message) {
        logInfo("start remote log: \"" + message + "\"");

        final LogMessageEntity logMessageEntity = new LogMessageEntity();
        logMessageEntity.setLevel("INFO");

        final String encryptedVisitId = getEncryptedVisitId();
        // With an ID, the message gets a {0} placeholder and one parameter of type engagement
        // carrying the encrypted ID. Without one, the message is sent as is.
        if (!TextUtils.isEmpty(encryptedVisitId)) {
            logMessageEntity.setMessage(message + " {0}");
            final LogMessageParamEntity param = new LogMessageParamEntity();
            param.setEncryptedId(encryptedVisitId);
            param.setType("engagement");
            logMessageEntity.addParam(param);
        } else {
            logMessageEntity.setMessage(message);
        }

        // Sent through the configuration API and the config URL, not the visit API.
        configurationApi.logMessage(getBearerToken(configUrl),
                                    apiUtil.getEndpoint(configUrl),
                                    logMessageEntity).enqueue(createVoidCallback(9, "remoteLog()"));
    }

    public void logWarning(final String message, final Throwable throwable) {
        SdkLog.error("VISIT", getLogTag(), message, throwable);
    }

    public void publishError(final int type, final Throwable error) {
        // Passes 0 as the first argument and the given type as the second; for example,
        // publishError(1, t) becomes createPollResult(0, 1, t).
        publishEvent(0, type, error);
    }

    public void publishEvent(final int status, final int type, final Throwable error) {
        getSubject().onNext(createPollResult(status, type, error));
    }

    public void publishStatus(final int code, final int status) {
        publishEvent(code, status, null);
    }

    public void publishVisit(final V visit, final int code) {
        // setVisit must run first because createPollResult reads getVisit(). publishVisit(v) ends
        // in createPollResult(0, 0, null), whose result carries v.
        setVisit(visit);
        publishStatus(code, 0);
    }

    public void publishVisit(final V visit) {
        publishVisit(visit, 0);
    }

    public abstract Function createErrorHandler(final PollStatus terminatable);

    public abstract Disposable subscribeToPoll(final Observable observable, final PollStatus terminatable);

    public S startPolling(final PollStatus terminatable) {

        // The returned function maps each tick to a request observable. flatMap merges these, so a
        // tick does not cancel the previous tick's request.
        final Function errorHandler = createErrorHandler(terminatable);

        final Scheduler subscriberScheduler = Schedulers.single();
        final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        final Scheduler observerScheduler = Schedulers.from(executor);

        // The first tick fires immediately, then one fires every pollIntervalMs, on a scheduler
        // backed by AsyncTask.THREAD_POOL_EXECUTOR.
        final Observable observable = Observable
                .interval(0L, pollIntervalMs, TimeUnit.MILLISECONDS, observerScheduler)
                .flatMap(errorHandler);

        final Disposable subscription = subscribeToPoll(observable, terminatable);
        disposables.add(subscription);

        // Returns the subclass's subject for callers to subscribe to. A second call adds another
        // poll loop feeding the same subject.
        return getSubject();
    }

    public abstract S getSubject();

    public VisitPollerBase(final VideoConfig config) {
        final Context context = config.getContext();

        ApiProvider apiProvider = new ApiProvider(context, config.getPreferredLocale());
        this.visitId = config.getVisitId();
        this.visitApi = apiProvider.getRxApi(visitId, VisitAPI.class);
        this.configUrl = config.getConfigUrl();
        this.configurationApi = apiProvider.getJsonApi(configUrl, ConfigurationAPI.class);

        Resources resources = context.getResources();
        this.pollIntervalMs = resources.getInteger(R.integer.awsdk_visit_status_poll_interval_ms);
        this.pollRetriesEnd = resources.getInteger(R.integer.awsdk_visit_status_poll_retries_end_only);
    }

}
