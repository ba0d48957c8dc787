/*
 * Read-only basic consumer data on top of Account, which Consumer extends. Kotlin vals reach Java
 * as getters, and email is the only non-nullable value here.
 */
package com.taldavo.sdk.entity.consumer

import com.taldavo.sdk.entity.Account
import com.taldavo.sdk.entity.Address
import com.taldavo.sdk.entity.SDKLocalDate
import com.taldavo.sdk.entity.State

/**
 * Entity object for basic consumer info.
 */
interface ConsumerInfo : Account {
    val address: Address?
    val brandings: List<String>?
    val dob: SDKLocalDate?
    val email: String
    fun getCurrentLocationState(): State?
    fun getConsumerType(): String?
}
