/*
 * Holds the entries a provider recorded for a visit, as read from JSON through the Gson field
 * names below. The ProviderEntries getters hand these entries out unchanged. Only getNotesSpanned
 * does any work, turning the HTML notes into styled text.
 */
package com.taldavo.sdk.internal.entity.visit

import android.text.Html
import android.text.Spanned
import com.taldavo.sdk.entity.visit.ProviderEntries
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class ProviderEntriesImpl : AbsSDKEntity(), ProviderEntries {

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(ProviderEntriesImpl::class.java)
    }

    @Expose
    @SerializedName("notes")
    private val notes: String? = null

    /**
     * The lists stay null when the JSON leaves them out. The sets below start empty instead, so in
     * that case their getters return an empty set.
     */
    @Expose
    @SerializedName("followUpAgendaItems")
    private val agendaItemFollowUps: List<AgendaItemFollowUpImpl>? = null

    @Expose
    @SerializedName("postVisitFollowUpItems")
    private val postVisitFollowUpItems: List<PostVisitFollowUpItemImpl>? = null

    @Expose
    @SerializedName("labOrders")
    private val labOrders: List<LabOrderImpl>? = null

    @Expose
    @SerializedName("prescriptions")
    private val prescriptions: Set<VisitRxImpl> = emptySet()

    @Expose
    @SerializedName("procedures")
    private val procedures: Set<VisitProcedureImpl> = emptySet()

    @Expose
    @SerializedName("diagnoses")
    private val diagnoses: Set<VisitDiagnosisImpl> = emptySet()

    override fun getAgendaItemFollowUps(): List<AgendaItemFollowUpImpl>? {
        return agendaItemFollowUps
    }

    override fun getDiagnoses(): Set<VisitDiagnosisImpl> {
        return diagnoses
    }

    override fun getLabOrders(): List<LabOrderImpl>? {
        return labOrders
    }

    override fun getNotes(): String? {
        return notes
    }

    /**
     * Null or empty notes give an empty Spanned rather than null. Otherwise the notes are trimmed
     * before parsing, so "  <b>Rest</b>\n" becomes a bold "Rest" with no trailing line break.
     */
    override fun getNotesSpanned(): Spanned {
        return if (notes.isNullOrEmpty()) {
            Html.fromHtml("")
        } else {
            Html.fromHtml(notes.trim())
        }
    }

    override fun getPostVisitFollowUpItems(): List<PostVisitFollowUpItemImpl>? {
        return postVisitFollowUpItems
    }

    override fun getPrescriptions(): Set<VisitRxImpl> {
        return prescriptions
    }

    override fun getProcedures(): Set<VisitProcedureImpl> {
        return procedures
    }
}
