package com.taldavo.sdk.entity.consumer

import com.taldavo.sdk.entity.SDKEntity
import com.taldavo.sdk.entity.visit.Appointment

/**
 * Entity object for an appointment update request.
 */
interface AppointmentUpdateRequest : SDKEntity {
    var appointment: Appointment?
    var initiatorOverridePhoneNumber: String?
}
