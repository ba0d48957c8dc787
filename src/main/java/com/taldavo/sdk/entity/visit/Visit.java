/*
 * Declares the read-only state of a visit: its participants, cost and modality, its transfer
 * offers and integrations, its video-callback and phone-routing flags, and its queue position.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.VisitModality;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.provider.Provider;
import java.util.Map;

/**
 * Entity object for visit.
 */
public interface Visit extends SDKEntity {
    Provider getAssignedProvider();
    Consumer getConsumer();
    ConsumerFeedbackQuestion getConsumerFeedbackQuestion();
    VisitTransfer getDeclineAndTransfer();
    String getConsumerInitiatedIVRStatus();
    String getDisposition();
    String getEndReason();
    String getFormattedOverridePhoneNumber();
    boolean getHasConsumerInitiatedIVR();
    int getIVRRetryCount();
    String getInitiatorOverridePhoneNumber();
    VisitModality getModality();
    /**
     * The boxed Integer allows the value to be absent, unlike the primitive counts here such as
     * getIVRRetryCount.
     */
    Integer getPatientsAheadOfYou();
    String getSourceId();
    VisitTransfer getSuggestedTransfer();
    boolean getTytoLiveStreamingEnabled();
    VisitCost getVisitCost();
    /**
     * The map is keyed by String, and because its values use a wildcard, it accepts no new
     * non-null entries through this reference.
     */
    Map<String, ? extends VisitIntegration> getVisitIntegrations();
    boolean hasVisitTransfer();
    boolean isFirstAvailableVisit();
    boolean isVideoCallbackActive();
    boolean isVideoCallbackReturnCanceled();
    boolean isVideoCallbackReturnInitiated();
    boolean requiresPaymentMethod();
}
