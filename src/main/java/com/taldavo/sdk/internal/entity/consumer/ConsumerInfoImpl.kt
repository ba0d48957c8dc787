/*
 * Consumer account data read from JSON: address, member type, legal residence state, brandings,
 * date of birth and email, each bound to its JSON key. The member type is returned as the consumer
 * type, and legal residence doubles as the current location state.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.SDKLocalDate
import com.taldavo.sdk.entity.consumer.ConsumerInfo
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AccountImpl
import com.taldavo.sdk.internal.entity.AddressImpl
import com.taldavo.sdk.internal.entity.StateImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class ConsumerInfoImpl : AccountImpl, ConsumerInfo {

    /**
     * Private setters leave address and brandings to be filled by deserialization or by code in
     * this class.
     */
    @Expose
    @SerializedName("address")
    final override var address: AddressImpl? = null
        private set

    @Expose
    @SerializedName("memberType")
    private var memberType: String? = null

    @Expose
    @SerializedName("legalResidence")
    private var legalResidence: StateImpl? = null

    @Expose
    @SerializedName("brandings")
    final override var brandings: ArrayList<String>? = null
        private set

    /**
     * Holds the raw "dob" JSON value; it stays empty until deserialization overwrites it, which
     * makes dob null.
     */
    @Expose
    @SerializedName("dob")
    private val dobString: String = ""

    /**
     * dobString is parsed as a Long on every read; an empty value gives null, and any other
     * value that is not numeric throws NumberFormatException.
     */
    override val dob: SDKLocalDate?
        get() = if (dobString.isEmpty()) null else SDKLocalDate.valueOf(dobString.toLong())

    @Expose
    @SerializedName("email")
    override val email: String = ""

    /**
     * Changes the value getCurrentLocationState returns, since both read and write legalResidence.
     */
    open fun setCurrentLocationState(state: StateImpl?) {
        this.legalResidence = state
    }

    override fun getCurrentLocationState(): StateImpl? = legalResidence

    override fun getConsumerType(): String? = this.memberType

    constructor() : super()

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<ConsumerInfoImpl> =
            AbsParcelableEntity.Creator(ConsumerInfoImpl::class.java)
    }
}
