/*
 * Copies the fields of a VisitImpl into an AbsParcelableEntity that exposes a CREATOR built from
 * its own class. setVisit reads every field from a visit, and the constructor calls it;
 * applyToVisit writes a subset back onto a visit. The provider details, the end-visit URL, the
 * multiway and streaming flags and the connection type stay in this object only, read through the
 * getters.
 */
package com.taldavo.sdk.internal.visitconsole.visit;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.visit.TopicImpl;
import com.taldavo.sdk.internal.entity.visit.TriageQuestionImpl;
import com.taldavo.sdk.internal.entity.visit.VisitConsumer;
import com.taldavo.sdk.internal.entity.visit.VisitCostImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;

import java.util.List;

public class VisitContainer extends AbsParcelableEntity {
    public static final AbsParcelableEntity.Creator<VisitContainer> CREATOR = new AbsParcelableEntity.Creator<>(VisitContainer.class);

    private List<TopicImpl> topics;
    private List<TriageQuestionImpl> triageQuestions;
    private String providerName;
    private String providerImageUrl;
    private String endVisitUrl;
    private VisitConsumer visitConsumer;
    private VisitCostImpl visitCost;
    private String otherTopic;
    private String callbackNumber;
    private boolean multiwayVideoEnabled;
    private boolean shareHealthSummary;
    private String providerConnectionType;
    private boolean tytoLiveStreamingEnabled;

    public String getProviderConnectionType() {
        return providerConnectionType;
    }


    /**
     * Writes back seven stored fields: consumer, cost, topics, other topic, health-summary
     * sharing, triage questions and callback number.
     */
    public void applyToVisit(VisitImpl visitImpl) {
        visitImpl.setVisitConsumer(visitConsumer);
        visitImpl.setVisitCost(visitCost);
        visitImpl.setTopics(topics);
        visitImpl.setOtherTopic(otherTopic);
        visitImpl.setShareHealthSummary(shareHealthSummary);
        visitImpl.setTriageQuestions(triageQuestions);
        visitImpl.setCallbackNumber(callbackNumber);
    }

    /**
     * Because the constructor runs setVisit, the visit passed here must meet the same
     * preconditions.
     */
    public VisitContainer(VisitImpl visit) {
        setVisit(visit);
    }

    /**
     * Keeps the visit's fields. The visit must have an assigned provider and an "endVisit" link,
     * since both results are dereferenced directly.
     */
    public void setVisit(VisitImpl visit) {
        visitConsumer = visit.getVisitConsumer();
        providerName = visit.getAssignedProvider().getFullName();
        // The image URL is requested at the EXTRA_EXTRA_LARGE size and is null when the provider
        // has no image.
        providerImageUrl = visit.getAssignedProvider().hasImage() ? visit.getAssignedProvider().getImageUrl("EXTRA_EXTRA_LARGE") : null;
        multiwayVideoEnabled = visit.isMultiwayVideoEnabled();
        visitCost = visit.getVisitCost();
        topics = visit.getTopics();
        otherTopic = visit.getOtherTopic();
        shareHealthSummary = visit.isShareHealthSummary();
        triageQuestions = visit.getTriageQuestions();
        callbackNumber = visit.getCallbackNumber();
        endVisitUrl = visit.getLink("endVisit").getUrl();
        providerConnectionType = visit.getProviderConnectionType();
        tytoLiveStreamingEnabled = visit.getTytoLiveStreamingEnabled();
    }

    public String getProviderName() {
        return providerName;
    }

    public String getProviderImageUrl() {
        return providerImageUrl;
    }

    public boolean isMultiwayVideoEnabled() {
        return multiwayVideoEnabled;
    }

    public boolean isTytoLiveStreamingEnabled() {
        return tytoLiveStreamingEnabled;
    }
}
