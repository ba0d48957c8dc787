/*
 * Read-only category with a title and a list of SubCategory entries, each carrying a practice
 * count.
 */
package com.taldavo.sdk.entity.practice;

import com.taldavo.sdk.entity.SDKEntity;
import java.util.List;

/**
 * Entity object for category.
 */
public interface Category extends SDKEntity {
    String getTitle();
    List<SubCategory> getSubCategories();
}
