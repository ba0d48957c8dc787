/*
 * Legal notice with a title, an entity type and a required flag; only its accepted state can be
 * changed.
 */
package com.taldavo.sdk.entity.legal;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for legal text.
 */
public interface LegalText extends SDKEntity {
    String getTitle();
    boolean isRequired();
    boolean isAccepted();
    void setAccepted(boolean accepted);
    String getEntityType();
}
