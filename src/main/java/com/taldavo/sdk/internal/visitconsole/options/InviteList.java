/*
 * Keeps a fixed invite limit and a set of invitee strings. setInvitees copies the given collection
 * into a new HashSet, which drops duplicates, and getInvitees returns the live set.
 */
package com.taldavo.sdk.internal.visitconsole.options;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class InviteList {
    private int maxInvites;
    private Set<String> invitees = new HashSet<>();

    public Set<String> getInvitees() {
        return invitees;
    }

    public void setInvitees(Collection<String> invitees) {
        this.invitees = new HashSet<>(invitees);
    }

    public InviteList(int maxInvites) {
        this.maxInvites = maxInvites;
    }

    public int getMaxInvites() {
        return maxInvites;
    }
}
