/*
 * Declares a title and a description, together with a selected flag that callers change through
 * setSelected.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for topic.
 */
public interface Topic extends SDKEntity {
    String getDescription();
    String getTitle();
    boolean isSelected();
    void setSelected(boolean selected);
}
