/*
 * Shared listing fields for inbox and sent entries: body preview, attachment and replied flags,
 * sender name and recipient names, with each subclass supplying its type. Recipients here are
 * plain strings read from "nonMemberRecipients", unlike the account objects in MessageDetailImpl.
 */
package com.taldavo.sdk.internal.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.securemessage.mailbox.MailboxMessage;
import com.taldavo.sdk.internal.entity.securemessage.SecureMessageImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public abstract class MailboxMessageImpl extends SecureMessageImpl implements MailboxMessage {

    public abstract String getType();

    @Expose
    @SerializedName("bodyPreview")
    private String bodyPreview = "";
    @Expose
    @SerializedName("hasAttachment")
    private boolean hasAttachment;
    @Expose
    @SerializedName("isReplied")
    private boolean replied;
    @Expose
    @SerializedName("senderName")
    private String senderName = "";
    @Expose
    @SerializedName("nonMemberRecipients")
    private List<String> recipients = EmptyList.INSTANCE;

    @Override
    public String getBodyPreview() {
        return bodyPreview;
    }

    @Override
    public List<String> getRecipients() {
        return recipients;
    }

    @Override
    public String getRecipientsNames() {
        // Joins with ", " and no limit, so the list is never truncated. For example, ["X","Y"]
        // gives "X, Y", and an empty list gives "".
        return CollectionsKt.joinToString(getRecipients(), ", ", "", "", -1, "...", null);
    }

    @Override
    public String getSenderName() {
        return senderName;
    }

    @Override
    public boolean getHasAttachment() {
        return hasAttachment;
    }

    @Override
    public boolean hasAttachment() {
        return getHasAttachment();
    }

    @Override
    public boolean isReplied() {
        return replied;
    }
}
