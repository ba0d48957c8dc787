/*
 * Gson decodes a secure message contacts envelope, an array under "data", into a list, and
 * getContent and getContacts return that same list.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.securemessage.detail.SecureMessageContactImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON envelope: {"data": List<SecureMessageContactImpl>, "links": [...]}.
 */
public class SecureMessageContactsWrapper extends LinkedResourceWrapper<List<SecureMessageContactImpl>> {

    /**
     * An empty array gives an empty list, but a missing "data" leaves null.
     */
    @Expose
    @SerializedName("data")
    private List<SecureMessageContactImpl> data;

    @Override
    public List<SecureMessageContactImpl> getContent() {
        return data;
    }

    /**
     * Returns the field itself, not a copy, so edits to the list change what getContent returns
     * too.
     */
    public List<SecureMessageContactImpl> getContacts() {
        return data;
    }
}
