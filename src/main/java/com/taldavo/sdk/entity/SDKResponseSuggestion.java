package com.taldavo.sdk.entity;

/**
 * Entity object for the suggestion an SDK error carries.
 */
public interface SDKResponseSuggestion extends SDKEntity {
    String getDescription();
    String getSDKSuggestion();
    String getSuggestion();
    String getTitle();
}
