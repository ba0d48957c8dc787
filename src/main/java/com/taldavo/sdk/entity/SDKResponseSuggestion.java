package com.taldavo.sdk.entity;

/**
 * Entity object for sdk response suggestion.
 */
public interface SDKResponseSuggestion extends SDKEntity {
    String getDescription();
    String getSDKSuggestion();
    String getSuggestion();
    String getTitle();
}
