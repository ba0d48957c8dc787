/*
 * Payment-method operations for a consumer or a visit: lookups and updates report through
 * callbacks, while building a blank create request, listing a country's valid states and
 * validating a request run synchronously.
 */
package com.taldavo.sdk.manager;

import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.billing.CreatePaymentRequest;
import com.taldavo.sdk.entity.billing.PaymentMethod;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.visit.Visit;

import java.util.List;
import java.util.Map;

/**
 * This class is used to manage payment methods for Consumers.
 */
@SuppressWarnings("UnusedDeclaration")
public interface ConsumerPaymentManager {
    void getPaymentMethod(Consumer consumer, SDKCallback<PaymentMethod, SDKError> callback);
    void getPaymentMethod(Visit visit, SDKCallback<PaymentMethod, SDKError> callback);
    List<State> getValidPaymentMethodStates(Country country);
    CreatePaymentRequest getNewCreatePaymentRequest(Consumer consumer);
    CreatePaymentRequest getNewCreatePaymentRequest(Visit visit);
    /**
     * Uses the validated callback, so a rejected request is reported through onValidationFailure
     * rather than onResponse.
     */
    void updatePaymentMethod(CreatePaymentRequest createPaymentRequest, SDKValidatedCallback<PaymentMethod, SDKError> callback);
    void validateCreatePaymentRequest(CreatePaymentRequest request, Map<String, String> validations);
}
