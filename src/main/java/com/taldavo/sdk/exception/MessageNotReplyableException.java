package com.taldavo.sdk.exception;

/**
 * Indicates that a secure message cannot be replied to.
 */
@SuppressWarnings("unused")
public class MessageNotReplyableException extends Exception {

    public MessageNotReplyableException() {
        super();
    }
}
