/*
 * Maps an insurance subscription record to and from JSON through Gson, where the @Expose fields
 * are read under their @SerializedName keys. Dates are kept as text holding a millisecond count.
 * Getters parse that text into SDKLocalDate, and setPrimarySubscriberDateOfBirth writes it from
 * toDate().time. getHashable hands the base class a fixed list of field values, and CREATOR lets
 * the object be rebuilt from a Parcel.
 */
package com.taldavo.sdk.internal.entity.insurance

import android.text.TextUtils
import com.taldavo.sdk.entity.SDKLocalDate
import com.taldavo.sdk.entity.insurance.HealthPlan
import com.taldavo.sdk.entity.insurance.Relationship
import com.taldavo.sdk.entity.insurance.Subscription
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class SubscriptionImpl : AbsHashableEntity(), Subscription {

    companion object {

        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<SubscriptionImpl> = AbsParcelableEntity.Creator(SubscriptionImpl::class.java)
    }

    @SerializedName("healthPlan")
    @Expose
    private var healthPlan: HealthPlanImpl? = null

    @SerializedName("subscriberId")
    @Expose
    private var subscriberId: String? = null

    @SerializedName("subscriberSuffix")
    @Expose
    private var subscriberSuffix: String? = null

    /**
     * The getters parse the date strings with toLong, so non-numeric text makes them throw
     * NumberFormatException.
     */
    @SerializedName("startDate")
    @Expose
    private var startDate: String? = null

    @SerializedName("endDate")
    @Expose
    private var endDate: String? = null

    /**
     * The JSON key differs from the field name, so JSON "relationshipToSubscriberCode" fills the
     * relationship field.
     */
    @SerializedName("relationshipToSubscriberCode")
    @Expose
    private var relationship: RelationshipImpl? = null

    @SerializedName("primarySubscriberFirstName")
    @Expose
    private var primarySubscriberFirstName: String? = null

    @SerializedName("primarySubscriberLastName")
    @Expose
    private var primarySubscriberLastName: String? = null

    @SerializedName("primarySubscriberDateOfBirth")
    @Expose
    private var primarySubscriberDateOfBirth: String? = null

    /**
     * Has no setter in this class and is left out of getHashable, so it does not change the
     * hashable values.
     */
    @SerializedName("eligibilityResponse")
    @Expose
    private var eligibilityResponse: EligibilityResponse? = null

    override fun getEndDate(): SDKLocalDate? {
        // Null or empty gives null. Otherwise the text is read as the millisecond count that
        // SDKLocalDate.valueOf takes.
        return if (TextUtils.isEmpty(endDate)) {
            null
        } else {
            SDKLocalDate.valueOf(endDate!!.toLong())
        }
    }

    /**
     * Nine values in a fixed order. eligibilityResponse is excluded.
     */
    override fun getHashable(): Array<Any?> {
        return arrayOf(healthPlan, subscriberId, subscriberSuffix, startDate, endDate, relationship, primarySubscriberDateOfBirth,
            primarySubscriberFirstName, primarySubscriberLastName)
    }

    override fun getHealthPlan(): HealthPlan? {
        return healthPlan
    }

    override fun getPrimarySubscriberDateOfBirth(): SDKLocalDate? {
        return if (primarySubscriberDateOfBirth.isNullOrEmpty()) {
            null
        } else {
            SDKLocalDate.valueOf(primarySubscriberDateOfBirth!!.toLong())
        }
    }

    override fun getPrimarySubscriberFirstName(): String? {
        return primarySubscriberFirstName
    }

    override fun getPrimarySubscriberLastName(): String? {
        return primarySubscriberLastName
    }

    override fun getRelationship(): Relationship? {
        return relationship
    }

    override fun getStartDate(): SDKLocalDate? {
        return if (startDate.isNullOrEmpty()) {
            null
        } else {
            SDKLocalDate.valueOf(startDate!!.toLong())
        }
    }

    override fun getSubscriberId(): String? {
        return subscriberId
    }

    override fun getSubscriberSuffix(): String? {
        return subscriberSuffix
    }

    override fun setHealthPlan(healthPlan: HealthPlan) {
        // The hard cast throws ClassCastException for a HealthPlan that is not a HealthPlanImpl.
        this.healthPlan = healthPlan as HealthPlanImpl
    }

    override fun setPrimarySubscriberDateOfBirth(primarySubscriberDateOfBirth: SDKLocalDate) {
        // Stores the text form of Date.getTime, and getPrimarySubscriberDateOfBirth reads it back
        // through valueOf.
        this.primarySubscriberDateOfBirth = primarySubscriberDateOfBirth.toDate().time.toString()
    }

    override fun setPrimarySubscriberFirstName(primarySubscriberFirstName: String?) {
        this.primarySubscriberFirstName = primarySubscriberFirstName
    }

    override fun setPrimarySubscriberLastName(primarySubscriberLastName: String?) {
        this.primarySubscriberLastName = primarySubscriberLastName
    }

    override fun setRelationship(relationship: Relationship?) {
        // Unlike setHealthPlan, as? stores null for a null or non-RelationshipImpl argument
        // instead of throwing.
        this.relationship = relationship as? RelationshipImpl
    }

    override fun setSubscriberId(subscriberId: String?) {
        this.subscriberId = subscriberId
    }

    override fun setSubscriberSuffix(subscriberSuffix: String?) {
        this.subscriberSuffix = subscriberSuffix
    }

    /**
     * Has no override, so it is reachable only through SubscriptionImpl and not through the
     * Subscription type.
     */
    fun getEligibilityResponse(): EligibilityResponse? {
        return eligibilityResponse
    }
}
