/*
 * Holds one provider search option as a value and a display label, both set by Gson from the
 * exposed fields.
 */
package com.taldavo.sdk.internal.entity.provider;

import com.taldavo.sdk.entity.provider.ProviderSearchType;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Represents the provider search type.
 */
public final class ProviderSearchTypeImpl extends AbsSDKEntity implements ProviderSearchType {

    public static final AbsParcelableEntity.Creator<ProviderSearchTypeImpl> CREATOR = new AbsParcelableEntity.Creator<>(ProviderSearchTypeImpl.class);

    @Expose
    @SerializedName("value")
    private final String value;

    @Expose
    @SerializedName("label")
    private final String label;

    /**
     * Until deserialization replaces them, value defaults to AVAILABLE_NOW and label to empty
     * text, so neither getter returns null for a freshly built instance.
     */
    public ProviderSearchTypeImpl() {
        value = "AVAILABLE_NOW";
        label = "";
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getValue() {
        return value;
    }
}
