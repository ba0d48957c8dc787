/*
 * Gson decodes a sent messages JSON envelope into this object, and getContent and getSentMessages
 * return the same SentMessagesImpl.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.securemessage.mailbox.SentMessagesImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": SentMessagesImpl, "links": [...]}.
 */
public class SentMessagesWrapper extends LinkedResourceWrapper<SentMessagesImpl> {

    /**
     * Stays null if the JSON has no "data" value.
     */
    @Expose
    @SerializedName("data")
    private SentMessagesImpl data;

    @Override
    public SentMessagesImpl getContent() {
        return data;
    }

    public SentMessagesImpl getSentMessages() {
        return data;
    }
}
