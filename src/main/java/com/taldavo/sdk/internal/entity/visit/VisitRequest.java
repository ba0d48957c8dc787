/*
 * Builds the outgoing payload for starting a visit: callers set each field through its setter, and
 * Gson writes the @Expose fields under their @SerializedName keys. Most setters store the value as
 * given. The ones that take an Id or an entity reduce it to a string, using the encrypted form of
 * each Id, plus the persistent form for the account key. The topic and disclaimer setters turn
 * entity lists into lists of encrypted ids, filtering as they go, and they differ on null input:
 * topics become an empty list, while disclaimers stay null. Fields that are never set keep Java
 * defaults, so strings and lists stay null and booleans stay false.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.consumer.ConsumerInfo;
import com.taldavo.sdk.entity.legal.LegalText;
import com.taldavo.sdk.entity.visit.Topic;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.Id;
import com.taldavo.sdk.internal.entity.consumer.ConsumerDetailsOverrideImpl;
import com.taldavo.sdk.internal.entity.legal.LegalTextImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

@SuppressWarnings("unused")
public final class VisitRequest extends AbsParcelableEntity {

    public static final Companion Companion = new Companion();
    /**
     * Parcelable creator for this class, following the Android CREATOR convention.
     */
    public static final AbsParcelableEntity.Creator<VisitRequest> CREATOR = new AbsParcelableEntity.Creator<>(VisitRequest.class);

    @Expose
    @SerializedName(value = "memberId")
    private String memberId;

    @Expose
    @SerializedName(value = "providerId")
    private String providerId;

    @Expose
    @SerializedName(value = "engagementId")
    private String engagementId;

    @Expose
    @SerializedName(value = "accountKey")
    private String accountKey;

    @Expose
    @SerializedName(value = "shareHealthSummary")
    private boolean shareHealthSummary;

    @Expose
    @SerializedName(value = "otherTopic")
    private String otherTopic;

    @Expose
    @SerializedName(value = "topicIds")
    private List<String> topicIds;

    @Expose
    @SerializedName(value = "confirmedRelationship")
    private boolean confirmedRelationship;

    @Expose
    @SerializedName(value = "disclaimerIds")
    private List<String> disclaimerIds;

    @Expose
    @SerializedName(value = "callback")
    private String callback;

    @Expose
    @SerializedName(value = "triageIntakeId")
    private String triageIntakeId;

    @Expose
    @SerializedName(value = "triageIntakeAnswerList")
    private List<String> triageIntakeAnswerList;

    @Expose
    @SerializedName(value = "transferFromEngagementId")
    private String transferFromEngagementId;

    @Expose
    @SerializedName(value = "onDemandSpecialtyId")
    private String onDemandSpecialtyId;

    @Expose
    @SerializedName(value = "previousEngagementIdForSpeedPass")
    private String previousEngagementIdForSpeedPass;

    @Expose
    @SerializedName(value = "sourceId")
    private String sourceId;
    
    /**
     * The Java field name drops the "is" prefix while the JSON key keeps it; quickTransfer below
     * works the same way.
     */
    @Expose
    @SerializedName(value = "isQuickConnect")
    private boolean quickConnect;

    @Expose
    @SerializedName(value = "ignorePropagation")
    private boolean ignorePropagation;

    @Expose
    @SerializedName(value = "modality")
    private String modality;

    @Expose
    @SerializedName(value = "isQuickTransfer")
    private boolean quickTransfer;

    /**
     * Starts as a fresh ConsumerDetailsOverrideImpl, so it stays non-null unless
     * setConsumerOverrideDetails is handed null.
     */
    @Expose
    @SerializedName(value = "consumerOverrideDetails")
    private ConsumerDetailsOverrideImpl consumerOverrideDetails = new ConsumerDetailsOverrideImpl();

    public void setEngagementId(String engagementId) {
        this.engagementId = engagementId;
    }

    public void setOnDemandSpecialtyId(String onDemandSpecialtyId) {
        this.onDemandSpecialtyId = onDemandSpecialtyId;
    }

    public List<String> getTriageIntakeAnswerList() {
        return triageIntakeAnswerList;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public void setConsumerOverrideDetails(ConsumerDetailsOverrideImpl consumerOverrideDetails) {
        this.consumerOverrideDetails = consumerOverrideDetails;
    }

    public String getPreviousEngagementIdForSpeedPass() {
        return previousEngagementIdForSpeedPass;
    }

    public void setTriageIntakeAnswerList(List<String> triageIntakeAnswerList) {
        this.triageIntakeAnswerList = triageIntakeAnswerList;
    }

    public String getTriageIntakeId() {
        return triageIntakeId;
    }

    public void setIgnorePropagation(boolean ignorePropagation) {
        this.ignorePropagation = ignorePropagation;
    }

    public void setQuickConnect(boolean quickConnect) {
        this.quickConnect = quickConnect;
    }

    public void setModality(String modality) {
        this.modality = modality;
    }

    public String getModality() {
        return modality;
    }

    /**
     * Stores only the encrypted form of the Id, and a null Id clears the field, so
     * getTriageIntakeId returns that string rather than an Id.
     */
    public void setTriageIntakeId(Id triageIntakeId) {
        this.triageIntakeId = triageIntakeId==null ? null : triageIntakeId.getEncryptedId();
    }

    public void setQuickTransfer(boolean quickTransfer) {
        this.quickTransfer = quickTransfer;
    }

    /**
     * Does nothing on null, leaving memberId and accountKey as they were. Both values come from
     * the same getId() result: its encrypted id becomes memberId and its persistent id becomes the
     * account key. A null Id sets both to null.
     */
    public void setConsumerInfo(ConsumerInfo consumerInfo) {
        if (consumerInfo != null) {
            // Throws ClassCastException if the ConsumerInfo implementation does not extend
            // AbsIdEntity.
            AbsIdEntity entity = (AbsIdEntity) consumerInfo;
            Id id = entity.getId();
            this.memberId = id == null ? null : id.getEncryptedId();
            Id accountId = entity.getId();
            this.setAccountKey(accountId == null ? null : accountId.getPersistentId());
        }
    }

    /**
     * Each Topic must extend AbsIdEntity or the cast below throws. Topics whose Id or encrypted id
     * is null are dropped, so topics with ids a, none and c yield [a, c].
     */
    public void setTopicIds(List<? extends Topic> topicList) {
        List<String> topicIds = null;
        if (topicList != null) {
            List<String> encryptedIds = new ArrayList<>();
            for (Topic topic : topicList) {
                Id id = ((AbsIdEntity) topic).getId();
                String encryptedId = id==null ? null : id.getEncryptedId();
                if (encryptedId != null) {
                    encryptedIds.add(encryptedId);
                }
            }
            topicIds = CollectionsKt.toList(encryptedIds);
        }
        // A null topic list is stored as an empty list rather than null, so once this setter has
        // run the topicIds key carries an empty array instead of null.
        this.topicIds = topicIds==null ? new ArrayList<>() : topicIds;
    }

    public void setTransferFromEngagementId(Id transferFromEngagementId) {
        this.transferFromEngagementId = transferFromEngagementId==null ? null : transferFromEngagementId.getEncryptedId();
    }

    // Only accepted disclaimers contribute their ids.
    public void setDisclaimerIds(List<? extends LegalText> disclaimerList) {
        // Unlike setTopicIds, a null input leaves disclaimerIds null instead of empty.
        List<String> disclaimerIds = null;
        if (disclaimerList != null) {
            List<LegalTextImpl> legalTexts = new ArrayList<>();
            // Elements that are not LegalTextImpl are skipped rather than cast, so other LegalText
            // implementations never contribute ids.
            for (Object legalText : disclaimerList) {
                if (legalText instanceof LegalTextImpl) {
                    legalTexts.add((LegalTextImpl) legalText);
                }
            }
            List<LegalTextImpl> acceptedDisclaimers = new ArrayList<>();
            for (LegalTextImpl de : legalTexts) {
                // Keeps an item only when its entity type is exactly "Disclaimer" (case-sensitive,
                // and a null type fails) and it is accepted. For example, an accepted Disclaimer
                // a, an unaccepted Disclaimer b and an accepted item c of another type leave only
                // a.
                if ("Disclaimer".equals(de.getEntityType()) && de.isAccepted()) {
                    acceptedDisclaimers.add(de);
                }
            }
            List<String> encryptedIds = new ArrayList<>();
            for (LegalTextImpl disclaimer : acceptedDisclaimers) {
                Id id = disclaimer.getId();
                // An accepted disclaimer without an Id or encrypted id is dropped, so the result
                // can be shorter than the accepted list.
                String encryptedId = id==null ? null : id.getEncryptedId();
                if (encryptedId != null) {
                    encryptedIds.add(encryptedId);
                }
            }
            disclaimerIds = CollectionsKt.toList(encryptedIds);
        }
        this.disclaimerIds = disclaimerIds;
    }

    public void setPreviousEngagementIdForSpeedPass(String previousEngagementIdForSpeedPass) {
        this.previousEngagementIdForSpeedPass = previousEngagementIdForSpeedPass;
    }

    /**
     * Stored under the JSON key callback, not callbackNumber.
     */
    public void setCallbackNumber(String callbackNumber) {
        this.callback = callbackNumber;
    }

    public void setOtherTopic(String otherTopic) {
        this.otherTopic = otherTopic;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setShareHealthSummary(boolean shareHealthSummary) {
        this.shareHealthSummary = shareHealthSummary;
    }

    /**
     * Stored under the JSON key sourceId.
     */
    public void setVisitSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
