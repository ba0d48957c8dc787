/*
 * Builds an outgoing secure-message draft and, when a source message is given, prefills it as a
 * reply or forward. The prefill takes the recipient and encrypted id from the source's sender,
 * copies the topic, prefixes the subject, quotes the body and optionally carries over the source's
 * attachments. setAttachment reads one new attachment fully into memory and accepts it only after
 * the size and type checks. The body is kept as trimmed HTML text, which bodySpanned turns back
 * into styled text.
 */
package com.taldavo.sdk.internal.entity.securemessage.detail

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import com.taldavo.sdk.R
import com.taldavo.sdk.entity.AttachmentReference
import com.taldavo.sdk.entity.UploadAttachment
import com.taldavo.sdk.entity.securemessage.detail.MessageDraft
import com.taldavo.sdk.exception.AttachmentTooBigException
import com.taldavo.sdk.exception.AttachmentTypeRejectedException
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AttachmentReferenceImpl
import com.taldavo.sdk.internal.entity.FileAttachmentImpl
import com.taldavo.sdk.internal.entity.securemessage.SecureMessageImpl
import com.taldavo.sdk.internal.util.QrPayloadFormatter
import java.io.IOException
import java.text.MessageFormat
import java.util.Date
import java.util.Locale

open class MessageDraftImpl(
    context: Context,
    val sourceMessage: MessageDetailImpl?,
    val secureMessageAction: String,
    private val allowedTypes: List<String>?,
    private val maxAttachmentKb: Int,
    includeAttachments: Boolean,
) :
    SecureMessageImpl(), MessageDraft {

    override var isAttachHealthSummary = false

    override var recipientName: String? = ""

    /**
     * The current attachment: all three stay empty until setAttachment succeeds, and they are
     * reset to empty when setAttachment is given null.
     */
    var attachmentBytes: ByteArray = byteArrayOf()
        private set
    var attachmentType: String = ""
        private set
    var attachmentName: String = ""
        private set

    private val replyPrefix: String =
        context.getString(R.string.awsdk_message_draft_reply_prefix)
    private val forwardPrefix: String =
        context.getString(R.string.awsdk_message_draft_forward_prefix)
    private val formatBodyReply: String =
        context.getString(R.string.awsdk_message_draft_format_body_reply)

    /**
     * Filled from the source sender's id during prefill; stays null for a new draft or a sender
     * without an id.
     */
    open var encryptedSenderId: String? = null
    private var bodyText: String? = ""
    private var sourceAttachmentList: List<AttachmentReference>? = null

    /**
     * Must stay after the property initializers above, because Kotlin runs them in declaration
     * order: populateFromMessage needs the prefixes and format string, and if this block moved
     * above them, the bodyText initializer would then overwrite the quoted body with an empty
     * string.
     */
    init {
        if (sourceMessage != null) {
            populateFromMessage(sourceMessage, includeAttachments)
        }
    }

    /**
     * Both checks run before any assignment, so a rejected file leaves the previous attachment in
     * place; size is checked first, so an oversized file of a disallowed type reports
     * AttachmentTooBigException.
     */
    @Throws(AttachmentTooBigException::class, AttachmentTypeRejectedException::class)
    private fun setAttachmentData(fileDataBytes: ByteArray, fileType: String, fileName: String) {
        checkAttachmentSize(fileDataBytes)
        checkAttachmentType(fileType)
        attachmentBytes = fileDataBytes
        attachmentType = fileType
        attachmentName = fileName
    }

    fun hasAttachment(): Boolean {
        return attachmentBytes.isNotEmpty()
    }

    override fun setBody(body: Editable) {
        setBody(Html.toHtml(body))
    }

    /**
     * Trims leading and trailing characters at or below a space, which includes newlines and other
     * control characters; null stays null.
     */
    override fun setBody(body: String?) {
        this.bodyText = body?.trim { it <= ' ' }
    }

    override val body: String?
        get() = bodyText

    override val bodySpanned: Spanned?
        get() = if (TextUtils.isEmpty(body)) null else Html.fromHtml(body)

    @Throws(AttachmentTypeRejectedException::class, AttachmentTooBigException::class, IOException::class)
    override fun setAttachment(attachment: UploadAttachment?) {
        if (attachment == null) {
            attachmentBytes = byteArrayOf()
            attachmentType = ""
            attachmentName = ""
        } else {
            // Only FileAttachmentImpl is accepted; any other UploadAttachment implementation
            // throws ClassCastException here.
            val fileAttachment = attachment as FileAttachmentImpl
            setAttachmentData(
                QrPayloadFormatter.readFully(fileAttachment.inputStream),
                fileAttachment.type,
                fileAttachment.name
            )
        }
    }

    override val sourceAttachments: List<AttachmentReference>?
        get() = sourceAttachmentList

    @Throws(AttachmentTooBigException::class)
    private fun checkAttachmentSize(fileDataBytes: ByteArray) {
        // Kilobytes as a fraction, so the limit is inclusive: with maxAttachmentKb 2048, 2,097,152
        // bytes gives 2048.0 and passes, while one byte more gives about 2048.001 and throws.
        val size = fileDataBytes.size / 1024.0
        if (size > maxAttachmentKb) {
            throw AttachmentTooBigException(size, maxAttachmentKb)
        }
    }

    private fun populateFromMessage(sourceMessage: MessageDetailImpl, includeAttachments: Boolean) {
        recipientName = sourceMessage.sender?.fullName
        // Throws when the sender is not null and not an AbsIdEntity.
        encryptedSenderId = (sourceMessage.sender as AbsIdEntity?)?.id?.encryptedId
        topicType = sourceMessage.topicType
        subject = prefixSubject(sourceMessage.subject)
        setBody(buildReplyBody(sourceMessage))
        sourceAttachmentList = if (includeAttachments) sourceMessage.attachments else null
    }

    private fun prefixSubject(subject: String?): String? {
        // Only the exact action Forward selects the forward prefix; any other action string gets
        // the reply prefix.
        val prefix =
            if ("Forward" == secureMessageAction) forwardPrefix else replyPrefix
        return when {
            subject == null -> prefix
            // This case-sensitive check keeps repeated replies from stacking prefixes: with a
            // prefix such as Re: , the subject Lab results becomes Re: Lab results, and that
            // subject is kept as is on the next reply.
            subject.startsWith(prefix, false) -> subject
            else -> "$prefix$subject"
        }
    }

    private fun buildReplyBody(sourceMessage: MessageDetailImpl): String {
        val from = sourceMessage.sender?.fullName
        val to = sourceMessage.recipients.map { it.fullName }.joinToString()
        // The pattern receives, as arguments 0 to 5, the dash line, sender name, send time,
        // comma-joined recipients, subject and the source body with each divider marker replaced
        // by the dash line. A missing timestamp becomes the epoch, and MessageFormat prints a null
        // argument as the text null.
        return MessageFormat.format(
            formatBodyReply,
            "-------------------------------",
            from,
            Date(sourceMessage.timestamp ?: 0L),
            to,
            sourceMessage.subject,
            sourceMessage.body?.replace(
                KEY_DIVIDER, "-------------------------------"
            )
        )
    }

    @Throws(AttachmentTypeRejectedException::class)
    private fun checkAttachmentType(fileType: String) {
        // The type is lowercased with Locale.ROOT, so allowedTypes needs lowercase entries to
        // match; when allowedTypes is null, every type falls through to the throw.
        allowedTypes?.let {
            if (allowedTypes.contains(fileType.lowercase(Locale.ROOT))) {
                return
            }
        }
        throw AttachmentTypeRejectedException(fileType.lowercase(Locale.ROOT), allowedTypes)
    }

    companion object {
        /**
         * Marker text that buildReplyBody replaces with a dash line in the quoted source body.
         */
        private val KEY_DIVIDER = "#msgHorizontalDivider"

        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(
            MessageDraftImpl::class.java
        )
    }
}
