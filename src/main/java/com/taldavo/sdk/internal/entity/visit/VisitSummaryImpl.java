/*
 * Holds the server's summary of a visit as Gson fills it, and exposes it through the VisitSummary
 * getters, which mostly return the stored objects directly. Nested parts that the class constructs
 * itself (formulary restriction, provider entries, assigned provider, member, feedback question,
 * intake) start as empty objects; the other nested parts stay null when the data omits them.
 * Triage questions and answers arrive as two parallel string lists. The constructor sets up a
 * Kotlin lazy that pairs them into TriageQuestion objects the first time getTriageQuestions is
 * called, so that call must come after deserialization has filled both lists.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.TriageQuestion;
import com.taldavo.sdk.entity.visit.VisitSummary;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.AddressImpl;
import com.taldavo.sdk.internal.entity.Id;
import com.taldavo.sdk.internal.entity.StateImpl;
import com.taldavo.sdk.internal.entity.VisitModalityImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerInfoImpl;
import com.taldavo.sdk.internal.entity.pharmacy.PharmacyImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderInfoImpl;
import com.taldavo.sdk.internal.util.SdkLog;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.EmptySet;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@SuppressWarnings("unused")
public class VisitSummaryImpl extends AbsSDKEntity implements VisitSummary {

    public static final Companion Companion = new Companion();
    /**
     * Log tag for the triage mismatch warning; it names the VisitSummary interface rather than
     * this class.
     */
    private static final String className = VisitSummary.class.getName();
    public static final AbsParcelableEntity.Creator<VisitSummaryImpl> CREATOR = new AbsParcelableEntity.Creator<>(VisitSummaryImpl.class);

    @Expose
    @SerializedName(value = "cost")
    private VisitCostImpl visitCost;

    @Expose
    @SerializedName(value = "pharmacy")
    private PharmacyImpl pharmacy;

    @Expose
    @SerializedName(value = "shippingAddress")
    private AddressImpl shippingAddress;

    @Expose
    @SerializedName(value = "engagementId")
    private Id engagementId;

    @Expose
    @SerializedName(value = "providerProxy")
    private ProviderInfoImpl providerProxy;

    @Expose
    @SerializedName(value = "memberProxy")
    private ConsumerInfoImpl consumerProxy;

    @Expose
    @SerializedName(value = "memberLocation")
    private StateImpl consumerLocation;

    @Expose
    @SerializedName(value = "multiwayVideoEnabled")
    private boolean multiwayVideoEnabled;

    @Expose
    @SerializedName(value = "schedule")
    private VisitScheduleImpl schedule;

    @Expose
    @SerializedName(value = "endReason")
    private String endReason;

    @Expose
    @SerializedName(value = "disposition")
    private String disposition;

    @Expose
    @SerializedName(value = "modality")
    private VisitModalityImpl modality;

    /**
     * Like the other final fields set at declaration, this starts as a fresh empty object, so its
     * getter returns an object even when the data lacks this key.
     */
    @Expose
    @SerializedName(value = "formularyRestriction")
    private final StateFormularyRestrictionImpl formularyRestriction = new StateFormularyRestrictionImpl();

    @Expose
    @SerializedName(value = "providerEntries")
    private final ProviderEntriesImpl providerEntries = new ProviderEntriesImpl();

    @Expose
    @SerializedName(value = "assignedProvider")
    private final ProviderInfoImpl assignedProvider = new ProviderInfoImpl();

    @Expose
    @SerializedName(value = "member")
    private final ConsumerImpl consumer = new ConsumerImpl();

    @Expose
    @SerializedName(value = "practiceName")
    private final String practiceName;

    @Expose
    @SerializedName(value = "consumerFeedbackQuestion")
    private final ConsumerFeedbackQuestionImpl consumerFeedbackQuestion = new ConsumerFeedbackQuestionImpl();

    /**
     * Raw question text, read by index against triageAnswers when the lazy pairing runs.
     */
    @Expose
    @SerializedName(value = "triageQuestions")
    private List<String> triageQuestions = new ArrayList<>();

    @Expose
    @SerializedName(value = "triageAnswers")
    private List<String> triageAnswers = new ArrayList<>();

    /**
     * Defaults to Kotlin's shared read-only empty set, so callers must not add to the value
     * returned when the data has no emails.
     */
    @Expose
    @SerializedName(value = "videoInviteEmails")
    private final Set<String> videoInviteEmails = EmptySet.INSTANCE;

    @Expose
    @SerializedName(value = "hipaaNoticeText")
    private final String hipaaNoticeText;

    @Expose
    @SerializedName(value = "additionalHipaaNoticeText")
    private final String additionalHipaaNoticeText;

    @Expose
    @SerializedName(value = "intake")
    private final IntakeImpl intake = new IntakeImpl();

    /**
     * Holds the lazily built List<TriageQuestion> under a raw Lazy type, hence the unchecked cast
     * in getTriageQuestions.
     */
    private final Lazy triageQuestionsLazy;

    /**
     * The initializer is a local class that reads the triage lists through this instance's getters
     * when it first runs, not at construction, which is why Gson can fill the lists after this
     * constructor returns.
     */
    public VisitSummaryImpl() {
        // Set here rather than inline so they are not compile-time constants and values read by Gson stay visible.
        practiceName = "";
        hipaaNoticeText = "";
        additionalHipaaNoticeText = "";

        // Pairs each triage question with the answer at the same index, or an empty answer.
        final class TriageQuestionsInitializer extends Lambda implements Function0 {
            /**
             * Arity 0 matches Function0: invoke takes no arguments.
             */
            TriageQuestionsInitializer() {
                super(0);
            }

            @Override
            public List<TriageQuestion> invoke() {
                List<TriageQuestion> triageQuestions = new ArrayList<>();
                // If either list is empty the result is empty, so questions that come with no
                // answers at all produce no TriageQuestion objects.
                if (!getTriageQuestionStrings().isEmpty() && !getTriageAnswers().isEmpty()) {
                    // A size mismatch only logs a warning and pairing continues. With questions
                    // [A, B, C] and answers [x], A gets x while B and C get empty answers. Answers
                    // beyond the question count are ignored.
                    if (getTriageQuestionStrings().size() != getTriageAnswers().size()) {
                        SdkLog.warn(VisitSummaryImpl.Companion.getClassName(), "Triage questions not equal to triage answers.");
                    }
                    int index = 0;
                    for (String triageQuestionsString : getTriageQuestionStrings()) {
                        TriageQuestionImpl triageQuestion = new TriageQuestionImpl();
                        triageQuestion.setQuestion(triageQuestionsString);

                        // Each question takes the answer at its own position, so a repeated
                        // question keeps its own answer. For example, questions [A, B, A] with
                        // answers [x, y, z] yield A→x, B→y, A→z.
                        triageQuestion.setAnswer(index < getTriageAnswers().size() ? getTriageAnswers().get(index) : "");
                        index++;

                        triageQuestions.add(triageQuestion);
                    }
                }
                return triageQuestions;
            }
        }
        // LazyKt.lazy with no mode argument uses synchronized initialization, so the pairing runs
        // once even if several threads call getTriageQuestions. The result is then cached, and
        // later changes to the lists are not reflected.
        triageQuestionsLazy = LazyKt.lazy(new TriageQuestionsInitializer());
    }


    @Override
    public ProviderInfoImpl getAssignedProviderInfo() {
        return this.assignedProvider;
    }

    @Override
    public ConsumerImpl getConsumer() {
        return this.consumer;
    }

    @Override
    public ConsumerFeedbackQuestionImpl getConsumerFeedbackQuestion() {
        return this.consumerFeedbackQuestion;
    }

    @Override
    public StateImpl getConsumerLocation() {
        return this.consumerLocation;
    }

    @Override
    public ConsumerInfoImpl getConsumerProxy() {
        return this.consumerProxy;
    }

    @Override
    public StateFormularyRestrictionImpl getFormularyRestriction() {
        return this.formularyRestriction;
    }

    @Override
    public String getAdditionalHipaaNoticeText() {
        return this.additionalHipaaNoticeText;
    }

    @Override
    public String getDisposition() {
        return this.disposition;
    }

    @Override
    public String getEndReason() {
        return this.endReason;
    }

    @Override
    public String getHipaaNoticeText() {
        return this.hipaaNoticeText;
    }

    @Override
    public Set<String> getInviteEmails() {
        return this.videoInviteEmails;
    }

    @Override
    public String getPracticeName() {
        return this.practiceName;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<TriageQuestion> getTriageQuestions() {
        return (List<TriageQuestion>) this.triageQuestionsLazy.getValue();
    }

    @Override
    public IntakeImpl getIntake() {
        return intake;
    }

    @Override
    public VisitModalityImpl getModality() {
        return this.modality;
    }

    @Override
    public PharmacyImpl getPharmacy() {
        return this.pharmacy;
    }

    @Override
    public ProviderEntriesImpl getProviderEntries() {
        return this.providerEntries;
    }

    @Override
    public ProviderInfoImpl getProviderProxy() {
        return this.providerProxy;
    }

    @Override
    public VisitScheduleImpl getSchedule() {
        return this.schedule;
    }

    @Override
    public AddressImpl getShippingAddress() {
        return this.shippingAddress;
    }

    /**
     * Returns the stored list itself, so changes made through it alter what the pairing sees only
     * if they happen before the first getTriageQuestions call.
     */
    public final List<String> getTriageAnswers() {
        return this.triageAnswers;
    }

    public final List<String> getTriageQuestionStrings() {
        return this.triageQuestions;
    }

    @Override
    public VisitCostImpl getVisitCost() {
        return this.visitCost;
    }

    /**
     * Not part of VisitSummary; this getter exposes the engagement Id to code that works with this
     * class directly.
     */
    public final Id getEngagementId() {
        return engagementId;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the log tag used by the triage pairing.
         */
        public final String getClassName() {
            return className;
        }
    }

}
