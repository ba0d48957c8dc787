/*
 * Carries an appointment update: the appointment being changed and an optional phone number sent
 * under the JSON key initiatorOverridePhoneNumber. A CREATOR built from the class lets instances
 * be rebuilt from a parcel.
 */
package com.taldavo.sdk.internal.entity.consumer

import com.taldavo.sdk.entity.consumer.AppointmentUpdateRequest
import com.taldavo.sdk.entity.visit.Appointment
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import com.taldavo.sdk.internal.entity.visit.AppointmentImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class AppointmentUpdateRequestImpl : AbsSDKEntity(), AppointmentUpdateRequest {
    override var appointment: Appointment? = null
        set(value) {
            // Only AppointmentImpl instances can be stored here; passing any other Appointment
            // implementation makes this cast throw.
            field = value as AppointmentImpl
        }
    @Expose @SerializedName("initiatorOverridePhoneNumber") override var initiatorOverridePhoneNumber: String? = null

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<AppointmentUpdateRequestImpl> =
            AbsParcelableEntity.Creator(AppointmentUpdateRequestImpl::class.java)
    }
}
