/*
 * Kotlin var properties here reach Java as getter and setter pairs, which AbsConsumerUpdate and
 * DependentUpdate redeclare for the middle name fields. Brandings can be replaced as a whole
 * through the nullable list or added to with addBranding and addBrandings.
 */
package com.taldavo.sdk.entity.consumer

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.SDKLocalDate

/**
 * Entity object for the fields shared by consumer and dependent updates.
 */
interface BaseConsumerUpdate : SDKEntity {
    var firstName: String?
    var lastName: String?
    var middleInitial: String?
    var middleName: String?
    var dob: SDKLocalDate?
    var gender: String?
    var genderIdentityKey: String?
    var brandings: MutableList<String>?
    fun addBranding(branding: String)
    fun addBrandings(brandings: List<String>)
    fun isEditable(fieldName: String): Boolean
    fun isPropertyProtected(fieldName: String): Boolean
    fun setSdkUserId(sdkUserId: String)
    fun setSourceId(sourceId: String)
}
