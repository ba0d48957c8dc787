/*
 * Gson decodes a chat report JSON envelope into this object, and getContent and getChatReport
 * return the same ChatReportImpl.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.ChatReportImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": ChatReportImpl, "links": [...]}.
 */
public class ChatReportWrapper extends LinkedResourceWrapper<ChatReportImpl> {

    /**
     * Stays null when the JSON has no "data" value.
     */
    @Expose
    @SerializedName("data")
    private ChatReportImpl data;

    @Override
    public ChatReportImpl getContent() {
        return data;
    }

    public ChatReportImpl getChatReport() {
        return data;
    }
}
