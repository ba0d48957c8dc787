package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.Language;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

/**
 * Entity class for a language.
 */
public final class LanguageImpl extends AbsHashableEntity implements Language {

    public static final AbsParcelableEntity.Creator<LanguageImpl> CREATOR = new AbsParcelableEntity.Creator<>(LanguageImpl.class);

    @SuppressWarnings({"unused", "RedundantSuppression"})
    @SerializedName("resourceKey")
    @Expose
    private String resourceKey;

    @SuppressWarnings({"unused", "RedundantSuppression"})
    @SerializedName("value")
    @Expose
    private final String value;

    /**
     * Instances built by this constructor start with an empty name rather than null, so getName
     * and NameComparator have a string to work with unless parsing assigns otherwise.
     */
    public LanguageImpl() {
        value = "";
    }

    public final String getResourceKey() {
        return resourceKey;
    }



    @Override
    public String getName() {
        return value;
    }



    /**
     * For internal use only. Returns the objects that should be used to generate the {@link #hashCode()} for this object.
     *
     * @return the fields to use for generating the value of {@link #hashCode()} for this object.
     */
    @Override
    public Object[] getHashable() {
        // Only resourceKey feeds the hash, so two languages with the same key but different
        // display names hash alike.
        return new Object[]{
                resourceKey
        };
    }

    /**
     * Orders languages alphabetically by display name; a null name on either side throws
     * NullPointerException from String.compareTo.
     */
    public static final class NameComparator implements Comparator<Language> {

        @Override
        public int compare(final Language language, final Language other) {
            return language.getName().compareTo(other.getName());
        }
    }
}
