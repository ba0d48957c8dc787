/*
 * Describes a biological sex by a code, a display text and a symbol, mapped from JSON by Gson. The
 * code and text are final and set only through the constructor.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.BiologicalSex;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class BiologicalSexImpl extends AbsHashableEntity implements BiologicalSex {

    @Expose
    @SerializedName("genderEnum")
    private final String gender;

    @Expose
    @SerializedName("genderText")
    private final String genderText;

    @Expose
    @SerializedName("genderSymbol")
    private String genderSymbol;

    public BiologicalSexImpl() {
        // Default used when no values are supplied: the code UNKNOWN with empty text and symbol.
        this("UNKNOWN", "", "");
    }

    public BiologicalSexImpl(final String gender, final String genderText, final String genderSymbol) {
        super();
        this.gender = gender;
        this.genderText = genderText;
        this.genderSymbol = genderSymbol;
    }

    @SuppressWarnings("unused")
    public static final class Companion {
        private Companion() {}
    }

    @SuppressWarnings("WeakerAccess")
    public static final Companion COMPANION = new Companion();

    @SuppressWarnings("WeakerAccess")
    public static final AbsParcelableEntity.Creator<BiologicalSexImpl> CREATOR = new AbsParcelableEntity.Creator<>(BiologicalSexImpl.class);

    @Override
    public String getGender() {
        return this.gender;
    }

    /**
     * Gets the genderSymbol.
     *
     * @return the genderSymbol
     */
    @Override
    public String getGenderSymbol() {
        return this.genderSymbol;
    }

    @Override
    public String getGenderText() {
        return this.genderText;
    }

    @Override
    public Object[] getHashable() {
        // Only the gender code goes into the hashable array, so two instances with the same code
        // but different text or symbol give equal arrays.
        return new Object[] { this.getGender() };
    }

    @Override
    public String getName() {
        // The display name is the gender text, not the code.
        return this.getGenderText();
    }
}
