/*
 * An inbox listing entry that adds an unread flag and a self-recipient string to the shared
 * mailbox message fields. Its type is fixed to "Inbox".
 */
package com.taldavo.sdk.internal.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.securemessage.mailbox.InboxMessage;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class InboxMessageImpl extends MailboxMessageImpl implements InboxMessage {

    public static final AbsParcelableEntity.Creator<InboxMessageImpl> CREATOR = new AbsParcelableEntity.Creator<>(InboxMessageImpl.class);
    /**
     * Not exposed, so it is set only by the constructor and never read from JSON.
     */
    private final String type;
    @Expose
    @SerializedName("selfRecipient")
    private final String selfRecipient;
    @Expose
    @SerializedName("isUnread")
    private boolean unread;

    /**
     * Starts selfRecipient as an empty string, so it is non-null until deserialization supplies a
     * value.
     */
    public InboxMessageImpl() {
        selfRecipient = "";
        type = "Inbox";
    }

    @Override
    public String getSelfRecipient() {
        return selfRecipient;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public boolean isUnread() {
        return unread;
    }
}
