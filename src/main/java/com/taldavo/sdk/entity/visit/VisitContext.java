/*
 * Combines the setup values of one visit that callers only read, such as the practice, offered
 * modalities, topics, triage questions, legal texts and the show flags for each intake question,
 * with the values callers set: callback number, consumer override details, guest invitation
 * emails, quick-connect, modality, other topic, health-summary sharing and visit source id.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.VisitModality;
import com.taldavo.sdk.entity.consumer.ConsumerDetailsOverride;
import com.taldavo.sdk.entity.legal.LegalText;
import com.taldavo.sdk.entity.practice.PracticeInfo;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Entity object for visit context.
 */
public interface VisitContext extends SDKEntity {
    PracticeInfo getPractice();
    /**
     * Because the set is typed with a wildcard, its elements read as VisitModality, but none can
     * be added through this reference.
     */
    Set<? extends VisitModality> getAvailableModalities();
    String getCallbackNumber();
    ConsumerFeedbackQuestion getConsumerFeedbackQuestion();
    Date getFirstAvailableSearchEndTime();
    Date getFirstAvailableSearchStartTime();
    /**
     * The getter returns the concrete HashSet type while setGuestInvitationEmails accepts any Set,
     * so a non-HashSet passed in cannot come back out as the same object.
     */
    HashSet<String> getGuestInvitationEmails();
    boolean getHasFirstAvailableConfiguration();
    boolean getHasProvider();
    List<LegalText> getLegalTexts();
    VisitModality getModality();
    String getOtherTopic();
    String getProposedCouponCode();
    String getProviderName();
    boolean getShowAllergiesQuestion();
    boolean getShowConditionsQuestion();
    boolean getShowMedicationsQuestion();
    boolean getShowVitalsQuestion();
    List<Topic> getTopics();
    List<TriageQuestion> getTriageQuestions();
    String getVisitSourceId();
    boolean hasAppointment();
    boolean isCanPrescribe();
    boolean isConsumerAddressRequired();
    boolean isFirstAvailableVisit();
    boolean isHasHealthHistory();
    boolean isQuickConnect();
    boolean isRequireAddress();
    boolean isShareHealthSummary();
    boolean isWeightHeightRequired();
    void setCallbackNumber(String callbackNumber);
    void setConsumerDetailsOverride(ConsumerDetailsOverride consumerDetailsOverride);
    void setConsumerOverrideDetails(ConsumerDetailsOverride consumerDetailsOverride);
    void setGuestInvitationEmails(Set<String> guestInvitationEmails);
    void setIsQuickConnect(boolean isQuickConnect);
    void setModality(VisitModality modality);
    void setOtherTopic(String otherTopic);
    void setShareHealthSummary(boolean shareHealthSummary);
    void setVisitSourceId(String visitSourceId);
    boolean showTriageQuestions();
}
