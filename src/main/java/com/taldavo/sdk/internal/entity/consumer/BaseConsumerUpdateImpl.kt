/*
 * Base for consumer update payloads. It copies names and brandings from an existing Consumer and
 * keeps a serialized date-of-birth string in step with the typed value. Subclasses supply
 * fieldMap, which maps a field name to the key looked up in protectedFields. isEditable and
 * isPropertyProtected run that lookup only when the source consumer's type is "HP".
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.SDKLocalDate
import com.taldavo.sdk.entity.consumer.BaseConsumerUpdate
import com.taldavo.sdk.entity.consumer.Consumer
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal abstract class BaseConsumerUpdateImpl : AbsSDKEntity, BaseConsumerUpdate {

    @Expose
    @SerializedName("firstName")
    override final var firstName: String? = null

    @Expose
    @SerializedName("lastName")
    override final var lastName: String? = null

    @Expose
    @SerializedName("dob")
    private var dobString: String? = null

    /**
     * Marked transient so only dobString goes out under the "dob" key; the setter rewrites
     * dobString on every assignment, and setting null clears it.
     */
    @Transient
    override var dob: SDKLocalDate? = null
        set(value) {
            field = value
            dobString = value?.toString()
        }

    @Expose
    @SerializedName("gender")
    override var gender: String? = null

    @Expose
    @SerializedName("genderIdentityKey")
    override var genderIdentityKey: String? = null

    @Expose
    @SerializedName("sourceId")
    private var sourceId: String? = null

    @Expose
    @SerializedName("sdkUserId")
    private var sdkUserId: String? = null

    @Expose
    @SerializedName("brandings")
    override var brandings: MutableList<String>? = null
        set(value) {
            // The incoming list is copied into a new ArrayList, so later changes to the caller's
            // list do not reach this request.
            field = if (value == null) null else ArrayList(value)
        }

    var consumer: Consumer? = null
        private set

    var protectedFields: Set<String>? = null
        private set

    constructor() : super()

    /**
     * A null consumer leaves names and brandings null, but protectedFields is still stored.
     */
    constructor(consumer: Consumer?, protectedFields: Set<String>?) {
        this.consumer = consumer
        if (consumer != null) {
            this.firstName = consumer.firstName
            this.lastName = consumer.lastName
            this.brandings = consumer.brandings?.toMutableList()
        }
        this.protectedFields = protectedFields
    }

    abstract val fieldMap: Map<String, String?>

    fun getFieldValue(fieldName: String): String? {
        return fieldMap[fieldName]
    }

    /**
     * Returns the first character as a string, e.g. "Smith" gives "S"; null or "" gives null.
     */
    fun firstChar(s: String?): String? = if (s == null || s.isEmpty()) null else s.substring(0, 1)

    override fun addBranding(branding: String) {
        this.brandings = this.brandings ?: mutableListOf()
        this.brandings?.add(branding)
    }

    override fun addBrandings(brandings: List<String>) {
        this.brandings = this.brandings ?: mutableListOf()
        this.brandings?.addAll(brandings)
    }

    override fun isEditable(fieldName: String): Boolean = this.isPropertyProtected(fieldName)

    // For "HP" consumers, a field whose mapped key is in protectedFields yields false; everything else yields true.
    override fun isPropertyProtected(fieldName: String): Boolean =
        if ("HP" == consumer?.getConsumerType()) {
            // Example: with fieldMap mapping "firstName" to "first_name" and protectedFields
            // {"first_name"}, the result is false; an unmapped field or null protectedFields gives
            // true.
            getFieldValue(fieldName)?.let { protectedFields?.contains(it) != true } ?: true
        } else true

    override fun setSdkUserId(sdkUserId: String) {
        this.sdkUserId = sdkUserId
    }

    override fun setSourceId(sourceId: String) {
        this.sourceId = sourceId
    }

}
