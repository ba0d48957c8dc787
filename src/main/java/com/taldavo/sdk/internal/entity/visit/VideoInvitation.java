package com.taldavo.sdk.internal.entity.visit;

/**
 * An invitation to a visit's video conference, sent to a guest's email address.
 */
public interface VideoInvitation {

    String getEmail();
}
