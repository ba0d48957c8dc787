package com.taldavo.sdk.entity;

/**
 * Entity object for language.
 */
public interface Language extends SDKEntity {
    String getName();
}
