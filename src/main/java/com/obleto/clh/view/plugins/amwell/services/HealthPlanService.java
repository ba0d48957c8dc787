/*
 * Gives the client the consumer's insurance subscription and the list of available health plans.
 * It wraps SDK objects in CS data classes and serializes them with CustomObjectMapper into the
 * call's result. The subscription is fetched asynchronously through a callback, for the consumer
 * held by ConsumerService. The plan list is read directly from the subscription manager and
 * answered within the same call.
 */
package com.obleto.clh.view.plugins.amwell.services;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.insurance.HealthPlan;
import com.taldavo.sdk.entity.insurance.Subscription;
import com.taldavo.sdk.manager.ConsumerSubscriptionManager;
import com.obleto.clh.view.plugins.amwell.dto.CSHealthPlan;
import com.obleto.clh.view.plugins.amwell.dto.CSSubscription;
import com.obleto.clh.view.plugins.amwell.util.CSCallback;
import com.obleto.clh.view.plugins.amwell.util.CustomObjectMapper;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HealthPlanService {

    private ConsumerService consumerService;
    private ConsumerSubscriptionManager subscriptionManager;

    public HealthPlanService(ConsumerService consumerService, ConsumerSubscriptionManager subscriptionManager) {
        this.subscriptionManager = subscriptionManager;
        this.consumerService = consumerService;
    }

    public void fetchHealthPlanSubscription(PluginCall call) {
        Consumer consumer = consumerService.getConsumer();
        subscriptionManager.getInsuranceSubscription(consumer, new CSCallback<Subscription, SDKError>(call){
            @Override
            public void process(Subscription response, PluginCall call) throws JSONException {
                CSSubscription sub = new CSSubscription(response);
                // The serialized subscription becomes the top-level result object, so its fields
                // appear directly on the response rather than under a key.
                call.resolve(new JSObject(CustomObjectMapper.serialize(sub)));
            }
        });
    }

    public void getHealthPlans(PluginCall call) {
        try {
            List<CSHealthPlan> plans = new ArrayList<>();

            // Each SDK plan is wrapped in a CSHealthPlan in the manager's order; an empty list
            // still resolves, with count 0.
            for (HealthPlan plan : subscriptionManager.getHealthPlans()) {
                plans.add(new CSHealthPlan(plan));
            }

            // The result carries count and plans. A JSON error while building it rejects the call
            // with the exception's message.
            call.resolve(new JSObject().put("count", plans.size()).put("plans", new JSONArray(CustomObjectMapper.serialize(plans))));
        } catch (JSONException e) {
            e.printStackTrace();
            call.reject(e.getLocalizedMessage());
        }
    }

    public void updateHealthPlanSubscription(PluginCall call) {
        call.unimplemented();
    }

}
