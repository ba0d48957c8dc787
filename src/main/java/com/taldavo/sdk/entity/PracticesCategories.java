/*
 * Pairs practice categories with practices. Both lists use "? extends", so callers can read
 * elements but cannot add any except null.
 */
package com.taldavo.sdk.entity;

import com.taldavo.sdk.entity.practice.Category;
import com.taldavo.sdk.entity.practice.Practice;
import java.util.List;

/**
 * Entity object for practices categories.
 */
public interface PracticesCategories extends SDKEntity {
    List<? extends Category> getCategories();
    List<? extends Practice> getPractices();
}
