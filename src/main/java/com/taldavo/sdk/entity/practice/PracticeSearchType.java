package com.taldavo.sdk.entity.practice;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for practice search type.
 */
public interface PracticeSearchType extends SDKEntity {
    String getType();
    String getLabel();
}
