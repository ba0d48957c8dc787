/*
 * Gson decodes an inbox JSON envelope into this object, and getContent and getInbox return the
 * same InboxImpl.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.securemessage.mailbox.InboxImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": InboxImpl, "links": [...]}.
 */
public class InboxWrapper extends LinkedResourceWrapper<InboxImpl> {

    /**
     * Stays null when the JSON has no "data" value.
     */
    @Expose
    @SerializedName("data")
    private InboxImpl data;

    @Override
    public InboxImpl getContent() {
        return data;
    }

    public InboxImpl getInbox() {
        return data;
    }
}
