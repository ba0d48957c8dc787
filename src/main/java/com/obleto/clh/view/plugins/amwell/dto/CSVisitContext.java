/*
 * Carries the intake settings for a visit: which health questions to show, the callback number,
 * whether the consumer has health history and whether the provider can prescribe. It also holds
 * the triage questions, topics and legal texts. The SDK constructor turns each SDK list into a new
 * ArrayList of this package's DTOs through the three static builders, then passes everything to
 * the Jackson constructor. That constructor stores the values as given. otherTopicText is an empty
 * string on the SDK path and only holds text when the object comes from JSON.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.legal.LegalText;
import com.taldavo.sdk.entity.visit.Topic;
import com.taldavo.sdk.entity.visit.TriageQuestion;
import com.taldavo.sdk.entity.visit.VisitContext;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class CSVisitContext {

    private final boolean showConditionsQuestion;
    private final boolean showAllergiesQuestion;
    private final boolean showMedicationsQuestion;
    private final boolean showVitalsQuestion;
    private final boolean showTriageQuestions;
    private final String callbackNumber;
    private final boolean consumerHasHealthHistory;
    private final boolean providerCanPrescribe;
    /**
     * The lists are stored by reference and the getters return them by reference, so any change
     * made through a getter shows up in this object.
     */
    private final List<CSTriageQuestion> triageQuestions;
    private final List<CSTopic> visitTopics;
    private final String otherTopicText;
    private final List<CSLegalText> legalText;

    /**
     * The parameter order differs from the field order: legalText comes before otherTopicText
     * here, so positional calls must follow this order.
     */
    @JsonCreator
    public CSVisitContext(
            @JsonProperty("showConditionsQuestion") boolean showConditionsQuestion,
            @JsonProperty("showAllergiesQuestion") boolean showAllergiesQuestion,
            @JsonProperty("showMedicationsQuestion") boolean showMedicationsQuestion,
            @JsonProperty("showVitalsQuestion") boolean showVitalsQuestion,
            @JsonProperty("showTriageQuestions") boolean showTriageQuestions,
            @JsonProperty("callbackNumber") String callbackNumber,
            @JsonProperty("consumerHasHealthHistory") boolean consumerHasHealthHistory,
            @JsonProperty("providerCanPrescribe") boolean providerCanPrescribe,
            @JsonProperty("triageQuestions") List<CSTriageQuestion> triageQuestions,
            @JsonProperty("visitTopics") List<CSTopic> visitTopics,
            @JsonProperty("legalText") List<CSLegalText> legalText,
            @JsonProperty("otherTopicText") String otherTopicText) {
        this.showConditionsQuestion = showConditionsQuestion;
        this.showAllergiesQuestion = showAllergiesQuestion;
        this.showMedicationsQuestion = showMedicationsQuestion;
        this.showVitalsQuestion = showVitalsQuestion;
        this.showTriageQuestions = showTriageQuestions;
        this.callbackNumber = callbackNumber;
        this.consumerHasHealthHistory = consumerHasHealthHistory;
        this.providerCanPrescribe = providerCanPrescribe;
        this.triageQuestions = triageQuestions;
        this.visitTopics = visitTopics;
        this.otherTopicText = otherTopicText;
        this.legalText = legalText;
    }


    public CSVisitContext(VisitContext visitContext) {
        // Each SDK getter result is passed straight through. The three list getters must not
        // return null, because each builder iterates its argument without a check.
        this(visitContext.getShowConditionsQuestion(),
                visitContext.getShowAllergiesQuestion(),
                visitContext.getShowMedicationsQuestion(),
                visitContext.getShowVitalsQuestion(),
                visitContext.showTriageQuestions(),
                visitContext.getCallbackNumber(),
                visitContext.isHasHealthHistory(),
                visitContext.isCanPrescribe(),
                buildTriageQuestion(visitContext.getTriageQuestions()),
                buildTopics(visitContext.getTopics()),
                buildLegalText(visitContext.getLegalTexts()),
                "");
    }

    /**
     * Numbers each legal text by its position, starting at 0, and keeps the SDK order. For two SDK
     * texts a and b, the result holds CSLegalText(0, a) and CSLegalText(1, b).
     */
    private static List<CSLegalText> buildLegalText(List<LegalText> legalTexts) {
        List<CSLegalText> list = new ArrayList<>();

        for (int i = 0; i < legalTexts.size(); i++) {
            list.add(new CSLegalText(i, legalTexts.get(i)));
        }

        return list;
    }

    /**
     * Wraps each SDK topic in order; an empty input gives an empty, mutable list.
     */
    private static List<CSTopic> buildTopics(List<Topic> topics) {
        List<CSTopic> list = new ArrayList<>();

        for (Topic t : topics) {
            list.add(new CSTopic(t));
        }

        return list;
    }

    /**
     * Makes the same one-to-one, order-keeping copy for triage questions.
     */
    private static List<CSTriageQuestion> buildTriageQuestion(List<TriageQuestion> triageQuestions) {
        List<CSTriageQuestion> list = new ArrayList<>();

        for (TriageQuestion q : triageQuestions) {
            list.add(new CSTriageQuestion(q));
        }

        return list;
    }

    public String getCallbackNumber() {
        return callbackNumber;
    }


    public List<CSLegalText> getLegalText() {
        return legalText;
    }

    /**
     * Empty on the SDK path; only a context built from JSON can carry text here.
     */
    public String getOtherTopicText() {
        return otherTopicText;
    }


    public List<CSTriageQuestion> getTriageQuestions() {
        return triageQuestions;
    }

    public List<CSTopic> getVisitTopics() {
        return visitTopics;
    }

    public boolean isConsumerHasHealthHistory() {
        return consumerHasHealthHistory;
    }

    public boolean isProviderCanPrescribe() {
        return providerCanPrescribe;
    }

    public boolean isShowAllergiesQuestion() {
        return showAllergiesQuestion;
    }

    public boolean isShowConditionsQuestion() {
        return showConditionsQuestion;
    }

    public boolean isShowMedicationsQuestion() {
        return showMedicationsQuestion;
    }

    public boolean isShowTriageQuestions() {
        return showTriageQuestions;
    }

    public boolean isShowVitalsQuestion() {
        return showVitalsQuestion;
    }

}
