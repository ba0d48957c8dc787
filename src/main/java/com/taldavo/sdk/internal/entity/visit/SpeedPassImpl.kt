/*
 * Builds a repeat visit from an earlier one, keeping a chosen provider and first-available
 * configuration next to the inherited visit data. toVisitRequest folds both, together with the
 * earlier visit's id, consumer and modality, into a new VisitRequest. The provider id it sends is
 * derived from selectedProvider, so setSelectedProvider must be called before toVisitRequest.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.practice.FirstAvailableConfiguration
import com.taldavo.sdk.entity.provider.Provider
import com.taldavo.sdk.entity.visit.SpeedPass
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.practice.FirstAvailableConfigurationImpl
import com.taldavo.sdk.internal.entity.provider.ProviderImpl

class SpeedPassImpl : VisitImpl(), SpeedPass {

    private var preferredProviderId: String? = null
    private var firstAvailableConfiguration: FirstAvailableConfigurationImpl? = null
    private var selectedProvider: ProviderImpl? = null

    /**
     * Null when no provider is selected or the selected provider has no id.
     */
    private val providerId: String?
        get() = selectedProvider?.id?.encryptedId

    /**
     * A null assigned provider makes this cast throw instead of returning null.
     */
    override fun getPreviousProvider(): Provider = assignedProvider as Provider

    override fun getVisitNote(): String? = firstAvailableConfiguration?.id?.encryptedId

    override fun setVisitNote(visitNote: String?) {
        preferredProviderId = visitNote
    }

    override fun getSelectedProvider(): Provider? {
        return selectedProvider
    }

    /**
     * The safe cast stores null for any Provider that is not a ProviderImpl, so providerId then
     * becomes null as well.
     */
    override fun setSelectedProvider(provider: Provider?) {
        this.selectedProvider = provider as? ProviderImpl
    }

    override fun getFirstAvailableConfiguration(): FirstAvailableConfiguration? {
        return firstAvailableConfiguration
    }

    override fun setFirstAvailableConfiguration(firstAvailableConfiguration: FirstAvailableConfiguration?) {
        // Likewise, a configuration that is not a FirstAvailableConfigurationImpl is stored as
        // null. That makes getVisitNote, and the specialty id sent by toVisitRequest, null too.
        this.firstAvailableConfiguration = firstAvailableConfiguration as? FirstAvailableConfigurationImpl
    }

    fun toVisitRequest(): VisitRequest {
        val visitRequest = VisitRequest()
        visitRequest.previousEngagementIdForSpeedPass = this.id?.encryptedId
        visitRequest.setAccountKey(this.id?.persistentId)
        visitRequest.setConsumerInfo(this.consumer)
        visitRequest.setProviderId(providerId)
        visitRequest.setOnDemandSpecialtyId(getVisitNote())
        visitRequest.setModality(modality?.modalityType)
        return visitRequest
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(SpeedPassImpl::class.java)
    }
}
