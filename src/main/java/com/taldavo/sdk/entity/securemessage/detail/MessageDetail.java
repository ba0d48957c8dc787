/*
 * Extends the secure message accessors with the full content of one opened message: its sender,
 * recipients, body as both a String and a Spanned, attachments with a count, and reply and
 * thread-open flags.
 */
package com.taldavo.sdk.entity.securemessage.detail;

import android.text.Spanned;
import com.taldavo.sdk.entity.Account;
import com.taldavo.sdk.entity.AttachmentReference;
import com.taldavo.sdk.entity.securemessage.SecureMessage;
import java.util.List;

/**
 * Entity object for message detail.
 */
public interface MessageDetail extends SecureMessage {
    boolean canReply();
    Account getSender();
    int getAttachmentCount();
    List<AttachmentReference> getAttachments();
    String getBody();
    Spanned getBodySpanned();
    boolean getCanReply();
    List<Account> getRecipients();
    String getRecipientsNames();
    boolean isThreadOpen();
}
