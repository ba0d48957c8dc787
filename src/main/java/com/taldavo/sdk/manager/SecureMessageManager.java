/*
 * Secure-messaging operations for a consumer: mailbox pages, message details, contacts and
 * attachments are fetched through callbacks, drafts for new, reply and forward messages are built
 * synchronously, and sending goes through a validated callback. Inbox and sent lists are fetched a
 * page at a time and can later be refreshed by passing the list back to its update method.
 */
package com.taldavo.sdk.manager;

import com.taldavo.sdk.entity.AttachmentReference;
import com.taldavo.sdk.entity.FileAttachment;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.securemessage.TopicType;
import com.taldavo.sdk.entity.securemessage.detail.AddressableMessageDraft;
import com.taldavo.sdk.entity.securemessage.detail.MessageDetail;
import com.taldavo.sdk.entity.securemessage.detail.MessageDraft;
import com.taldavo.sdk.entity.securemessage.detail.NewMessageDraft;
import com.taldavo.sdk.entity.securemessage.detail.SecureMessageContact;
import com.taldavo.sdk.entity.securemessage.mailbox.Inbox;
import com.taldavo.sdk.entity.securemessage.mailbox.InboxMessage;
import com.taldavo.sdk.entity.securemessage.mailbox.MailboxMessage;
import com.taldavo.sdk.entity.securemessage.mailbox.SentMessages;
import com.taldavo.sdk.exception.MessageNotReplyableException;

import java.util.List;
import java.util.Map;

/**
 * This class is used to manage secure messages for Consumers.
 */
@SuppressWarnings("UnusedDeclaration")
public interface SecureMessageManager {
    void getAttachment(Consumer consumer, AttachmentReference attachmentReference, SDKCallback<FileAttachment, SDKError> callback);
    void getContacts(Consumer consumer, SDKCallback<List<SecureMessageContact>, SDKError> callback);
    AddressableMessageDraft getForwardDraft(MessageDetail messageDetail);
    void getInbox(Consumer consumer, Integer pageIndex, Integer pageSize, Long inboxTimestamp, SDKCallback<Inbox, SDKError> callback);
    void getInboxMessageDetail(Consumer consumer, String messageId, SDKCallback<MessageDetail, SDKError> callback);
    void getMessageDetail(Consumer consumer, MailboxMessage mailboxMessage, SDKCallback<MessageDetail, SDKError> callback);
    NewMessageDraft getNewMessageDraft();
    /**
     * The throws clause marks that some messages yield no reply draft; getForwardDraft has no such
     * clause.
     */
    MessageDraft getReplyDraft(MessageDetail messageDetail) throws MessageNotReplyableException;
    void getSentMessages(Consumer consumer, Integer pageIndex, Integer pageSize, Long sentTimestamp, SDKCallback<SentMessages, SDKError> callback);
    List<TopicType> getTopicTypes();
    /**
     * Sending uses the validated callback, so a draft that fails validation is reported through
     * onValidationFailure and no request is sent.
     */
    void sendMessage(Consumer consumer, MessageDraft messageDraft, SDKValidatedCallback<Void, SDKError> callback);
    void updateInbox(Consumer consumer, Inbox inbox, SDKCallback<Inbox, SDKError> callback);
    void updateSentMessages(Consumer consumer, SentMessages sentMessages, SDKCallback<SentMessages, SDKError> callback);
    /**
     * Returns nothing, so its findings can only reach the caller through the errorMap it passes
     * in.
     */
    void validateMessageDraft(MessageDraft draft, Map<String, String> errorMap);
    /**
     * Removal and read-marking each accept either a mailbox summary or a full detail, and both
     * forms report a MessageDetail.
     */
    void removeMessage(Consumer consumer, MailboxMessage secureMessage, SDKCallback<MessageDetail, SDKError> callback);
    void removeMessage(Consumer consumer, MessageDetail messageDetail, SDKCallback<MessageDetail, SDKError> callback);
    void updateMessageRead(InboxMessage inboxMessageSummary, SDKCallback<MessageDetail, SDKError> callback);
    void updateMessageRead(MessageDetail messageDetail, SDKCallback<MessageDetail, SDKError> callback);
}
