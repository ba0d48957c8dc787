package com.taldavo.sdk.exception;

/**
 * Indicates that the attachment is larger than the configured maximum.
 */
@SuppressWarnings("unused")
public class AttachmentTooBigException extends Exception {

    public AttachmentTooBigException(double sizeKb, int maxSizeKb) {
        super("Attachment too big.  Size (" + sizeKb + " KB) exceeds the maximum of " + maxSizeKb + " KB.");
    }
}
