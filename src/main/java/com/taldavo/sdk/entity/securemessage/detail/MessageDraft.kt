/*
 * Adds write access to the secure message accessors for a message being composed, covering
 * subject, body, recipient name, a health-summary flag and a single attachment.
 */
package com.taldavo.sdk.entity.securemessage.detail

import android.text.Editable
import android.text.Spanned
import com.taldavo.sdk.entity.AttachmentReference
import com.taldavo.sdk.entity.UploadAttachment
import com.taldavo.sdk.entity.securemessage.SecureMessage
import com.taldavo.sdk.exception.AttachmentTooBigException
import com.taldavo.sdk.exception.AttachmentTypeRejectedException
import java.io.IOException

/**
 * Entity object for a secure message being written.
 */
interface MessageDraft : SecureMessage {
    var isAttachHealthSummary: Boolean
    var recipientName: String?
    val body: String?
    val bodySpanned: Spanned?
    val sourceAttachments: List<AttachmentReference>?
    fun setSubject(subject: String?)
    /**
     * The body can be set from an Android Editable, as held by a text field, or from a nullable
     * plain String.
     */
    fun setBody(body: Editable)
    fun setBody(body: String?)
    @Throws(AttachmentTypeRejectedException::class, AttachmentTooBigException::class, IOException::class)
    fun setAttachment(attachment: UploadAttachment?)
}
