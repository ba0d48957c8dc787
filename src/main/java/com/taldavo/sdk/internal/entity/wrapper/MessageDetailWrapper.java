/*
 * Gson decodes a message detail JSON envelope into this object, and getContent returns the
 * MessageDetailImpl it built.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.securemessage.detail.MessageDetailImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": MessageDetailImpl, "links": [...]}.
 */
public class MessageDetailWrapper extends LinkedResourceWrapper<MessageDetailImpl> {

    /**
     * Stays null when "data" is missing from the JSON.
     */
    @Expose
    @SerializedName("data")
    private MessageDetailImpl data;

    @Override
    public MessageDetailImpl getContent() {
        return data;
    }
}
