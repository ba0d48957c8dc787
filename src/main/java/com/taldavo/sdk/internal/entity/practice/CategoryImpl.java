/*
 * Represents a practice category with a title and its subcategories, as read from JSON. The
 * constructor sets a blank title and Kotlin's shared empty list, so a constructed instance that
 * gets no data returns an empty list, not null, from getSubCategories.
 */
package com.taldavo.sdk.internal.entity.practice;

import com.taldavo.sdk.entity.practice.Category;
import com.taldavo.sdk.entity.practice.SubCategory;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.collections.EmptyList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class CategoryImpl extends AbsIdEntity implements Category {

    public static final Companion Companion = new Companion(null);
    public static final AbsParcelableEntity.Creator<CategoryImpl> CREATOR =
            new AbsParcelableEntity.Creator<>(CategoryImpl.class);

    @SerializedName("title")
    @Expose
    private final String title;

    @SerializedName("subCategories")
    @Expose
    private List<? extends SubCategoryImpl> subCategories;

    public CategoryImpl() {
        title = "";
        // Kotlin's EmptyList is one shared read-only instance, and calling add on it throws
        // UnsupportedOperationException.
        subCategories = (List) EmptyList.INSTANCE;
    }

    /** {@inheritDoc} */
    @Override
    public String getTitle() {
        return title;
    }

    /** {@inheritDoc} */
    @Override
    public List<SubCategory> getSubCategories() {
        // The double cast widens the element type to SubCategory without copying, so callers
        // receive the stored list itself.
        return (List<SubCategory>) (List<?>) subCategories;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
