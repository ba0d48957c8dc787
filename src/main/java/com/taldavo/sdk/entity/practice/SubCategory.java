package com.taldavo.sdk.entity.practice;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for sub category.
 */
public interface SubCategory extends SDKEntity {
    String getName();
    int getPracticeCount();
}
