/*
 * Pairs a provider's ProviderInfo with the list of dates of its open appointment slots.
 */
package com.taldavo.sdk.entity.provider;

import com.taldavo.sdk.entity.SDKEntity;
import java.util.Date;
import java.util.List;

/**
 * Entity object for available provider.
 */
public interface AvailableProvider extends SDKEntity {
    ProviderInfo getProviderInfo();
    List<Date> getAvailableAppointmentTimeSlots();
}
