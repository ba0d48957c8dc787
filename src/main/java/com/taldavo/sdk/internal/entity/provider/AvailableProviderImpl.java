/*
 * Holds one provider's search result together with the appointment slots it can still offer, both
 * read from JSON by Gson through the exposed fields. Slots are kept as the raw strings received
 * and become Date values only when getAvailableAppointmentTimeSlots converts them.
 */
package com.taldavo.sdk.internal.entity.provider;

import com.taldavo.sdk.entity.provider.AvailableProvider;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.util.ValidationUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * {@link AvailableProvider} implementation: a provider together with its available appointment time slots.
 */
public final class AvailableProviderImpl extends AbsSDKEntity implements AvailableProvider {

    public static final AbsParcelableEntity.Creator<AvailableProviderImpl> CREATOR = new AbsParcelableEntity.Creator<>(AvailableProviderImpl.class);

    /**
     * Starts as an empty ProviderInfoImpl, so the getter has an object even when the response
     * lacks this key.
     */
    @Expose
    @SerializedName("providerSearchResult")
    private final ProviderInfoImpl providerInfo = new ProviderInfoImpl();

    @Expose
    @SerializedName("availableAppointmentTimeSlots")
    private List<String> availableAppointmentTimeSlots = new ArrayList<>();

    @Override
    public ProviderInfoImpl getProviderInfo() {
        return providerInfo;
    }

    @Override
    public List<Date> getAvailableAppointmentTimeSlots() {
        // Builds a fresh list on every call, with one parsed Date per stored string in the same
        // order; an empty slot list gives an empty result, and edits to the returned list leave
        // the stored strings untouched.
        List<Date> availableAppointmentsList = new ArrayList<>();
        for (String availableStr : availableAppointmentTimeSlots) {
            availableAppointmentsList.add(ValidationUtils.parseDate(availableStr));
        }
        return availableAppointmentsList;
    }

}
