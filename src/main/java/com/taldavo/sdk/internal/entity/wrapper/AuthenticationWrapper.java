/*
 * Gson decodes an authentication JSON envelope into this object, and getContent and
 * getAuthentication return the same AuthenticationImpl.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.authentication.AuthenticationImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": AuthenticationImpl, "links": [...]}.
 */
public class AuthenticationWrapper extends LinkedResourceWrapper<AuthenticationImpl> {

    /**
     * Null when the JSON lacks a "data" value.
     */
    @Expose
    @SerializedName("data")
    private AuthenticationImpl data;

    @Override
    public AuthenticationImpl getContent() {
        return data;
    }

    /**
     * Alias of getContent for callers that hold the concrete wrapper type.
     */
    public AuthenticationImpl getAuthentication() {
        return data;
    }
}
