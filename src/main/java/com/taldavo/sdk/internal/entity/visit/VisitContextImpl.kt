/*
 * Collects what is needed to start a visit: server-supplied settings and flags read from JSON,
 * plus choices the app makes through setters, such as topics, triage answers, callback number,
 * guests and modality. copyFromVisit seeds this context from an existing VisitImpl. toVisitRequest
 * gathers the state current at call time into a VisitRequest. Triage questions live in a cache
 * built by getTriageQuestions, and both copying and answer collection depend on that cache already
 * existing.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.VisitModality
import com.taldavo.sdk.entity.consumer.ConsumerDetailsOverride
import com.taldavo.sdk.entity.visit.ConsumerFeedbackQuestion
import com.taldavo.sdk.entity.visit.Topic
import com.taldavo.sdk.entity.visit.VisitContext
import com.taldavo.sdk.exception.FeatureNotEnabledException
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.taldavo.sdk.internal.entity.Id
import com.taldavo.sdk.internal.entity.VisitModalityImpl
import com.taldavo.sdk.internal.entity.consumer.ConsumerDetailsOverrideImpl
import com.taldavo.sdk.internal.entity.consumer.ConsumerInfoImpl
import com.taldavo.sdk.internal.entity.legal.LegalTextImpl
import com.taldavo.sdk.internal.entity.practice.PracticeInfoImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.HashSet

open class VisitContextImpl : AbsSDKEntity(), VisitContext {

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VisitContextImpl::class.java)
    }

    @Expose
    @SerializedName("callback")
    private var callbackNumber: String? = null

    @Expose
    @SerializedName("isQuickConnect")
    private var isQuickConnect: Boolean = false

    @Expose
    @SerializedName("consumerFeedbackQuestion")
    private var consumerFeedbackQuestion: ConsumerFeedbackQuestionImpl? = null

    @Expose
    @SerializedName("weightHeightRequired")
    private var isWeightHeightRequired: Boolean = false

    @Expose
    @SerializedName("patientAddressRequired")
    private var isConsumerAddressRequired: Boolean = false

    private var consumer: VisitConsumer? = null

    private var firstAvailableSearchStartTime: Date? = null

    private var firstAvailableSearchEndTime: Date? = null

    private var proposedCouponCode: String? = null

    private var multipleParticipantsEnabled: Boolean = false

    /**
     * replaceGuestInvitationEmails replaces this set as a whole, while setGuestInvitationEmails
     * refills it in place. As a result, a set handed to the former is changed by the latter.
     */
    private var guestInvitationEmails: HashSet<String> = HashSet()

    private var isFirstAvailableVisit: Boolean = false

    private var eligibilityChecked: Boolean = false

    private var visitId: Id? = null

    /**
     * Starts as a default-constructed override, and both setters take non-null values, so
     * toVisitRequest never passes null here.
     */
    private var consumerOverrideDetails: ConsumerDetailsOverrideImpl = ConsumerDetailsOverrideImpl()

    private var visitSourceId: String = ""

    private var requiresPayment: Boolean = false

    private var originalVisitId: String? = null

    /**
     * Wall-clock milliseconds taken once when the object is constructed; there is no setter.
     */
    private val creationTime: Long = Date().time

    @Expose
    @SerializedName("member")
    var consumerInfo: ConsumerInfoImpl? = null
        private set

    /**
     * Public and writable, unlike the other JSON fields; getHasProvider and toVisitRequest read
     * it.
     */
    @Expose
    @SerializedName("providerId")
    var providerId: String? = null

    private var providerName: String? = null

    @Expose
    @SerializedName("onDemandSpecialtyId")
    private var onDemandSpecialtyId: String? = null

    @Expose
    @SerializedName("engagementId")
    private var engagementId: String? = null

    @Expose
    @SerializedName("requireAddress")
    private var isRequireAddress: Boolean = false

    @Expose
    @SerializedName("canPrescribe")
    private var isCanPrescribe: Boolean = false

    @Expose
    @SerializedName("showTriageQuestions")
    private var showTriageQuestions: Boolean = false

    @Expose
    @SerializedName("showConditionsQuestion")
    private var showConditionsQuestion: Boolean = false

    @Expose
    @SerializedName("showAllergiesQuestion")
    private var showAllergiesQuestion: Boolean = false

    @Expose
    @SerializedName("showMedicationsQuestion")
    private var showMedicationsQuestion: Boolean = false

    @Expose
    @SerializedName("showVitalsQuestion")
    private var showVitalsQuestion: Boolean = false

    @Expose
    @SerializedName("hasHealthHistory")
    private var isHasHealthHistory: Boolean = false

    @Expose
    @SerializedName("requireResidencyCheck")
    private var requireResidencyCheck: Boolean = false

    @Expose
    @SerializedName("practice")
    private var practice: PracticeInfoImpl? = null

    @Expose
    @SerializedName("intakeId")
    private var intakeId: Id? = null

    @Expose
    @SerializedName("modality")
    private var modality: VisitModalityImpl? = null

    /**
     * Null until getTriageQuestions first runs. getRawTriageQuestions exposes it without
     * triggering that build, and copyFromVisit and triageAnswers skip their work while it is null.
     */
    private var triageQuestions: MutableList<TriageQuestionImpl>? = null

    private var shareHealthSummary: Boolean = false

    private var otherTopic: String? = null

    @Expose
    @SerializedName("topics")
    private var topics: MutableList<TopicImpl> = ArrayList()

    @Expose
    @SerializedName("disclaimers")
    private var disclaimers: List<LegalTextImpl> = emptyList()

    @Expose
    @SerializedName("triageQuestionList")
    private var triageQuestionList: List<String>? = emptyList()

    @Expose
    @SerializedName("availableModalities")
    private val availableModalities: MutableSet<VisitModalityImpl> = mutableSetOf()

    fun setVisitId(visitId: Id?) {
        this.visitId = visitId
    }

    open fun setFirstAvailableVisit(firstAvailableVisit: Boolean) {
        this.isFirstAvailableVisit = firstAvailableVisit
    }

    fun setEligibilityChecked(eligibilityChecked: Boolean) {
        this.eligibilityChecked = eligibilityChecked
    }

    fun setMultipleParticipantsEnabled(multipleParticipantsEnabled: Boolean) {
        this.multipleParticipantsEnabled = multipleParticipantsEnabled
    }

    fun setRequiresPayment(requiresPayment: Boolean) {
        this.requiresPayment = requiresPayment
    }

    open fun setQuickConnect(isQuickConnect: Boolean) {
        this.isQuickConnect = isQuickConnect
    }

    fun setConsumer(consumer: VisitConsumer?) {
        this.consumer = consumer
    }

    open fun setProviderName(providerName: String?) {
        this.providerName = providerName
    }

    open fun setProposedCouponCode(proposedCouponCode: String?) {
        this.proposedCouponCode = proposedCouponCode
    }

    open fun setFirstAvailableSearchStartTime(firstAvailableSearchStartTime: Date?) {
        this.firstAvailableSearchStartTime = firstAvailableSearchStartTime
    }

    open fun setFirstAvailableSearchEndTime(firstAvailableSearchEndTime: Date?) {
        this.firstAvailableSearchEndTime = firstAvailableSearchEndTime
    }

    open fun replaceGuestInvitationEmails(invitedEmailsTemp: HashSet<String>) {
        this.guestInvitationEmails = invitedEmailsTemp
    }

    /**
     * Overwrites this context's visit choices with those of oldVisit. It leaves other fields, such
     * as practice, providerId, engagementId and disclaimers, as they are. The old guest emails and
     * triage questions are cast to HashSet and MutableList of TriageQuestionImpl, so other
     * concrete types throw ClassCastException.
     */
    fun copyFromVisit(oldVisit: VisitImpl) {
        setFirstAvailableVisit(oldVisit.isFirstAvailableVisit())
        requireResidencyCheck = oldVisit.isResidencyCheckRequired()
        consumer = oldVisit.getVisitConsumer()
        // The set returned by the old visit is stored as is, without making a copy.
        replaceGuestInvitationEmails(oldVisit.getGuestInvitationEmails() as HashSet<String>)
        getTopics().clear()
        getTopics().addAll(oldVisit.getTopics())
        setOtherTopic(oldVisit.getOtherTopic())
        setCallbackNumber(oldVisit.getCallbackNumber())
        setShareHealthSummary(oldVisit.isShareHealthSummary())
        // Both calls do nothing while this context's triage list is still null. The old questions
        // therefore carry over only if getTriageQuestions has already run on this context.
        triageQuestions?.clear()
        triageQuestions?.addAll(oldVisit.getTriageQuestions() as MutableList<TriageQuestionImpl>)
        onDemandSpecialtyId = oldVisit.getVisitNote()
        setFirstAvailableSearchStartTime(oldVisit.getFirstAvailableSearchStartTime())
        setFirstAvailableSearchEndTime(oldVisit.getFirstAvailableSearchEndTime())
        originalVisitId = oldVisit.getSuggestedTransferTypeValue()
        modality = oldVisit.getModality()
        consumerFeedbackQuestion = oldVisit.getConsumerFeedbackQuestion()
        // Available modalities are reduced to the copied modality alone, or left empty when it is
        // null.
        getAvailableModalities().clear()
        modality?.let {
            getAvailableModalities().add(it)
        }
    }

    /**
     * Keeps topic order. For example, three topics with only the second selected yield a one-item
     * list holding that topic.
     */
    private val selectedTopics: List<Topic>
        get() {
            val result = ArrayList<Topic>()
            for (t in getTopics()) {
                if (t.isSelected) {
                    result.add(t)
                }
            }
            return result
        }

    open fun getIntakeId(): Id? {
        return intakeId
    }

    fun getOnDemandSpecialtyId(): String? {
        return onDemandSpecialtyId
    }

    open fun getEngagementId(): String? {
        return engagementId
    }

    override fun getPractice(): PracticeInfoImpl? {
        return practice
    }

    override fun getAvailableModalities(): MutableSet<VisitModalityImpl> {
        return availableModalities
    }

    override fun getCallbackNumber(): String? {
        return callbackNumber
    }

    override fun getConsumerFeedbackQuestion(): ConsumerFeedbackQuestion? {
        return consumerFeedbackQuestion
    }

    override fun getFirstAvailableSearchEndTime(): Date? {
        return firstAvailableSearchEndTime
    }

    override fun getFirstAvailableSearchStartTime(): Date? {
        return firstAvailableSearchStartTime
    }

    /**
     * Returns the live set, so a caller changing it directly bypasses the multiple-participants
     * check in setGuestInvitationEmails.
     */
    override fun getGuestInvitationEmails(): HashSet<String> {
        return guestInvitationEmails
    }

    /**
     * Derived from onDemandSpecialtyId, not from any stored configuration object; null and empty
     * both give false.
     */
    override fun getHasFirstAvailableConfiguration(): Boolean {
        return !onDemandSpecialtyId.isNullOrEmpty()
    }

    /**
     * Reads the public providerId, so this turns true as soon as a caller assigns a non-empty id.
     */
    override fun getHasProvider(): Boolean {
        return !providerId.isNullOrEmpty()
    }

    override fun getLegalTexts(): List<LegalTextImpl> {
        return disclaimers
    }

    override fun getModality(): VisitModality? {
        return modality
    }

    override fun getOtherTopic(): String? {
        return otherTopic
    }

    override fun getProposedCouponCode(): String? {
        return proposedCouponCode
    }

    override fun getProviderName(): String? {
        return providerName
    }

    override fun getShowAllergiesQuestion(): Boolean {
        return showAllergiesQuestion
    }

    override fun getShowConditionsQuestion(): Boolean {
        return showConditionsQuestion
    }

    override fun getShowMedicationsQuestion(): Boolean {
        return showMedicationsQuestion
    }

    override fun getShowVitalsQuestion(): Boolean {
        return showVitalsQuestion
    }

    override fun getTopics(): MutableList<TopicImpl> {
        return topics
    }

    /**
     * Returns the cached mutable list itself, so answers set on its items are what triageAnswers
     * and toVisitRequest later read. A null triageQuestionList gives an empty list, and texts
     * ["A", "B"] give two questions in that order. Once the cache exists, later changes to
     * triageQuestionList are not picked up.
     */
    override fun getTriageQuestions(): List<TriageQuestionImpl> {
        // Built lazily from the raw question texts on first access
        if (triageQuestions == null) {
            triageQuestions = ArrayList()
            triageQuestionList?.let { questionList ->
                for (s in questionList) {
                    val triageQuestion = TriageQuestionImpl()
                    triageQuestion.setQuestion(s)
                    triageQuestions?.add(triageQuestion)
                }
            }
        }
        return triageQuestions as MutableList<TriageQuestionImpl>
    }

    override fun getVisitSourceId(): String {
        return visitSourceId
    }

    /**
     * An appointment is recognised only by a non-empty engagement id. Subclasses can change that
     * through the open hasEngagementId or getEngagementId.
     */
    override fun hasAppointment(): Boolean {
        return hasEngagementId()
    }

    open fun hasEngagementId(): Boolean {
        return !getEngagementId().isNullOrEmpty()
    }

    open fun isShowTriageQuestions(): Boolean {
        return showTriageQuestions
    }

    override fun isCanPrescribe(): Boolean {
        return isCanPrescribe
    }

    override fun isConsumerAddressRequired(): Boolean {
        return isConsumerAddressRequired
    }

    override fun isFirstAvailableVisit(): Boolean {
        return isFirstAvailableVisit
    }

    override fun isHasHealthHistory(): Boolean {
        return isHasHealthHistory
    }

    override fun isQuickConnect(): Boolean {
        return isQuickConnect
    }

    override fun isRequireAddress(): Boolean {
        return isRequireAddress
    }

    override fun isShareHealthSummary(): Boolean {
        return shareHealthSummary
    }

    override fun isWeightHeightRequired(): Boolean {
        return isWeightHeightRequired
    }

    fun getOriginalVisitId(): String? {
        return originalVisitId
    }

    fun getCreationTime(): Long {
        return creationTime
    }

    fun getVisitId(): Id? {
        return visitId
    }

    /**
     * Returns an empty list until getTriageQuestions has built the cache, even if the JSON held
     * questions. Null answers are skipped, so answers "yes", null, "no" give ["yes", "no"].
     */
    val triageAnswers: List<String>
        get() {
            val triageList = ArrayList<String>()
            this.triageQuestions?.let {
                for (q in getTriageQuestions()) {
                    if (q.answer != null) {
                        triageList.add(q.answer!!)
                    }
                }
            }
            return triageList
        }

    fun getRawTriageQuestions(): List<TriageQuestionImpl>? {
        return triageQuestions
    }

    fun getConsumer(): VisitConsumer? {
        return consumer
    }

    /**
     * Topic ids come from selected topics only. Triage answers are empty unless getTriageQuestions
     * ran earlier. visitId is sent as the engagement to transfer from. A null modality or modality
     * type leaves the request's modality unset.
     */
    fun toVisitRequest(): VisitRequest {
        val visitRequest = VisitRequest()
        visitRequest.setShareHealthSummary(isShareHealthSummary())
        visitRequest.setOtherTopic(getOtherTopic())
        visitRequest.setTopicIds(selectedTopics)
        visitRequest.setCallbackNumber(getCallbackNumber())
        visitRequest.setTriageIntakeAnswerList(triageAnswers)
        visitRequest.setConsumerInfo(consumerInfo)
        visitRequest.setProviderId(providerId)
        visitRequest.setEngagementId(getEngagementId())
        visitRequest.setTriageIntakeId(getIntakeId())
        visitRequest.setDisclaimerIds(getLegalTexts())
        visitRequest.setTransferFromEngagementId(getVisitId())
        visitRequest.setOnDemandSpecialtyId(getOnDemandSpecialtyId())
        visitRequest.setConsumerOverrideDetails(consumerOverrideDetails)
        visitRequest.setVisitSourceId(getVisitSourceId())
        visitRequest.setQuickConnect(isQuickConnect())
        getModality()?.modalityType?.let {
            visitRequest.setModality(it)
        }
        visitRequest.setQuickTransfer(isRequiresPayment())
        return visitRequest
    }

    fun isEligibilityChecked(): Boolean {
        return eligibilityChecked
    }

    fun isRequiresPayment(): Boolean {
        return requiresPayment
    }

    fun getRequireResidencyCheck(): Boolean {
        return requireResidencyCheck
    }

    override fun setCallbackNumber(callbackNumber: String?) {
        this.callbackNumber = callbackNumber
    }

    /**
     * Both override setters cast to ConsumerDetailsOverrideImpl, so any other implementation
     * throws ClassCastException.
     */
    override fun setConsumerDetailsOverride(consumerDetailsOverride: ConsumerDetailsOverride) {
        this.consumerOverrideDetails = consumerDetailsOverride as ConsumerDetailsOverrideImpl
    }

    override fun setConsumerOverrideDetails(consumerDetailsOverride: ConsumerDetailsOverride) {
        this.consumerOverrideDetails = consumerDetailsOverride as ConsumerDetailsOverrideImpl
    }

    /**
     * Throws unless setMultipleParticipantsEnabled(true) was called earlier. The current set is
     * cleared and refilled in place, so an empty argument removes all guests.
     */
    @Throws(FeatureNotEnabledException::class)
    override fun setGuestInvitationEmails(guestInvitationEmails: Set<String>) {
        if (!multipleParticipantsEnabled) {
            throw FeatureNotEnabledException("multiple video participants feature not enabled")
        }
        getGuestInvitationEmails().clear()
        getGuestInvitationEmails().addAll(guestInvitationEmails)
    }

    /**
     * Delegates to the open setQuickConnect, so a subclass override of it also applies here.
     */
    override fun setIsQuickConnect(isQuickConnect: Boolean) {
        setQuickConnect(isQuickConnect)
    }

    /**
     * A null modality is stored as null. A non-null modality that is not a VisitModalityImpl
     * throws ClassCastException.
     */
    override fun setModality(modality: VisitModality?) {
        this.modality = modality as VisitModalityImpl?
    }

    override fun setOtherTopic(otherTopic: String?) {
        this.otherTopic = otherTopic
    }

    override fun setShareHealthSummary(shareHealthSummary: Boolean) {
        this.shareHealthSummary = shareHealthSummary
    }

    override fun setVisitSourceId(visitSourceId: String) {
        this.visitSourceId = visitSourceId
    }

    /**
     * Gives the same value as isShowTriageQuestions. Routing through that open method lets a
     * subclass override both at once.
     */
    override fun showTriageQuestions(): Boolean {
        return isShowTriageQuestions()
    }

}
