/*
 * A sent-box listing entry that adds nothing to the shared mailbox message fields except its type,
 * fixed to "Sent" in the constructor and not serialized.
 */
package com.taldavo.sdk.internal.entity.securemessage.mailbox;

import com.taldavo.sdk.entity.securemessage.mailbox.SentMessage;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;

public final class SentMessageImpl extends MailboxMessageImpl implements SentMessage {

    public static final AbsParcelableEntity.Creator<SentMessageImpl> CREATOR = new AbsParcelableEntity.Creator<>(SentMessageImpl.class);
    private final String type;

    public SentMessageImpl() {
        type = "Sent";
    }

    @Override
    public String getType() {
        return type;
    }
}
