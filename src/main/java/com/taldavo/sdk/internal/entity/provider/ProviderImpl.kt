package com.taldavo.sdk.internal.entity.provider

import com.taldavo.sdk.entity.SDKLocalDate
import com.taldavo.sdk.entity.provider.Provider
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.LanguageImpl
import com.taldavo.sdk.internal.entity.legal.LegalTextImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class ProviderImpl() : ProviderInfoImpl(), Provider {

    @Expose
    @SerializedName("internship")
    override var internship: String? = null

    @Expose
    @SerializedName("residency")
    override var residency: String? = null

    @Expose
    @SerializedName("fellowships")
    override var fellowships: String? = null

    @Expose
    @SerializedName("isPCP")
    override var isPCP: Boolean = false

    @Expose
    @SerializedName("totalRatings")
    override var totalRatings: Int = 0

    @Expose
    @SerializedName("yearsExperience")
    override var yearsExperience: Int = 0

    @Expose
    @SerializedName("appointmentDuration")
    override var appointmentDuration: Int = 0

    @Expose
    @SerializedName("deferredBillingEnabled")
    override var isDeferredBillingEnabled: Boolean = false

    @Expose
    @SerializedName("deferredBillingText")
    override var deferredBillingText: String? = null

    @Expose
    @SerializedName("canAcceptSecureMessage")
    override var canAcceptSecureMessage: Boolean = false

    /**
     * Raw year text as sent; callers read it through the derived graduatingYear instead.
     */
    @Expose
    @SerializedName("graduatingYear")
    private var graduatingYearText: String? = null

    @Expose
    @SerializedName("legalText")
    override var legalText: LegalTextImpl? = null

    @Expose
    @SerializedName("boardCertificates")
    override var boardCertificates: List<String>? = null

    @Expose
    @SerializedName("spokenLanguages")
    override var spokenLanguages: List<LanguageImpl>? = null

    @Expose
    @SerializedName("statesLicensedIn")
    override var statesLicensedIn: List<String>? = null

    /**
     * These keep "" when the payload leaves them out, since the no-argument constructor runs the
     * initializers.
     */
    @Expose
    @SerializedName("textGreeting")
    override val textGreeting: String = ""

    @Expose
    @SerializedName("schoolName")
    override val schoolName: String = ""

    /**
     * Null for null or empty text; otherwise the text must be all digits, or toLong throws
     * NumberFormatException on every read.
     */
    override val graduatingYear: SDKLocalDate?
        get() = if (graduatingYearText.isNullOrEmpty()) null else SDKLocalDate.valueOf(graduatingYearText!!.toLong())

    companion object {
        // @JvmField exposes CREATOR as a static field, which Android looks up by reflection when
        // unparcelling.
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(
            ProviderImpl::class.java
        )
    }
}
