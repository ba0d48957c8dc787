package com.taldavo.sdk.entity;

/**
 * Entity object for visit modality.
 */
public interface VisitModality extends SDKEntity {
    String getLocalizedDisplayName();
    String getModalityType();
}
