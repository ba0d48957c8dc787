/*
 * Manages a consumer's insurance subscription on the server: it reads it, lists health plans and
 * relationships from the SDK's initialization data, loads a plan's card image, and updates the
 * subscription. An update sends the subscription and consumer fields. If the reply carries an
 * eligibility request id, the status link is polled on a thread pool, with results handled on the
 * main thread. A completed check with no error triggers a second update carrying that request id,
 * and only then is the subscription stored on the consumer. The pollingDisposable field links
 * startEligibilityCheckPolling, handleEligibilityCheck and cancelEligibilityPolling, so a new poll
 * or a completed check stops the running one.
 */
package com.taldavo.sdk.internal.consumer;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.insurance.HealthPlan;
import com.taldavo.sdk.entity.insurance.Relationship;
import com.taldavo.sdk.entity.insurance.Subscription;
import com.taldavo.sdk.entity.insurance.SubscriptionUpdateRequest;
import com.taldavo.sdk.entity.visit.VisitContext;
import com.taldavo.sdk.internal.api.ConsumerAPI;
import com.taldavo.sdk.internal.callback.RestErrorCallback;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.insurance.EligibilityCheck;
import com.taldavo.sdk.internal.entity.insurance.EligibilityResponse;
import com.taldavo.sdk.internal.entity.insurance.HealthPlanImpl;
import com.taldavo.sdk.internal.entity.insurance.SubscriptionImpl;
import com.taldavo.sdk.internal.entity.insurance.SubscriptionUpdateRequestImpl;
import com.taldavo.sdk.internal.entity.wrapper.EligibilityCheckWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SubscriptionWrapper;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.util.ValidationUtils;
import com.taldavo.sdk.manager.ConsumerSubscriptionManager;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SDKValidatedCallback;
import com.taldavo.sdk.manager.helper.SdkImageLoader;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implementation of the {@link ConsumerSubscriptionManager}.
 */

public class ConsumerSubscriptionManagerImpl extends BaseSdkManager implements ConsumerSubscriptionManager {
    /**
     * Log tag for this class, also reached through getTag by the anonymous callbacks below.
     */
    private static final String TAG = "com.taldavo.sdk.internal.b.f";

    /**
     * Holds the eligibility poll started by the latest update; it is cleared when a completed
     * check cancels it or a newer poll replaces it.
     */
    private io.reactivex.disposables.Disposable pollingDisposable;

    /**
     * The base manager receives the SDK and supplies getSdk, authHelper, getUserAuthHeader and
     * getEndpoint, which every request here uses.
     */
    public ConsumerSubscriptionManagerImpl(AWSDK sdk) {
        super(sdk);
    }

    @Override
    public void getInsuranceSubscription(final Consumer consumer, final SDKCallback<Subscription, SDKError> sdkCallback) {
        SdkLog.debug(TAG, "getInsuranceSubscription starting");
        // The link check runs before getLink is read, so a consumer without an "insurance" link
        // fails in validation rather than while building the request.
        ValidationUtils.validateAll(new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "insurance"));
        String link = ((AbsSDKEntity) consumer).getLink("insurance").getUrl();
        // The auth header is derived from the same link the request targets.
        String authHeader = getUserAuthHeader(link);

        // Validation repeats the link check and adds a check on the auth header, so a request is
        // built only when both pass.
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authHeader),
                new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "insurance"));

        ConsumerAPI api = authHelper.getJsonApi(link, ConsumerAPI.class);
        // RestErrorCallback.enqueue sends the call and reports the parsed result, or the error, to
        // sdkCallback.
        retrofit2.Call<SubscriptionWrapper> call = api.getInsuranceSubscription(authHeader, getEndpoint(link));

        RestErrorCallback.enqueue(sdkCallback, call);
    }

    @Override
    public List<HealthPlan> getHealthPlans() {
        // The initialization's list is returned through an unchecked raw cast, and no new list is
        // built here.
        return (List) getSdk().getInitialization().getHealthPlans();
    }

    @Override
    public List<Relationship> getRelationships() {
        return (List) getSdk().getInitialization().getRelationships();
    }

    @Override
    public SdkImageLoader.Builder newImageLoader(final HealthPlan healthPlan, final ImageView imageView) {

        // CardImageCheck fails validation when the plan has no card image, before the "cardImage"
        // link is read; the cast below requires a HealthPlanImpl.
        ValidationUtils.validateAll(new CardImageCheck(healthPlan));

        String link = ((HealthPlanImpl) healthPlan).getLink("cardImage").getUrl();

        return newImageLoader2(link, imageView);
    }

    @Override
    public SubscriptionUpdateRequest getNewSubscriptionUpdateRequest(Consumer consumer, boolean ignoreEligibilityChecks) {
        // Builds a request that carries the caller's choice to skip eligibility checks; the
        // overload below takes a visit context instead.
        return new SubscriptionUpdateRequestImpl(consumer, ignoreEligibilityChecks);
    }

    @Override
    public SubscriptionUpdateRequest getNewSubscriptionUpdateRequest(Consumer consumer, VisitContext context) {
        return new SubscriptionUpdateRequestImpl(consumer, context);
    }

    @Override
    public void updateInsuranceSubscription(SubscriptionUpdateRequest request, SDKValidatedCallback<Void, SDKError> sdkCallback) {

        SdkLog.debug(TAG, "updateInsuranceSubscription starting");
        // The request's consumer must be a ConsumerImpl and its subscription a SubscriptionImpl,
        // since both are cast without a check.
        ConsumerImpl consumer = (ConsumerImpl) request.getConsumer();
        Subscription subscription = request.getSubscription();
        ValidationUtils.validateAll(new ValidationUtils.LinkSupportedCheck(consumer, "insurance"));
        String link = consumer.getLink("insurance").getUrl();
        String authHeader = getUserAuthHeader(link);

        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authHeader),
                new ValidationUtils.LinkSupportedCheck(consumer, "insurance"));

        ConsumerAPI api = authHelper.getJsonApi(link, ConsumerAPI.class);

        final SubscriptionImpl subscriptionImpl = (SubscriptionImpl) subscription;

        // A missing date of birth becomes an empty string, while a missing plan or relationship
        // becomes null; a relationship value of 2 is sent as "2".
        final String dateOfBirth = subscriptionImpl.getPrimarySubscriberDateOfBirth() != null ? subscriptionImpl.getPrimarySubscriberDateOfBirth().toString() : "";
        final String healthPlanId = subscriptionImpl.getHealthPlan() != null ? ((AbsIdEntity) subscriptionImpl.getHealthPlan()).getId().getEncryptedId() : null;
        final String relationshipValue = subscriptionImpl.getRelationship() != null ?
                Integer.toString(subscriptionImpl.getRelationship().getValue()) : null;

        // The first update sends no request id; the ignore flag is sent as the text "true" or
        // "false", and the consumer's date of birth must be non-null for toString.
        retrofit2.Call<SubscriptionWrapper> call = api.updateInsuranceSubscription(authHeader, getEndpoint(link),
                consumer.getId().getEncryptedId(),
                healthPlanId,
                subscriptionImpl.getSubscriberId(),
                subscriptionImpl.getSubscriberSuffix(),
                subscriptionImpl.getPrimarySubscriberFirstName(),
                subscriptionImpl.getPrimarySubscriberLastName(),
                dateOfBirth,
                relationshipValue,
                null /* requestId */,
                Boolean.toString(request.ignoreEligibilityChecks()),
                consumer.getFirstName(),
                consumer.getLastName(),
                consumer.getMiddleInitial(),
                consumer.getGender(),
                consumer.getDob().toString());

        // Failures and unsuccessful responses fall through to RestErrorCallback, which reports
        // them to sdkCallback; only successful responses are handled here.
        call.enqueue(new RestErrorCallback<SubscriptionWrapper, SDKErrorImpl>(sdkCallback) {
            @Override
            public void onResponse(Call<SubscriptionWrapper> call, Response<SubscriptionWrapper> response) {
                if (response.isSuccessful()) {
                    SdkLog.debug(ConsumerSubscriptionManagerImpl.getTag(), "update insurance success.");

                    // A successful body leads to one of three outcomes: start polling, store the
                    // sent subscription, or clear it when the body has no subscription.
                    if (response.body().getSubscription() != null) {
                        final EligibilityResponse eligibilityResponse = response.body().getSubscription().getEligibilityResponse();
                        // TextUtils.isEmpty treats a null and an empty request id alike, so either
                        // one skips polling.
                        if (eligibilityResponse != null && !TextUtils.isEmpty(eligibilityResponse.getRequestId())) {
                            SdkLog.debug(ConsumerSubscriptionManagerImpl.getTag(), "found eligibility request id, start eligibility polling");
                            // sdkCallback is not answered here; the poll answers it later with an
                            // error, a timeout, or the result of the second update.
                            startEligibilityCheckPolling(eligibilityResponse, consumer, subscriptionImpl, sdkCallback);
                        } else {
                            SdkLog.debug(ConsumerSubscriptionManagerImpl.getTag(), "did not find eligibility request id, not eligibility polling.");
                            // The subscription the caller sent, not the one in the body, is stored
                            // on the consumer.
                            consumer.setSubscription(subscriptionImpl);
                            sdkCallback.onResponse(null, null);
                        }
                    }
                    else {
                        // A body without a subscription clears the consumer's subscription but is
                        // still reported as success.
                        consumer.setSubscription((SubscriptionImpl) null);
                        sdkCallback.onResponse(null, null);
                    }
                } else {
                    SdkLog.debug(ConsumerSubscriptionManagerImpl.getTag(), "update insurance NOT success. supering");
                    // An unsuccessful status is passed to RestErrorCallback, which turns it into
                    // an error for sdkCallback.
                    super.onResponse(call, response);
                }
            }
        });
    }

    /**
     * Polls the eligibility "status" link until a check reports completion. It then reports the
     * check's error, or repeats the subscription update with the eligibility request id. A check
     * not completed within the polls reports a TimeoutException.
     */
    private void startEligibilityCheckPolling(final EligibilityResponse eligibilityResponse,
                                              final Consumer consumer, final Subscription subscription,
                                              final SDKCallback<Void, SDKError> sdkCallback) {

        SdkLog.debug(TAG, "startEligibilityCheckPolling starting");

        // Both values come from integer resources; with 1000 and 30, the first status request goes
        // out at once (no initial delay) and the thirtieth about 29 seconds later, after which an
        // unfinished check ends in a TimeoutException.
        int retryInterval = getSdk().getApplicationContext().getResources().getInteger(R.integer.awsdk_eligibility_check_poll_interval_ms);
        long retryAttempts = getSdk().getApplicationContext().getResources().getInteger(R.integer.awsdk_eligibility_check_poll_retries);
        String link = eligibilityResponse.getLink("status").getUrl();

        // The Rx variant of the API is used here because the status request is combined into the
        // interval stream.
        final ConsumerAPI api = authHelper.getRxApi(link, ConsumerAPI.class);

        // Each tick issues a new status request, retryAttempts ticks at most. Results go to
        // handleEligibilityCheck, and any error that reaches this point goes to notifyFailure, as
        // does a check that is still not completed after the last tick.
        cancelEligibilityPolling();
        // flatMap does not wait for one request before the next tick, so slow responses can
        // overlap; observeOn puts handleEligibilityCheck and the failure reports on the main
        // thread, and retryAttempts bounds both the ticks and each request's retries.
        pollingDisposable = io.reactivex.Observable.interval(0L, retryInterval, TimeUnit.MILLISECONDS,
                io.reactivex.schedulers.Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .take(retryAttempts)
                .flatMap(aLong -> checkEligibilityStatusWithRetry(api, link, retryAttempts, aLong))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(wrapper -> handleEligibilityCheck(sdkCallback, eligibilityResponse, consumer, subscription, wrapper),
                        throwable -> notifyFailure(sdkCallback, throwable),
                        () -> notifyFailure(sdkCallback, new TimeoutException("eligibility check not completed")));
    }

    /**
     * Disposes only a live poll and clears the field; an already disposed reference is left as it
     * is.
     */
    private void cancelEligibilityPolling() {
        if (pollingDisposable != null && !pollingDisposable.isDisposed()) {
            pollingDisposable.dispose();
            pollingDisposable = null;
            SdkLog.debug(TAG, "eligibility check polling canceled");
        }
    }

    /**
     * Each status request is retried up to retryAttempts times while isRetryableError allows it;
     * an HttpException ends the stream and reaches notifyFailure.
     */
    private io.reactivex.ObservableSource<EligibilityCheckWrapper> checkEligibilityStatusWithRetry(final ConsumerAPI api, final String url, long retryAttempts, Long aLong) throws Exception {
        return api.checkEligibilityStatus(getUserAuthHeader(url), getEndpoint(url))
                .retry(retryAttempts, ConsumerSubscriptionManagerImpl::isRetryableError);
    }

    /**
     * Repeats the update after a completed check, sending the eligibility request id and a false
     * ignore flag; with a null subscription every subscription field is sent as null.
     */
    private void updateSubscriptionPostEligibility(final EligibilityResponse eligibilityResponse, final Consumer consumer,
                                                   final Subscription subscription,
                                                   final SDKCallback<Void, SDKError> sdkCallback) {

        SdkLog.debug(TAG, "updateSubscriptionPostEligibility starting");
        String link = ((AbsSDKEntity) consumer).getLink("insurance").getUrl();
        String authHeader = getUserAuthHeader(link);

        ConsumerAPI api = authHelper.getJsonApi(link, ConsumerAPI.class);
        // A null subscription gives a null date of birth, while a subscription with no date gives
        // an empty string, matching the first update.
        retrofit2.Call<SubscriptionWrapper> call = api.updateInsuranceSubscription(authHeader, getEndpoint(link),
                ((AbsIdEntity) consumer).getId().getEncryptedId(),
                subscription != null && subscription.getHealthPlan() != null ? ((AbsIdEntity) subscription.getHealthPlan()).getId().getEncryptedId() : null,
                subscription != null ? subscription.getSubscriberId() : null,
                subscription != null ? subscription.getSubscriberSuffix() : null,
                subscription != null ? subscription.getPrimarySubscriberFirstName() : null,
                subscription != null ? subscription.getPrimarySubscriberLastName() : null,
                subscription != null ? subscription.getPrimarySubscriberDateOfBirth() != null ?
                        subscription.getPrimarySubscriberDateOfBirth().toString() : "" : null,
                subscription != null && subscription.getRelationship() != null ? Integer.toString(subscription.getRelationship().getValue()) : null,
                eligibilityResponse.getRequestId(),
                Boolean.toString(false),
                consumer.getFirstName(),
                consumer.getLastName(),
                consumer.getMiddleInitial(),
                consumer.getGender().toString(),
                consumer.getDob().toString());

        call.enqueue(new RestErrorCallback<SubscriptionWrapper, SDKErrorImpl>(sdkCallback) {

            @Override
            public void onResponse(Call<SubscriptionWrapper> call, Response<SubscriptionWrapper> response) {
                if (response.isSuccessful()) {
                    SdkLog.debug(ConsumerSubscriptionManagerImpl.getTag(), "update insurance success.");

                    // Success stores the subscription passed in on the consumer, or clears it when
                    // the body has none; both cases report success with no value.
                    if (response.body().getSubscription() != null) {
                        ((ConsumerImpl)consumer).setSubscription((SubscriptionImpl)subscription);
                        sdkCallback.onResponse(null, null);
                    }
                    else {
                        ((ConsumerImpl)consumer).setSubscription((SubscriptionImpl) null);
                        sdkCallback.onResponse(null, null);
                    }
                } else {
                    SdkLog.debug(ConsumerSubscriptionManagerImpl.getTag(), "update insurance NOT success. supering");
                    // Unsuccessful statuses go to RestErrorCallback as in the first update.
                    super.onResponse(call, response);
                }
            }
        });
    }

    /**
     * Any throwable other than an HttpException counts as retryable, so an error status is never
     * retried, while other failures such as connection errors are.
     */
    private static boolean isRetryableError(Throwable throwable) throws Exception {
        return !(throwable instanceof HttpException);
    }

    private void handleEligibilityCheck(SDKCallback<Void, SDKError> sdkCallback, EligibilityResponse eligibilityResponse, Consumer consumer,
                                        Subscription subscription, EligibilityCheckWrapper wrapper) throws Exception {

        // Assigned inside the condition below so that a null wrapper and a missing check are
        // skipped the same way.
        EligibilityCheck eligibilityCheck;

        // the EligibilityCheck may be part of the response, doesn't mean it's done though,
        // could have an empty state
        if (wrapper != null && (eligibilityCheck = wrapper.getEligibilityCheck()) != null) {
            SdkLog.debug(TAG, "eligibility check response received");
            // A check that is not completed is ignored, and the next tick polls again.
            if (eligibilityCheck.isCheckCompleted()) {
                SdkLog.debug(TAG, "eligibility check completed");
                // Completion cancels polling. It happens before either
                // outcome is reported.
                cancelEligibilityPolling();
                // A check error is returned as an SDKError whose reason is the error text and
                // whose response suggestion is the error suggestion. No follow-up update is made.
                if (eligibilityCheck.getError() != null) {
                    SDKErrorImpl error = new SDKErrorImpl();
                    error.setSDKErrorReason(eligibilityCheck.getError());
                    error.setSDKResponseSuggestion(eligibilityCheck.getErrorSuggestion());
                    SdkLog.error(TAG, "eligibility check error: " + eligibilityCheck.getError());
                    sdkCallback.onResponse(null, error);
                } else {
                    SdkLog.debug(TAG, "eligibility check - updating subscription");
                    updateSubscriptionPostEligibility(eligibilityResponse, consumer, subscription, sdkCallback);
                }
            }
        }
    }

    /**
     * Wraps sdkCallback in a RestErrorCallback and passes the throwable with a null call, so
     * stream errors and the timeout reach the caller the same way other request failures do.
     */
    private static void notifyFailure(SDKCallback<Void, SDKError> sdkCallback, Throwable throwable) throws Exception {
        RestErrorCallback<EligibilityCheckWrapper, SDKErrorImpl> restErrorCallback = new RestErrorCallback<>(sdkCallback);
        restErrorCallback.onFailure(null, throwable);
    }

    /**
     * Returns the log tag.
     *
     * @return tag
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * The condition is evaluated when the check is built, so healthPlan must be non-null; the
     * check passes only when the plan reports a card image.
     */
    public static class CardImageCheck extends ValidationUtils.BooleanCheck {
        public CardImageCheck(HealthPlan healthPlan) {
            super(healthPlan.hasCardImage());
        }

        @Override
        public String getErrorMessage() {
            // Message reported when the plan has no card image.
            return "Health Plan does not have card image";
        }
    }
}
