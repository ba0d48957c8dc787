/*
 * Looks up card types, fetches the consumer's stored payment method and replaces it, for the
 * client. Card type lookup is done locally through CreditCardUtil. Fetching goes through the
 * payment manager with a callback that serializes the returned method. An update deserializes card
 * details from a JSON string argument and builds an SDK payment request from them. It takes its
 * address from ConsumerService.buildAddress, lays any supplied billing fields over it, and submits
 * the request with a validated callback that answers with the resulting method.
 */
package com.obleto.clh.view.plugins.amwell.services;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.billing.CreatePaymentRequest;
import com.taldavo.sdk.entity.billing.CreditCardType;
import com.taldavo.sdk.entity.billing.PaymentMethod;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.manager.ConsumerPaymentManager;
import com.taldavo.sdk.util.CreditCardUtil;
import com.obleto.clh.view.plugins.amwell.dto.CSAddress;
import com.obleto.clh.view.plugins.amwell.dto.CSPayment;
import com.obleto.clh.view.plugins.amwell.dto.CSPaymentMethod;
import com.obleto.clh.view.plugins.amwell.util.CSCallback;
import com.obleto.clh.view.plugins.amwell.util.CSValidatedCallback;
import com.obleto.clh.view.plugins.amwell.util.CustomObjectMapper;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import org.json.JSONException;

public class PaymentService {

    private ConsumerPaymentManager paymentManager;
    private ConsumerService consumerService;
    private CreditCardUtil creditCardUtil;

    public PaymentService(ConsumerService consumerService, ConsumerPaymentManager paymentManager, CreditCardUtil creditCardUtil) {
        this.paymentManager = paymentManager;
        this.consumerService = consumerService;
        this.creditCardUtil = creditCardUtil;
    }

    /**
     * Changes baseAddr in place and returns that same object, copying over only the billing fields
     * that are non-null. For example, a billing address with just a zip keeps the base street,
     * city, state and country and replaces only the zip. Country and state codes are turned into
     * SDK objects through ConsumerService.
     */
    private Address buildBillingAddress(CSPayment payment, Address baseAddr) {
        Address ret = baseAddr;
        CSAddress cba = payment.getBillingAddress();

        if (cba.getCountry() != null) {
            ret.setCountry(this.consumerService.getCountry(cba.getCountry().getCode()));
        }

        if (cba.getState() != null) {
            ret.setState(this.consumerService.getStateByCode(cba.getState().getCode()));
        }

        if (cba.getAddressOne() != null) {
            ret.setAddress1(cba.getAddressOne());
        }

        if (cba.getAddressTwo() != null) {
            ret.setAddress2(cba.getAddressTwo());
        }

        if (cba.getZip() != null) {
            ret.setZipCode(cba.getZip());
        }

        if (cba.getCity() != null) {
            ret.setCity(cba.getCity());
        }

        return ret;
    }

    /**
     * Starts from a request the payment manager creates for this consumer, then sets the card
     * number, expiry month and year, security code and name on card. The address is set afterwards
     * by updatePaymentMethod.
     */
    private CreatePaymentRequest buildPaymentRequest(CSPayment payment, Consumer consumer) {

        CreatePaymentRequest ret = paymentManager.getNewCreatePaymentRequest(consumer);
        ret.setCreditCardNumber(payment.getCardNumber());
        ret.setCreditCardMonth(payment.getExpMonth());
        ret.setCreditCardSecCode(payment.getCvvCode());
        ret.setNameOnCard(payment.getBillingName());
        ret.setCreditCardYear(payment.getExpYear());

        return ret;

    }

    /**
     * An absent cardNumber defaults to empty and is rejected before any lookup. A number
     * CreditCardUtil cannot match is rejected as Invalid Card; otherwise the result gives the
     * type's CVV length, and its type as displayName.
     */
    public void creditCardTypeForNumber(PluginCall call) {
        String cardNumber = call.getString("cardNumber", "");

        if (cardNumber.isEmpty()) {
            call.reject("Bad Input");
            return;
        }

        CreditCardType cardType = creditCardUtil.getCreditCardByNumber(cardNumber);

        if (cardType == null) {
            call.reject("Invalid Card");
        } else {
            call.resolve(new JSObject().put("cvvLength", cardType.getCvvLength()).put("displayName", cardType.getType()));
        }

    }

    public void fetchPayment(PluginCall call) {

        Consumer consumer = consumerService.getConsumer();

        paymentManager.getPaymentMethod(consumer, new CSCallback<PaymentMethod, SDKError>(call){
            @Override
            public void process(PaymentMethod response, PluginCall call) throws JSONException {
                CSPaymentMethod payment = new CSPaymentMethod(response);
                call.resolve(new JSObject(CustomObjectMapper.serialize(payment)));
            }
        });

    }

    public void updatePaymentMethod(PluginCall call) {

        Consumer consumer = consumerService.getConsumer();

        String paymentMethodStr = call.getString("paymentMethod");
        // paymentMethod arrives as a JSON string rather than an object, and is turned into a
        // CSPayment before any address work starts.
        CSPayment payment = CustomObjectMapper.deserialize(paymentMethodStr, CSPayment.class);

        // Only JSON errors raised while building the address and the request are caught here; the
        // update itself answers through its callback.
        try {

            // The address is first built from the call's own fields; billing values from the
            // payment then override it in buildBillingAddress.
            Address baseAddress = consumerService.buildAddress(call);
            CreatePaymentRequest paymentRequest = buildPaymentRequest(payment, consumer);
            Address billingAddress = buildBillingAddress(payment, baseAddress);

            paymentRequest.setAddress(billingAddress);
            paymentManager.updatePaymentMethod(paymentRequest, new CSValidatedCallback<PaymentMethod, SDKError>(call){
                @Override
                public void process(PaymentMethod response, PluginCall call) throws JSONException {
                    CSPaymentMethod payment = new CSPaymentMethod(response);
                    call.resolve(new JSObject(CustomObjectMapper.serialize(payment)));
                }
            });

        } catch (JSONException e) {
            call.reject(e.getLocalizedMessage());
        }
    }

}
