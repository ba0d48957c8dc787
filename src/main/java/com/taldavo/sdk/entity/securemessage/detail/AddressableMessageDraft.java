package com.taldavo.sdk.entity.securemessage.detail;

/**
 * Entity object for addressable message draft.
 */
public interface AddressableMessageDraft extends MessageDraft {
    void clearRecipientDetails();
    SecureMessageContact getRecipientContact();
    void setRecipientContact(SecureMessageContact contact);
}
