package com.taldavo.sdk.internal.entity.practice;

import com.taldavo.sdk.entity.practice.SubCategory;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * {@link SubCategory} implementation
 */
public class SubCategoryImpl extends AbsIdEntity implements SubCategory {

    /**
     * Android rebuilds Parcelable instances through a public static field named CREATOR, so this
     * field name must stay as it is.
     */
    public static final AbsParcelableEntity.Creator<SubCategoryImpl> CREATOR = new AbsParcelableEntity.Creator<>(SubCategoryImpl.class);

    @Expose
    @SerializedName("name")
    private final String name;

    @Expose
    @SerializedName("practiceCount")
    private int practiceCount;

    /**
     * Gives the final name a non-null default, so an instance built without a "name" key returns
     * an empty string rather than null.
     */
    public SubCategoryImpl() {
        name = "";
    }

    /**
     * Get the name of the sub category.
     *
     * @return The name of the sub category.
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Get a count of all practices that belong to this sub category (and it's associated categories and practice locations).
     *
     * @return The count of all practices that belong to this sub category.
     */
    @Override
    public int getPracticeCount() {
        return practiceCount;
    }

}
