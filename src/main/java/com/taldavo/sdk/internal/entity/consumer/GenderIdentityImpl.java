/*
 * Holds a gender identity option parsed from JSON as a key and a display text, both final. It
 * hands both values to AbsHashableEntity through getHashable, and its name is the display text.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.GenderIdentity;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Parcelable implementation of GenderIdentity
 */
public final class GenderIdentityImpl extends AbsHashableEntity implements GenderIdentity {

    @Expose
    @SerializedName("genderKey")
    private final String genderKey;

    @Expose
    @SerializedName("genderText")
    private final String genderText;

    /**
     * Empty strings are the defaults when the JSON lacks genderKey or genderText.
     */
    public GenderIdentityImpl() {
        genderKey = "";
        genderText = "";
    }

    @Override
    public String getGenderKey() {
        return genderKey;
    }

    @Override
    public String getGenderText() {
        return genderText;
    }

    /**
     * Builds a new array on each call, with the key first and then the text.
     */
    @Override
    public Object[] getHashable() {
        return new Object[]{getGenderKey(), getGenderText()};
    }

    /**
     * Returns the display text, not the key.
     */
    @Override
    public String getName() {
        return getGenderText();
    }

    public static final AbsParcelableEntity.Creator<GenderIdentityImpl> CREATOR = new AbsParcelableEntity.Creator<>(GenderIdentityImpl.class);

}
