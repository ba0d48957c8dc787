/*
 * Read-only model of a platform type: a name and a localized display name, keyed as "name" and
 * "localizedDisplayName". No code in the class assigns either field, so both stay null unless they
 * are set from outside it, for example by Gson from those keys.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.PlatformType;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of <code>PlatformType</code> model.
 *
 */
public final class PlatformTypeImpl extends AbsSDKEntity implements PlatformType {

    public static final Companion Companion = new Companion();

    /**
     * Android's Parcelable mechanism looks up this CREATOR field by name to rebuild instances of
     * this class.
     */
    @SuppressWarnings("unused")
    public static final AbsParcelableEntity.Creator<PlatformTypeImpl> CREATOR = new AbsParcelableEntity.Creator<>(PlatformTypeImpl.class);

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("localizedDisplayName")
    private String localizedDisplayName;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLocalizedDisplayName() {
        return localizedDisplayName;
    }

    /**
     * Companion holder with no members of its own.
     */
    public static final class Companion {
        private Companion() {}
    }
}
