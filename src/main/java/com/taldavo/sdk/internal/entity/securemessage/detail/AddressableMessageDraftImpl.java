/*
 * Holds a message draft addressed to one contact, keeping the chosen contact alongside the
 * encrypted sender id and recipient name that the draft superclass stores. Every path that changes
 * the recipient goes through updateRecipient, which derives both superclass fields from the
 * contact. The contact itself is Gson-serialized under "recipientContact".
 */
package com.taldavo.sdk.internal.entity.securemessage.detail;

import android.content.Context;

import com.taldavo.sdk.entity.securemessage.detail.AddressableMessageDraft;
import com.taldavo.sdk.entity.securemessage.detail.SecureMessageContact;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressableMessageDraftImpl extends MessageDraftImpl implements AddressableMessageDraft {

    public static final AbsParcelableEntity.Creator<AddressableMessageDraftImpl> CREATOR = new AbsParcelableEntity.Creator<>(AddressableMessageDraftImpl.class);
    @SerializedName("recipientContact")
    private SecureMessageContactImpl recipientContact;

    public AddressableMessageDraftImpl(Context context,
            MessageDetailImpl msg,
            String secureMessageAction,
            List<String> attachmentFormats,
            int attachmentMax) {
        super(context, msg, secureMessageAction, attachmentFormats, attachmentMax, true);
    }

    private void updateRecipient(SecureMessageContactImpl contact) {
        // The encrypted id is read only when both the contact and its id are non-null. A contact
        // without an id therefore clears the id while still setting the name.
        setEncryptedSenderId(contact != null && contact.getId() != null ? contact.getId().getEncryptedId() : null);
        setRecipientName(contact != null ? contact.getName() : null);
        recipientContact = contact;
    }

    @Override
    public void clearRecipientDetails() {
        // Passing null here already nulls both superclass fields through updateRecipient, and the
        // two setters after it write the same nulls again.
        setRecipientContact(null);
        setEncryptedSenderId(null);
        setRecipientName(null);
    }

    @Override
    public SecureMessageContact getRecipientContact() {
        return recipientContact;
    }

    @Override
    public void setRecipientContact(SecureMessageContact contact) {
        // The cast means a SecureMessageContact of any other implementation throws
        // ClassCastException, while null passes the cast and clears the recipient.
        updateRecipient((SecureMessageContactImpl) contact);
    }
}
