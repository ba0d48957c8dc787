/*
 * Holds a provider's profile as deserialized by Gson: each field maps to the JSON key in its
 * @SerializedName, and the getters return the stored values unchanged. The one exception is the
 * graduating year, which is kept as text and parsed into an SDKLocalDate on each call. The class
 * extends ProviderInfoImpl and exposes a CREATOR built by AbsParcelableEntity.Creator for this
 * class.
 */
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
    private var internship: String? = null

    @Expose
    @SerializedName("residency")
    private var residency: String? = null

    @Expose
    @SerializedName("fellowships")
    private var fellowships: String? = null

    @Expose
    @SerializedName("isPCP")
    private var isPCP: Boolean = false

    @Expose
    @SerializedName("totalRatings")
    private var totalRatings: Int = 0

    @Expose
    @SerializedName("yearsExperience")
    private var yearsExperience: Int = 0

    @Expose
    @SerializedName("appointmentDuration")
    private var appointmentDuration: Int = 0

    @Expose
    @SerializedName("deferredBillingEnabled")
    private var isDeferredBillingEnabled: Boolean = false

    @Expose
    @SerializedName("deferredBillingText")
    private var deferredBillingText: String? = null

    @Expose
    @SerializedName("canAcceptSecureMessage")
    private var canAcceptSecureMessage: Boolean = false

    /**
     * Stored as the raw JSON text under the key graduatingYear; getGraduatingYear converts it on
     * demand.
     */
    @Expose
    @SerializedName("graduatingYear")
    private var graduatingYearText: String? = null

    @Expose
    @SerializedName("legalText")
    private var legalText: LegalTextImpl? = null

    @Expose
    @SerializedName("boardCertificates")
    private var boardCertificates: List<String>? = null

    @Expose
    @SerializedName("spokenLanguages")
    private var spokenLanguages: List<LanguageImpl>? = null

    @Expose
    @SerializedName("statesLicensedIn")
    private var statesLicensedIn: List<String>? = null

    /**
     * Declared val with an empty-string default, so the class's own code never changes it, and its
     * getter returns an empty string when deserialization leaves the default in place; schoolName
     * below follows the same rule.
     */
    @Expose
    @SerializedName("textGreeting")
    private val textGreeting: String = ""

    @Expose
    @SerializedName("schoolName")
    private val schoolName: String = ""

    /**
     * Null or empty text yields null; otherwise the text must be a whole number, since toLong
     * throws NumberFormatException for text such as "2005a" or "2005.0", and the parsed number
     * goes to SDKLocalDate.valueOf.
     */
    override fun getGraduatingYear(): SDKLocalDate? =
        if (graduatingYearText.isNullOrEmpty()) null else SDKLocalDate.valueOf(graduatingYearText!!.toLong())

    override fun getInternship(): String? = internship
    override fun getResidency(): String? = residency
    override fun getFellowships(): String? = fellowships
    override fun isPCP(): Boolean = isPCP
    override fun getTotalRatings(): Int = totalRatings
    override fun getYearsExperience(): Int = yearsExperience
    override fun getAppointmentDuration(): Int = appointmentDuration
    override fun isDeferredBillingEnabled(): Boolean = isDeferredBillingEnabled
    override fun getDeferredBillingText(): String? = deferredBillingText
    override fun getCanAcceptSecureMessage(): Boolean = canAcceptSecureMessage
    override fun getLegalText(): LegalTextImpl? = legalText
    override fun getBoardCertificates(): List<String>? = boardCertificates
    override fun getSpokenLanguages(): List<LanguageImpl>? = spokenLanguages
    override fun getStatesLicensedIn(): List<String>? = statesLicensedIn
    override fun getTextGreeting(): String = textGreeting
    override fun getSchoolName(): String = schoolName
    /**
     * Unlike getCanAcceptSecureMessage, which returns the deserialized field, this calls the
     * Provider interface's default implementation, so the two can be computed differently.
     */
    override fun canAcceptSecureMessage(): Boolean = Provider.DefaultImpls.canAcceptSecureMessage(this)

    companion object {
        // @JvmField publishes CREATOR as a static field, which is where Android looks up a
        // Parcelable's creator.
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(
            ProviderImpl::class.java
        )
    }
}
