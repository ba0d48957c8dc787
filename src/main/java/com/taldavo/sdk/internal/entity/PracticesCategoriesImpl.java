package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.PracticesCategories;
import com.taldavo.sdk.internal.entity.practice.CategoryImpl;
import com.taldavo.sdk.internal.entity.practice.PracticeImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.collections.EmptyList;

/**
 * An entity containing a {@link List} of {@link PracticeImpl}s and a {@link List} of {@link CategoryImpl}s.
 */
public final class PracticesCategoriesImpl extends AbsHashableEntity implements PracticesCategories {
    public static final AbsParcelableEntity.Creator<PracticesCategoriesImpl> CREATOR = new AbsParcelableEntity.Creator<>(PracticesCategoriesImpl.class);

    /**
     * Defaults to Kotlin's shared read-only empty list, so getPractices returns an empty list
     * rather than null when parsing leaves the field untouched.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    @SerializedName("practices")
    @Expose
    private List<PracticeImpl> practices = (List<PracticeImpl>) (List) EmptyList.INSTANCE;


    /**
     * Initialized from practices, so this declaration must stay below it; both fields then share
     * the same empty list until the "categories" key replaces it.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    @SerializedName("categories")
    @Expose
    private List<CategoryImpl> categories = (List<CategoryImpl>) (List) practices;

    /**
     * @return A {@link List} of {@link CategoryImpl}s.
     */
    @Override
    public List<CategoryImpl> getCategories() {
        return categories;
    }


    /**
     * For internal use only. Returns the objects that should be used to generate the {@link #hashCode()} for this object.
     *
     * @return the fields to use for generating the value of {@link #hashCode()} for this object.
     */
    @Override
    public Object[] getHashable() {
        // Both lists feed the hash, so element order and contents both matter.
        return new Object[]{
                getCategories(),
                getPractices()
        };
    }

    @Override
    public List<PracticeImpl> getPractices() {
        return practices;
    }
}
