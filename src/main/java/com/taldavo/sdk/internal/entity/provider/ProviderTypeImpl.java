package com.taldavo.sdk.internal.entity.provider;

import com.taldavo.sdk.entity.provider.ProviderType;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Contains provider type (specialty) details.
 */
public final class ProviderTypeImpl extends AbsHashableEntity implements ProviderType {

    public static final AbsParcelableEntity.Creator<ProviderTypeImpl> CREATOR = new AbsParcelableEntity.Creator<>(ProviderTypeImpl.class);

    @Expose
    @SerializedName("value")
    private final String value;

    @Expose
    @SerializedName("resourceKey")
    private String resourceKey;

    public ProviderTypeImpl() {
        value = "";
    }

    /**
     * The specialty name comes from the JSON "value" key. It is "" when that key is absent.
     */
    @Override
    public String getName() {
        return value;
    }

    /**
     * Get the resource KEY for the specialty. This is an optional value which may or may not exist.
     *
     * @return the resource KEY or null if it isn't available.
     */
    public final String getResourceKey() {
        return resourceKey;
    }

    /**
     * resourceKey is the hashable state, and the name only where there is no key. Two specialties
     * with the same key but different names give equal arrays.
     */
    @Override
    public Object[] getHashable() {
        return new Object[]{resourceKey, resourceKey == null ? value : null};
    }
}
