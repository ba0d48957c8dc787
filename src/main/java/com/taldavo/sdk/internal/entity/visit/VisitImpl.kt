/*
 * Holds the state of one visit in two kinds of fields. Server-supplied fields are filled by Gson
 * from JSON under their serialized names. Client-side choices reach the object only through
 * setters and three bulk methods: applyContext copies from a VisitContextImpl, applySpeedPass from
 * a SpeedPassImpl, and copyFromVisit from an earlier VisitImpl. Some answers are worked out on
 * each call instead of stored: the visit type, whether a transfer exists and whether payment is
 * needed. A static CREATOR built by AbsParcelableEntity.Creator is published through the companion
 * object.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.Visit
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.VisitModalityImpl
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl
import com.taldavo.sdk.internal.entity.provider.ProviderImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The class is open, and the bulk methods write the first-available flag, note, provider, cost and
 * feedback question through open setters, so an override in a subclass also sees those writes.
 */
open class VisitImpl : AbsIdEntity(), Visit {
    @Expose
    @SerializedName("memberInitiatedIVRStatus")
    private var memberInitiatedIVRStatus: String? = null

    @Expose
    @SerializedName("hasMemberInitiatedIVR")
    private var hasMemberInitiatedIVR: Boolean = false

    @Expose
    @SerializedName("ivrRetryCount")
    private var ivrRetryCount = 0

    @Expose
    @SerializedName("initiatorEngagementOverridePhone")
    private var initiatorEngagementOverridePhone: String? = null

    @Expose
    @SerializedName("formattedInitiatorEngagementOverridePhone")
    private var formattedInitiatorEngagementOverridePhone: String? = null

    @Expose
    @SerializedName("multiwayVideoEnabled")
    private var multiwayVideoEnabled: Boolean = false

    @Expose
    @SerializedName("conference")
    private var conference: Conference? = null

    @Expose
    @SerializedName("videoInvitesSent")
    private var videoInvitesSent: Int = 0

    private var suggestedTransfer: VisitTransferImpl? = null

    private var declineAndTransfer: VisitTransferImpl? = null

    @Expose
    @SerializedName("chatReport")
    private var chatReport: ChatReportImpl? = null

    @Expose
    @SerializedName("callback")
    private var callbackNumber: String? = null

    @Expose
    @SerializedName("suggestedProviderForAskMeTransfer")
    private var suggestedProviderForAskMeTransfer: Boolean = false

    @Expose
    @SerializedName("possibleFirstAvailableTransferAcceptedByMember")
    private var possibleFirstAvailableTransferAcceptedByMember: Boolean = false

    @Expose
    @SerializedName("suggestedTransferType")
    private var suggestedTransferType: String? = null

    @Expose
    @SerializedName("modality")
    private var modality: VisitModalityImpl? = null

    /**
     * Starts as an empty set, so an absent JSON key leaves the guest list empty instead of null.
     */
    @Expose
    @SerializedName("invitedGuestEmails")
    private var invitedGuestEmails = setOf<String>()

    /**
     * The fields from here through visitConsumer are also unexposed client-side state. They keep
     * these defaults (false, empty list, null) until applyContext, applySpeedPass, copyFromVisit
     * or a setter writes them.
     */
    private var firstAvailableVisit = false
    private var eligibilityChecked = false
    private var residencyCheckRequired = false
    private var topics: List<TopicImpl> = ArrayList()
    private var triageQuestions = listOf<TriageQuestionImpl>()
    private var shareHealthSummary = false
    private var otherTopic: String? = null
    private var visitNote: String? = null
    private var visitConsumer: VisitConsumer? = null

    @Expose
    @SerializedName("sourceId")
    private var sourceId: String? = null

    @Expose
    @SerializedName("consumerFeedbackQuestion")
    private var consumerFeedbackQuestion: ConsumerFeedbackQuestionImpl? = null

    @Expose
    @SerializedName("providerConnectionType")
    private var providerConnectionType: String? = null

    @Expose
    @SerializedName("paidExtensionOffered")
    private var paidExtensionOffered: Boolean = false

    /**
     * Both first-available search times are unexposed even though they sit among exposed fields;
     * only their setters and the bulk methods fill them.
     */
    private var firstAvailableSearchStartTime: Date? = null

    @Expose
    @SerializedName("shortExtensionEntity")
    private var shortExtensionEntity: VisitExtension? = null

    private var firstAvailableSearchEndTime: Date? = null

    @Expose
    @SerializedName("longExtensionEntity")
    private var longExtensionEntity: VisitExtension? = null

    @Expose
    @SerializedName("isVideoCallbackActive")
    private var isVideoCallbackActive: Boolean = false

    @Expose
    @SerializedName("noExtensionEntity")
    private var noExtensionEntity: VisitExtension? = null

    @Expose
    @SerializedName("isVideoCallbackReturnInitiated")
    private var isVideoCallbackReturnInitiated: Boolean = false

    @Expose
    @SerializedName("assignedProvider")
    private var assignedProvider: ProviderImpl? = null

    @Expose
    @SerializedName("isVideoCallbackReturnCanceled")
    private var isVideoCallbackReturnCanceled: Boolean = false

    @Expose
    @SerializedName("providerProxy")
    private var providerProxy: ProviderImpl? = null

    /**
     * Keyed by the keys of the JSON object; stays null when the JSON has no "integrations" key,
     * which is different from an empty map.
     */
    @Expose
    @SerializedName("integrations")
    private var integrations: Map<String, VisitIntegrationImpl>? = null

    @Expose
    @SerializedName("member")
    private var member: ConsumerImpl? = null

    @Expose
    @SerializedName("memberProxy")
    private var memberProxy: ConsumerImpl? = null

    @Expose
    @SerializedName("providerConnected")
    private var providerConnected: Boolean = false

    @Expose
    @SerializedName("finished")
    private var finished: Boolean = false

    @Expose
    @SerializedName("endReason")
    private var endReason: String? = null

    @Expose
    @SerializedName("disposition")
    private var disposition: String? = null

    @Expose
    @SerializedName("providerSuggestEnd")
    private var providerSuggestEnd: Boolean = false

    /**
     * timeRemaining and timeRemainingMilliseconds come from two separate JSON keys and neither is
     * computed from the other; each stays 0 when its key is missing.
     */
    @Expose
    @SerializedName("timeRemaining")
    private var timeRemaining: Long = 0

    @Expose
    @SerializedName("timeRemainingMilliseconds")
    private var timeRemainingMilliseconds: Long = 0

    @Expose
    @SerializedName("hidePatientTimer")
    private var hidePatientTimer: Boolean = false

    @Expose
    @SerializedName("visitCost")
    private var visitCost: VisitCostImpl? = null

    /**
     * Nullable, so a missing queue position reads as null rather than as 0 patients ahead.
     */
    @Expose
    @SerializedName("patientsAheadOfYou")
    private var patientsAheadOfYou: Int? = null

    @Expose
    @SerializedName("tytoLiveStreamingEnabled")
    private var tytoLiveStreamingEnabled: Boolean = false

    @Expose
    @SerializedName("isProviderForManualTransferEligibleForQuickTransfer")
    private var isProviderForManualTransferEligibleForQuickTransfer: Boolean = false

    @Expose
    @SerializedName("isSuggestedProviderEligibleForQuickTransfer")
    private var isSuggestedProviderEligibleForQuickTransfer: Boolean = false

    @Expose
    @SerializedName("providerForManualTransfer")
    private var providerForManualTransfer: ProviderImpl? = null

    @Expose
    @SerializedName("suggestedProviderForTransfer")
    private var suggestedProviderForTransfer: ProviderImpl? = null

    /**
     * The overrides of Visit getters return the concrete Impl types, so code holding a VisitImpl
     * gets ProviderImpl, ConsumerImpl and the others without casting.
     */
    override fun getAssignedProvider(): ProviderImpl? = assignedProvider

    fun getChatReport(): ChatReportImpl? = chatReport

    open fun getConference(): Conference? = conference

    override fun getConsumer(): ConsumerImpl? = member

    override fun getConsumerFeedbackQuestion(): ConsumerFeedbackQuestionImpl? = consumerFeedbackQuestion

    override fun getDeclineAndTransfer(): VisitTransferImpl? = declineAndTransfer

    fun getCallbackNumber() = callbackNumber

    /**
     * Fields named for the member are surfaced under Consumer names. For example, this getter and
     * getHasConsumerInitiatedIVR read memberInitiatedIVRStatus and hasMemberInitiatedIVR.
     */
    override fun getConsumerInitiatedIVRStatus() = memberInitiatedIVRStatus

    override fun getDisposition() = disposition

    override fun getEndReason() = endReason

    fun getFirstAvailableSearchEndTime() = firstAvailableSearchEndTime

    fun getFirstAvailableSearchStartTime() = firstAvailableSearchStartTime

    override fun getFormattedOverridePhoneNumber() = formattedInitiatorEngagementOverridePhone

    fun getGuestInvitationEmails(): Set<String> = invitedGuestEmails

    override fun getHasConsumerInitiatedIVR() = hasMemberInitiatedIVR

    override fun getIVRRetryCount() = ivrRetryCount

    override fun getInitiatorOverridePhoneNumber() = initiatorEngagementOverridePhone

    fun getLongExtension() = longExtensionEntity

    override fun getModality(): VisitModalityImpl? = modality

    fun getOtherTopic() = otherTopic

    override fun getPatientsAheadOfYou() = patientsAheadOfYou

    fun getProviderConnectionType() = providerConnectionType

    fun getProviderForManualTransfer() = providerForManualTransfer

    override fun getSourceId() = sourceId

    fun getSuggestedProviderForTransfer() = suggestedProviderForTransfer

    override fun getSuggestedTransfer(): VisitTransferImpl? = suggestedTransfer

    fun getSuggestedTransferTypeValue() = suggestedTransferType

    fun getTimeRemaining() = timeRemaining

    fun getTimeRemainingMilliseconds() = timeRemainingMilliseconds

    fun getTopics(): List<TopicImpl> = topics

    fun getTriageQuestions() = triageQuestions

    override fun getTytoLiveStreamingEnabled() = tytoLiveStreamingEnabled

    fun getVisitConsumer() = visitConsumer

    override fun getVisitCost() = visitCost

    override fun getVisitIntegrations() = integrations

    open fun getVisitNote(): String? = visitNote

    /**
     * Worked out on each call from isFirstAvailableVisit, so an override of that method changes
     * the type too. A first-available visit reports "ASK_ME"; every other visit reports "DIRECT".
     */
    fun getVisitType(): String = if (isFirstAvailableVisit()) "ASK_ME" else "DIRECT"

    /**
     * Only providerForManualTransfer counts. A visit with a suggestedTransfer or
     * suggestedProviderForTransfer but no manual-transfer provider returns false.
     */
    override fun hasVisitTransfer() = providerForManualTransfer != null

    fun isFinished() = finished

    fun isFirstAvailableTransferAccepted() = possibleFirstAvailableTransferAcceptedByMember

    override fun isFirstAvailableVisit() = firstAvailableVisit

    fun isHidePatientTimer() = hidePatientTimer

    fun isMultiwayVideoEnabled() = multiwayVideoEnabled

    fun isPaidExtensionOffered() = paidExtensionOffered

    fun isProviderConnected() = providerConnected

    fun isProviderQuickTransferEligible() = isProviderForManualTransferEligibleForQuickTransfer

    fun isShareHealthSummary() = shareHealthSummary

    fun isSuggestedProviderForAskMeTransfer() = suggestedProviderForAskMeTransfer

    fun isSuggestedProviderQuickTransferEligible() = isSuggestedProviderEligibleForQuickTransfer

    override fun isVideoCallbackActive() = isVideoCallbackActive

    override fun isVideoCallbackReturnCanceled() = isVideoCallbackReturnCanceled

    override fun isVideoCallbackReturnInitiated() = isVideoCallbackReturnInitiated

    fun isEligibilityChecked() = eligibilityChecked

    fun isResidencyCheckRequired() = residencyCheckRequired

    // A payment method can only be skipped for a free visit that needs no residency check.
    override fun requiresPaymentMethod(): Boolean {
        // Residency check required gives true whatever the cost. Otherwise isFree() must return
        // exactly true to skip payment. A free cost gives true != true, so false. A cost that is
        // not free gives false != true, so true. A null visitCost makes the safe call yield null,
        // and null != true is true.
        return if (residencyCheckRequired) true else getVisitCost()?.isFree() != true
    }

    /**
     * Overwrites each client-side field from the context, including with nulls or empty
     * collections the context holds. The context's collections are stored by reference, so later
     * changes to them, if they are mutable, show up here. Fields filled by Gson are left alone,
     * and unlike copyFromVisit this method does not set visitCost.
     */
    fun applyContext(visitContext: VisitContextImpl) {
        setFirstAvailableVisit(visitContext.isFirstAvailableVisit)
        eligibilityChecked = visitContext.isEligibilityChecked()
        residencyCheckRequired = visitContext.getRequireResidencyCheck()
        visitConsumer = visitContext.getConsumer()
        invitedGuestEmails = visitContext.guestInvitationEmails
        topics = visitContext.topics
        otherTopic = visitContext.otherTopic
        callbackNumber = visitContext.callbackNumber
        shareHealthSummary = visitContext.isShareHealthSummary
        triageQuestions = visitContext.triageQuestions
        setVisitNote(visitContext.getOnDemandSpecialtyId())
        firstAvailableSearchStartTime = visitContext.firstAvailableSearchStartTime
        firstAvailableSearchEndTime = visitContext.firstAvailableSearchEndTime
        // The cast requires the context's feedback question to be a ConsumerFeedbackQuestionImpl
        // or null. Any other implementation throws ClassCastException here, after all the earlier
        // fields have already been overwritten.
        setConsumerFeedbackQuestion(visitContext.consumerFeedbackQuestion as ConsumerFeedbackQuestionImpl?)
    }

    /**
     * Sets only the consumer, note, provider and first-available flag; every other field keeps its
     * current value.
     */
    fun applySpeedPass(speedPass: SpeedPassImpl) {
        // The hard cast throws ClassCastException unless the speed pass consumer is a
        // ConsumerImpl, and a null consumer throws too, because the target type is non-null. The
        // consumer is then wrapped in a new VisitConsumer.
        visitConsumer = VisitConsumer(speedPass.consumer as ConsumerImpl)
        setVisitNote(speedPass.visitNote)
        // The safe cast turns a selected provider that is not a ProviderImpl into null, while the
        // next line sets the flag from the uncast value. With no selected provider,
        // assignedProvider becomes null and firstAvailableVisit true. With a selected
        // ProviderImpl, that provider is assigned and the flag is false.
        setAssignedProvider(speedPass.selectedProvider as? ProviderImpl)
        setFirstAvailableVisit(speedPass.selectedProvider == null)
    }

    /**
     * Copies references, not contents, so afterwards this visit and oldVisit share the same topics
     * list, guest-email set, triage list and VisitConsumer. Unlike applyContext, it also takes the
     * cost and the feedback question. It leaves assignedProvider, both transfers and the other
     * exposed fields untouched.
     */
    fun copyFromVisit(oldVisit: VisitImpl) {
        setFirstAvailableVisit(oldVisit.isFirstAvailableVisit())
        eligibilityChecked = oldVisit.eligibilityChecked
        residencyCheckRequired = oldVisit.residencyCheckRequired
        visitConsumer = oldVisit.visitConsumer
        invitedGuestEmails = oldVisit.invitedGuestEmails
        topics = oldVisit.topics
        otherTopic = oldVisit.otherTopic
        callbackNumber = oldVisit.callbackNumber
        shareHealthSummary = oldVisit.shareHealthSummary
        triageQuestions = oldVisit.triageQuestions
        setVisitNote(oldVisit.getVisitNote())
        firstAvailableSearchStartTime = oldVisit.firstAvailableSearchStartTime
        firstAvailableSearchEndTime = oldVisit.firstAvailableSearchEndTime
        // The cost, note and feedback question are read through oldVisit's getters, so an override
        // on oldVisit decides what is copied. The other fields are read straight from its private
        // state.
        setVisitCost(oldVisit.getVisitCost())
        setConsumerFeedbackQuestion(oldVisit.getConsumerFeedbackQuestion())
    }

    open fun setAssignedProvider(provider: ProviderImpl?) {
        this.assignedProvider = provider
    }

    fun setCallbackNumber(callbackNumber: String?) {
        this.callbackNumber = callbackNumber
    }

    open fun setConsumerFeedbackQuestion(question: ConsumerFeedbackQuestionImpl?) {
        this.consumerFeedbackQuestion = question
    }

    open fun setDeclineAndTransfer(transfer: VisitTransferImpl?) {
        this.declineAndTransfer = transfer
    }

    fun setEligibilityChecked(eligibilityChecked: Boolean) {
        this.eligibilityChecked = eligibilityChecked
    }

    open fun setEndReason(endReason: String?) {
        this.endReason = endReason
    }

    fun setFirstAvailableSearchEndTime(time: Date?) {
        this.firstAvailableSearchEndTime = time
    }

    fun setFirstAvailableSearchStartTime(time: Date?) {
        this.firstAvailableSearchStartTime = time
    }

    /**
     * Open, and all three bulk methods write the flag through it, so an override intercepts each
     * path. The base isFirstAvailableVisit, and through it getVisitType, reads the stored value.
     */
    open fun setFirstAvailableVisit(firstAvailableVisit: Boolean) {
        this.firstAvailableVisit = firstAvailableVisit
    }

    open fun setHasMemberInitiatedIVR(has: Boolean) {
        this.hasMemberInitiatedIVR = has
    }

    fun setOtherTopic(otherTopic: String?) {
        this.otherTopic = otherTopic
    }

    fun setShareHealthSummary(shareHealthSummary: Boolean) {
        this.shareHealthSummary = shareHealthSummary
    }

    open fun setSuggestedTransfer(transfer: VisitTransferImpl?) {
        this.suggestedTransfer = transfer
    }

    fun setSuggestedTransferType(type: String?) {
        this.suggestedTransferType = type
    }

    fun setTopics(topics: List<TopicImpl>) {
        this.topics = topics
    }

    fun setTriageQuestions(triageQuestions: List<TriageQuestionImpl>) {
        this.triageQuestions = triageQuestions
    }

    fun setVisitConsumer(visitConsumer: VisitConsumer?) {
        this.visitConsumer = visitConsumer
    }

    open fun setVisitCost(visitCost: VisitCostImpl?) {
        this.visitCost = visitCost
    }

    /**
     * applyContext, applySpeedPass and copyFromVisit all set the note through this setter, so an
     * override affects each of them.
     */
    open fun setVisitNote(visitNote: String?) {
        this.visitNote = visitNote
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VisitImpl::class.java)
    }
}
