/*
 * Wraps the list of providers with open slots returned for a given date, as deserialized by Gson.
 * The date stays a string until getDate parses it through ValidationUtils, so each call parses
 * anew and returns a new Date.
 */
package com.taldavo.sdk.internal.entity.provider;

import com.taldavo.sdk.entity.provider.AvailableProviders;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.util.ValidationUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * {@link AvailableProviders} implementation
 */
public final class AvailableProvidersImpl extends AbsSDKEntity implements AvailableProviders {

    public static final AbsParcelableEntity.Creator<AvailableProvidersImpl> CREATOR = new AbsParcelableEntity.Creator<>(AvailableProvidersImpl.class);
    /**
     * Has no initializer, so this stays null rather than empty unless the response carries the
     * key.
     */
    @Expose
    @SerializedName("futureAvailableProviders")
    private List<AvailableProviderImpl> availableProviders;
    @Expose
    @SerializedName("date")
    private final String date;

    public AvailableProvidersImpl() {
        // The empty default stands until deserialization sets the field.
        date = "";
    }

    /**
     * Get the List of available providers.
     *
     * @return The List of available providers.
     */
    @Override
    public List<AvailableProviderImpl> getAvailableProviders() {
        return availableProviders;
    }

    /**
     * Return the date.
     *
     * @return The date.
     */
    @Override
    public Date getDate() { return ValidationUtils.parseDate(date); }
}
