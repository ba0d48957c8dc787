/*
 * Gson decodes a guest invites envelope, an array under "data", into a list, and getContent and
 * getGuestInvites return that list.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.visit.GuestInvite;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON envelope: {"data": List<GuestInvite>, "links": [...]}.
 */
public class GuestInvitesWrapper extends LinkedResourceWrapper<List<GuestInvite>> {

    /**
     * An empty array gives an empty list, but a missing "data" leaves null.
     */
    @Expose
    @SerializedName("data")
    private List<GuestInvite> data;

    @Override
    public List<GuestInvite> getContent() {
        return data;
    }

    public List<GuestInvite> getGuestInvites() {
        return data;
    }
}
