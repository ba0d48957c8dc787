/*
 * Gson decodes a notifications JSON envelope into this object, and getContent returns the
 * NotificationsImpl it built.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.consumer.NotificationsImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": NotificationsImpl, "links": [...]}.
 */
public class NotificationsWrapper extends LinkedResourceWrapper<NotificationsImpl> {

    /**
     * Null when the JSON has no "data" value.
     */
    @Expose
    @SerializedName("data")
    private NotificationsImpl data;

    @Override
    public NotificationsImpl getContent() {
        return data;
    }
}
