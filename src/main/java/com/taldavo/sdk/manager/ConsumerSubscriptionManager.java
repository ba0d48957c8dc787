package com.taldavo.sdk.manager;

import android.widget.ImageView;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.insurance.HealthPlan;
import com.taldavo.sdk.entity.insurance.Relationship;
import com.taldavo.sdk.entity.insurance.Subscription;
import com.taldavo.sdk.entity.insurance.SubscriptionUpdateRequest;
import com.taldavo.sdk.entity.visit.VisitContext;
import com.taldavo.sdk.manager.helper.SdkImageLoader;

import java.util.List;

/**
 * Manages a consumer's insurance subscription: reading it, listing health plans and dependent
 * relationships, and building and submitting update requests. An update request is built either
 * for provisioning or for a given visit context, then passed to updateInsuranceSubscription.
 * Unlike the sibling managers, this suppresses every inspection warning, not just unused
 * declarations.
 */
@SuppressWarnings("ALL")
public interface ConsumerSubscriptionManager {

    /**
     * Gets the consumer's insurance subscription.
     *
     * @param consumer The current consumer.
     * @param callback Callback to execute accordingly if the Insurance request is successful.
     */
    void getInsuranceSubscription(final Consumer consumer, SDKCallback<Subscription, SDKError> callback);

    /**
     * Gets a list of health plans.
     */
    List<HealthPlan> getHealthPlans();

    /**
     * Gets a list of relationships for dependents.
     */
    List<Relationship> getRelationships();

    /**
     * Creates an empty subscription update request.
     *
     * @param forProvisioning Whether the request is for provisioning.
     */
    SubscriptionUpdateRequest getNewSubscriptionUpdateRequest(final Consumer consumer, final boolean forProvisioning);

    /**
     * Creates an empty subscription update request.
     *
     * @param visit The visit context.
     */
    SubscriptionUpdateRequest getNewSubscriptionUpdateRequest(final Consumer consumer, final VisitContext visit);


    /**
     * Updates insurance subscription information.
     *
     * @param subscriptionUpdateRequest The {@link SubscriptionUpdateRequest} to
     * update the consumer's insurance subscription with.
     * @param validatedCallback Callback to execute accordingly if the Insurance Update request is successful.
     */
    void updateInsuranceSubscription(final SubscriptionUpdateRequest subscriptionUpdateRequest, SDKValidatedCallback<Void, SDKError> validatedCallback);

    /**
     * Creates an image loader for a health plan logo
     */
    SdkImageLoader.Builder newImageLoader(final HealthPlan healthPlan, final ImageView imageView);
}
