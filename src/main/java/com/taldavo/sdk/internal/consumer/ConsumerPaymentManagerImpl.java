package com.taldavo.sdk.internal.consumer;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.billing.CreatePaymentRequest;
import com.taldavo.sdk.entity.billing.PaymentMethod;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.api.ConsumerAPI;
import com.taldavo.sdk.internal.callback.RestErrorCallback;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.billing.CreatePaymentRequestImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.util.ValidationUtils;
import com.taldavo.sdk.manager.ConsumerPaymentManager;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SDKValidatedCallback;
import com.taldavo.sdk.util.CreditCardUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the {@code ConsumerPaymentManager} interface.
 */
public class ConsumerPaymentManagerImpl extends BaseSdkManager implements ConsumerPaymentManager {
    private static final String TAG = "com.taldavo.sdk.internal.b.d";

    public ConsumerPaymentManagerImpl(AWSDK awsdk) {
        super(awsdk);
    }

    /**
     * Retrieves the payment method of the supplied {@code Consumer} by passing the Consumer
     * payment URL to the {@code fetchPaymentMethod} method.
     *
     * @param consumer the desired {@code Consumer}
     * @param callback the {@code SDKCallback} to use after the asynchronous operation
     * @see #getPaymentMethod(Visit, SDKCallback)
     */
    @Override
    public void getPaymentMethod(@NonNull final Consumer consumer, @NonNull final SDKCallback<PaymentMethod, SDKError> callback) {
        SdkLog.debug(TAG, "getPaymentMethod(consumer) starting");
        // The consumer must be an instance the SDK created. The cast to AbsSDKEntity throws
        // ClassCastException for any other Consumer implementation.
        final String url = ((AbsSDKEntity) consumer).getLink("payment").getUrl();
        ValidationUtils.validateAll(new ValidationUtils.LinkSupportedCheck((AbsSDKEntity) consumer, "payment"));
        fetchPaymentMethod(url, callback);
    }

    /**
     * Retrieves the payment method of the consumer of the supplied {@code Visit} by passing
     * that consumer's payment URL to the {@code fetchPaymentMethod} method.
     *
     * @param visit    details of the active visit
     * @param callback the {@code SDKCallback} to use after the asynchronous operation
     * @see #getPaymentMethod(Consumer, SDKCallback)
     */
    @Override
    public void getPaymentMethod(@NonNull final Visit visit, @NonNull final SDKCallback<PaymentMethod, SDKError> callback) {
        SdkLog.debug(TAG, "getPaymentMethod(visit) starting");
        // The payment link is read from the visit's consumer, not from the visit itself. The visit
        // must be a VisitImpl for this cast to succeed.
        final AbsSDKEntity visitConsumer = ((VisitImpl) visit).getVisitConsumer();
        final String url = visitConsumer.getLink("payment").getUrl();
        ValidationUtils.validateAll(new ValidationUtils.LinkSupportedCheck(visitConsumer, "payment"));
        fetchPaymentMethod(url, callback);
    }

    /**
     * Calls on the {@code ConsumerAPI} to retrieve the credit card details for the active session
     * {@code Consumer} using the supplied {@code String} URL.
     *
     * @param paymentUrl the URL for the payment method REST endpoint
     * @param callback   the {@code SDKCallback} to use after the asynchronous operation
     * @see ConsumerAPI#getPaymentMethod(String, String)
     */
    private void fetchPaymentMethod(@NonNull final String paymentUrl, @NonNull final SDKCallback<PaymentMethod, SDKError> callback) {
        // The auth header comes from the same URL the client is built from. The consumer-presence
        // check on it runs before any API client is created.
        final String header = getUserAuthHeader(paymentUrl);
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(header));

        // Both the client and the endpoint come from paymentUrl, so the two public overloads
        // differ only in where that URL is read.
        final ConsumerAPI api = authHelper.getJsonApi(paymentUrl, ConsumerAPI.class);
        RestErrorCallback.enqueue(callback, api.getPaymentMethod(header, getEndpoint(paymentUrl)));
    }

    /**
     * Returns a {@code List<State>} of valid payment method {@code State}s for the supplied
     * {@code Country}.
     *
     * @param country the {@code Country} to retrieve valid {@code State}s for
     * @return a {@code List<State>} of valid payment method {@code State}s
     */
    @NonNull
    @Override
    public List<State> getValidPaymentMethodStates(@NonNull final Country country) {
        // Payment, pharmacy and shipping states all come from this same country lookup, so for one
        // country the three methods return the same states.
        return getSdk().getCountryWithStates(country).getStates();
    }

    /**
     * Creates a new {@code CreatePaymentRequest} implementation.
     *
     * @param consumer the {@code Consumer} the request is for
     * @return a {@code CreatePaymentRequest}
     */
    @NonNull
    @Override
    public CreatePaymentRequest getNewCreatePaymentRequest(@NonNull final Consumer consumer) {
        return new CreatePaymentRequestImpl(consumer);
    }

    /**
     * Creates a new {@code CreatePaymentRequest} implementation.
     *
     * @param visit details of the active visit
     * @return a {@code CreatePaymentRequest}
     */
    @NonNull
    @Override
    public CreatePaymentRequest getNewCreatePaymentRequest(@NonNull final Visit visit) {
        return new CreatePaymentRequestImpl(visit);
    }

    /**
     * Validates the supplied {@code CreatePaymentRequest} and, if it is valid, sends it to the payment
     * URL taken from the request's link. The updated {@code PaymentMethod} is delivered to the callback.
     *
     * @param createPaymentRequest the payment update request
     * @param callback             the {@code SDKValidatedCallback} to use after the asynchronous operation
     * @see #getPaymentMethod(Consumer, SDKCallback)
     */
    @Override
    public void updatePaymentMethod(@NonNull final CreatePaymentRequest createPaymentRequest,
                                    @NonNull final SDKValidatedCallback<PaymentMethod, SDKError> callback) {
        SdkLog.debug(TAG, "updatePaymentMethod starting");
        // The request must come from getNewCreatePaymentRequest. Any other CreatePaymentRequest
        // implementation fails this cast with ClassCastException.
        final CreatePaymentRequestImpl createPaymentRequestImpl = (CreatePaymentRequestImpl) createPaymentRequest;

        // Check if a valid URL can be derived from the supplied paymentMethod
        ValidationUtils.validateAll(new ValidationUtils.NamedBooleanCheck("payment link", createPaymentRequestImpl.getRestLink() != null));

        // Field errors are collected here. A non-empty map goes to onValidationFailure and no
        // network call is made.
        final Map<String, String> validations = new HashMap<>();
        validateCreatePaymentRequest(createPaymentRequest, validations);
        if (!validations.isEmpty()) {
            callback.onValidationFailure(validations);
            return;
        }

        // sends the request to the URL supplied by the request's link
        final String paymentUrl = createPaymentRequestImpl.getRestLink().getUrl();
        final String header = getUserAuthHeader(paymentUrl);
        final ConsumerAPI api = authHelper.getJsonApi(paymentUrl, ConsumerAPI.class);
        // The request object itself is passed to the API. The response reaches the caller through
        // a RestErrorCallback wrapping the supplied callback.
        api.updatePaymentMethod(header, getEndpoint(paymentUrl), createPaymentRequestImpl)
                .enqueue(new RestErrorCallback<>(callback));
    }

    /**
     * Validates the supplied {@code CreatePaymentRequest} and populates the supplied validation {@code Map} with
     * the results.
     *
     * @param request     the {@code CreatePaymentRequest} to validate
     * @param validations the validation map
     */
    @Override
    public void validateCreatePaymentRequest(@NonNull final CreatePaymentRequest request, @NonNull final Map<String, String> validations) {
        // Card number format is judged against the card types configured in the SDK, and a new
        // util is built on every call.
        final CreditCardUtil creditCardUtil = new CreditCardUtil(getSdk().getCreditCardTypes());

        if (TextUtils.isEmpty(request.getNameOnCard())) {
            validations.put("createPaymentRequest.nameOnCard", "FIELD_REQUIRED");
        }

        // Each field gets at most one entry under its own key. The if/else keeps a required-field
        // error from being followed by a format error for the same field.
        if (TextUtils.isEmpty(request.getCreditCardNumber())) {
            validations.put("createPaymentRequest.creditCardNumber", "FIELD_REQUIRED");
        } else if (!creditCardUtil.isCreditCardNumberValid(request.getCreditCardNumber())) {
            validations.put("createPaymentRequest.creditCardNumber", "FIELD_INVALID_FORMAT");
        }

        // The security code is judged together with the card number, so it is still checked when
        // the number was rejected above.
        if (TextUtils.isEmpty(request.getCreditCardSecCode())) {
            validations.put("createPaymentRequest.creditCardSecCode", "FIELD_REQUIRED");
        } else if (!getSdk().getCreditCardUtil().isSecurityCodeValid(request.getCreditCardNumber(), request.getCreditCardSecCode())) {
            validations.put("createPaymentRequest.creditCardSecCode", "FIELD_INVALID_VALUE");
        }

        // The month must be 1 to 12 inclusive, so 0 and 13 are both out of range.
        if (request.getCreditCardMonth() < 1 || request.getCreditCardMonth() > 12) {
            validations.put("createPaymentRequest.creditCardMonth", "FIELD_OUT_OF_RANGE");
        }

        // The year must have exactly four characters. A year of 27 gives "27" and is reported as
        // an invalid format before any comparison with the current year.
        final String year = Integer.toString(request.getCreditCardYear());
        final int month = Calendar.getInstance().get(Calendar.MONTH) + 1;  // java calendar month start at 0, watch the + 1
        // A card counts as expired only if its year is before the current year, or it is the
        // current year and its month is earlier. A card ending in the current month passes. Either
        // case is reported under the year key, even when the month is the cause.
        final int current = Calendar.getInstance().get(Calendar.YEAR);
        if (year.length() != 4) {
            validations.put("createPaymentRequest.creditCardYear", "FIELD_INVALID_FORMAT");
        } else if ((request.getCreditCardYear() < current)
                || (request.getCreditCardYear() == current && request.getCreditCardMonth() < month)) {
            validations.put("createPaymentRequest.creditCardYear", "FIELD_INVALID_VALUE");
        }

        if (TextUtils.isEmpty(request.getAddress1())) {
            validations.put("createPaymentRequest.address1", "FIELD_REQUIRED");
        } else if (!ValidationUtils.validateLength(request.getAddress1(), false)) {
            validations.put("createPaymentRequest.address1", "FIELD_INVALID_FORMAT");
        }

        // address2 is optional: it has no required check, only the same length rule as address1.
        if (!ValidationUtils.validateLength(request.getAddress2(), false)) {
            validations.put("createPaymentRequest.address2", "FIELD_INVALID_FORMAT");
        }

        ValidationUtils.validateZipCode(true, "createPaymentRequest.creditCardZip", request.getCreditCardZip(), validations);

        // This runs after every field check, so it sees all entries added above.
        addHeaders("createPaymentRequest", validations);
    }

}
