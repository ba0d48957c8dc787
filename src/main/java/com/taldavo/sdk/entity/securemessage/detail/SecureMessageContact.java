/*
 * Declares the read-only name parts and a secure-messaging flag of a person who can be set as a
 * draft's recipient.
 */
package com.taldavo.sdk.entity.securemessage.detail;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for secure message contact.
 */
public interface SecureMessageContact extends SDKEntity {
    boolean acceptsSecureMessage();
    boolean getAcceptsSecureMessage();
    String getFirstName();
    String getLastName();
    String getMiddleInitial();
    String getName();
}
