/*
 * Implements secure messaging for a consumer: it fetches contacts, mailboxes, message details and
 * attachments, builds new, reply and forward drafts, sends drafts, removes messages and marks them
 * read. Most network methods follow the same sequence. They cast the passed entity to AbsSDKEntity
 * and take a link URL or its href, then derive a user auth header for that URL and run
 * ValidationUtils checks. Finally they build a Retrofit API through authHelper and enqueue a
 * RestErrorCallback that reports to the caller's SDKCallback. sendMessage runs
 * validateMessageDraft before any request is built. The update methods merge server changes into
 * the mailbox object the caller passed in.
 */
package com.taldavo.sdk.internal.consumer;

import android.text.TextUtils;

import com.taldavo.sdk.AWSDK;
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
import com.taldavo.sdk.internal.api.ConfigurationAPI;
import com.taldavo.sdk.internal.api.ConsumerAPI;
import com.taldavo.sdk.internal.api.SecureMessageAPI;
import com.taldavo.sdk.internal.callback.FileAttachmentCallback;
import com.taldavo.sdk.internal.callback.RestErrorCallback;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.securemessage.detail.AddressableMessageDraftImpl;
import com.taldavo.sdk.internal.entity.securemessage.detail.MessageDetailImpl;
import com.taldavo.sdk.internal.entity.securemessage.detail.MessageDraftImpl;
import com.taldavo.sdk.internal.entity.securemessage.detail.NewMessageDraftImpl;
import com.taldavo.sdk.internal.entity.securemessage.detail.SecureMessageContactImpl;
import com.taldavo.sdk.internal.entity.securemessage.mailbox.InboxImpl;
import com.taldavo.sdk.internal.entity.securemessage.mailbox.MailboxImpl;
import com.taldavo.sdk.internal.entity.securemessage.mailbox.MailboxMessageImpl;
import com.taldavo.sdk.internal.entity.securemessage.mailbox.SentMessagesImpl;
import com.taldavo.sdk.internal.entity.wrapper.IdWrapper;
import com.taldavo.sdk.internal.entity.wrapper.InboxWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SecureMessageContactsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SentMessagesWrapper;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.util.ValidationUtils;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SDKValidatedCallback;
import com.taldavo.sdk.manager.SecureMessageManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implementation of SecureMessageManager
 */
public class SecureMessageManagerImpl extends BaseSdkManager implements SecureMessageManager {

    /**
     * Logs are tagged with the interface's class name, not this implementation's.
     */
    private static final String TAG = SecureMessageManager.class.getName();

    /**
     * Ties a recipient contact to one consumer. getContacts stamps every fetched contact with the
     * requesting consumer's id as its contactId, and this check compares that id with the sending
     * consumer's id. Example: a contact fetched for consumer A carries A's id, so a draft
     * addressed to it and sent as consumer B fails the check. A draft with no recipient contact
     * passes.
     */
    public static class ContactConsumerCheck extends ValidationUtils.BooleanCheck {
        public ContactConsumerCheck(AddressableMessageDraft messageDraft, Consumer consumer) {
            super(messageDraft.getRecipientContact() == null || ((SecureMessageContactImpl) messageDraft.getRecipientContact()).getContactId().equals(((AbsIdEntity) consumer).getId()));
        }

        @Override
        public String getErrorMessage() {
            return "contact is associated with a different consumer";
        }
    }

    /**
     * Holds a boolean the caller has already computed from pageSize. The message names the
     * accepted range: 1 or more, or -1 for all.
     */
    public static class MaxResultsCheck extends ValidationUtils.BooleanCheck {
        public MaxResultsCheck(Boolean expression) {
            super(expression);
        }

        @Override
        public String getErrorMessage() {
            return "maxResults must be at least 1, or -1 for all";
        }
    }

    public SecureMessageManagerImpl(AWSDK awsdk) {
        super(awsdk);
    }

    @Override
    public void getAttachment(Consumer consumer, AttachmentReference attachmentReference, SDKCallback<FileAttachment, SDKError> callback) {
        SdkLog.debug(TAG, "getAttachment starting");
        final AbsSDKEntity entity = (AbsSDKEntity) attachmentReference;
        final String href = entity.getLink("getAttachment").getUrl();
        // The auth header is derived before validation because ConsumerPresentCheck tests that
        // header.
        final String authHeader = getUserAuthHeader(href);
        ValidationUtils.validateAll(
                new ValidationUtils.ConsumerPresentCheck(authHeader),
                new ValidationUtils.LinkSupportedCheck(entity, "getAttachment")
        );
        authHelper.getJsonApi(href, ConfigurationAPI.class)
                .getAttachment(authHeader, getEndpoint(href))
                .enqueue(new FileAttachmentCallback(callback, attachmentReference.getName()));
    }

    @Override
    public void getContacts(Consumer consumer, SDKCallback<List<SecureMessageContact>, SDKError> callback) {
        SdkLog.debug(TAG, "getContacts starting");
        final AbsSDKEntity entity = (AbsSDKEntity) consumer;
        final String href = entity.getLink("messageContacts").getUrl();
        final String authHeader = getUserAuthHeader(href);
        ValidationUtils.validateAll(
                new ValidationUtils.ConsumerPresentCheck(authHeader),
                new ValidationUtils.LinkSupportedCheck(entity, "messageContacts")
        );
        authHelper.getJsonApi(href, SecureMessageAPI.class)
                .getContacts(authHeader, getEndpoint(href))
                .enqueue(new RestErrorCallback<SecureMessageContactsWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(Call<SecureMessageContactsWrapper> call, Response<SecureMessageContactsWrapper> response) {
                        // Contacts are stamped only on a successful response, and before
                        // super.onResponse forwards the body, so the caller receives contacts that
                        // already carry the consumer id that ContactConsumerCheck compares
                        // against.
                        if (response.isSuccessful()) {
                            // tag each contact with the id of the consumer it was fetched for
                            for (SecureMessageContactImpl contact : response.body().getContacts()) {
                                contact.setContactId(((AbsIdEntity) consumer).getId());
                            }
                        }
                        super.onResponse(call, response);
                    }
                });
    }

    @Override
    public AddressableMessageDraft getForwardDraft(MessageDetail messageDetail) {
        return new AddressableMessageDraftImpl(getSdk().getApplicationContext(), (MessageDetailImpl) messageDetail, "Forward",
                getSdk().getConfiguration().getMimeTypeAllowedList(), getSdk().getConfiguration().getSecureMessageAttachmentMaxSizeKB());
    }

    @Override
    public void getInbox(Consumer consumer, Integer pageIndex, Integer pageSize, Long inboxTimestamp, SDKCallback<Inbox, SDKError> callback) {
        SdkLog.debug(TAG, "getInbox starting");
        final AbsSDKEntity entity = (AbsSDKEntity) consumer;
        final String href = entity.getLink("inbox").getUrl();
        final String authHeader = getUserAuthHeader(href);
        // Null is rejected, and so are 0 and anything below -1. For example, pageSize 20 and -1
        // pass, while 0 and -5 fail.
        final Boolean maxResultsValid = (null != pageSize && pageSize >= -1 && pageSize != 0);
        ValidationUtils.validateAll(
                new ValidationUtils.ConsumerPresentCheck(authHeader),
                new ValidationUtils.LinkSupportedCheck(entity, "inbox"),
                new MaxResultsCheck(maxResultsValid)
        );
        authHelper.getJsonApi(href, SecureMessageAPI.class)
                .getInboxMessages(authHeader, getEndpoint(href), pageIndex, pageSize, null != inboxTimestamp ? inboxTimestamp.toString() : null)
                .enqueue(new RestErrorCallback<InboxWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(Call<InboxWrapper> call, Response<InboxWrapper> response) {
                        // On success the inbox is sorted and handed straight to the callback, so
                        // super.onResponse runs only for unsuccessful responses, which it turns
                        // into an SDKError.
                        if (response.isSuccessful()) {
                            final InboxImpl inbox = response.body().getInbox();
                            inbox.sortMessages();
                            callback.onResponse(inbox, null);
                        } else {
                            super.onResponse(call, response);
                        }
                    }
                });
    }

    @Override
    public void getInboxMessageDetail(Consumer consumer, String messageId, SDKCallback<MessageDetail, SDKError> callback) {
        SdkLog.debug(TAG, "getInboxMessageDetail with ID started");
        final AbsSDKEntity entity = (AbsSDKEntity) consumer;
        final String href = entity.getLink("secureMessageDeepLink").getUrl();
        final String authHeader = getUserAuthHeader(href);
        ValidationUtils.validateAll(
                new ValidationUtils.ConsumerPresentCheck(authHeader),
                new ValidationUtils.LinkSupportedCheck(entity, "secureMessageDeepLink")
        );
        // The static helper enqueues the call and passes the parsed body or error directly to the
        // callback, without any post-processing.
        RestErrorCallback.enqueue(callback,
                authHelper.getJsonApi(href, ConsumerAPI.class)
                        .getMessageDetail(authHeader, getEndpoint(href), messageId, "Inbox"));
    }

    @Override
    public void getMessageDetail(Consumer consumer, MailboxMessage mailboxMessage, SDKCallback<MessageDetail, SDKError> callback) {
        SdkLog.debug(TAG, "getMessageDetail starting");
        final AbsSDKEntity entity = (AbsSDKEntity) mailboxMessage;
        final String href = entity.getHref();
        final String authHeader = getUserAuthHeader(href);
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authHeader));
        RestErrorCallback.enqueue(callback,
                authHelper.getJsonApi(href, SecureMessageAPI.class)
                        .getMessageDetail(authHeader, getEndpoint(href), ((MailboxMessageImpl) mailboxMessage).getType().toString()));
    }

    @Override
    public NewMessageDraft getNewMessageDraft() {
        return new NewMessageDraftImpl(getSdk().getApplicationContext(),
                getSdk().getConfiguration().getMimeTypeAllowedList(), getSdk().getConfiguration().getSecureMessageAttachmentMaxSizeKB());
    }

    @Override
    public MessageDraft getReplyDraft(MessageDetail messageDetail) throws MessageNotReplyableException {
        if (!messageDetail.canReply()) {
            throw new MessageNotReplyableException();
        }
        return new MessageDraftImpl(getSdk().getApplicationContext(), (MessageDetailImpl) messageDetail, "Reply",
                getSdk().getConfiguration().getMimeTypeAllowedList(), getSdk().getConfiguration().getSecureMessageAttachmentMaxSizeKB(), false);
    }

    @Override
    public void getSentMessages(Consumer consumer, Integer pageIndex, Integer pageSize, Long sentTimestamp, SDKCallback<SentMessages, SDKError> callback) {
        SdkLog.debug(TAG, "getSentMessages starting");
        final AbsSDKEntity entity = (AbsSDKEntity) consumer;
        final String href = entity.getLink("sentMessages").getUrl();
        final String authHeader = getUserAuthHeader(href);
        ValidationUtils.validateAll(
                new ValidationUtils.ConsumerPresentCheck(authHeader),
                new ValidationUtils.LinkSupportedCheck(entity, "sentMessages"),
                new MaxResultsCheck(null != pageSize && pageSize >= -1 && pageSize != 0)
        );
        authHelper.getJsonApi(href, SecureMessageAPI.class)
                .getSentMessages(authHeader, getEndpoint(href), pageIndex, pageSize, null != sentTimestamp ? sentTimestamp.toString(): null)
                .enqueue(new RestErrorCallback<SentMessagesWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(Call<SentMessagesWrapper> call, Response<SentMessagesWrapper> response) {
                        if (response.isSuccessful()) {
                            final SentMessagesImpl sentMessagesList = response.body().getSentMessages();
                            sentMessagesList.sortMessages();
                            callback.onResponse(sentMessagesList, null);
                        } else {
                            super.onResponse(call, response);
                        }
                    }
                });
    }

    @Override
    public List<TopicType> getTopicTypes() {
        return (List<TopicType>) (List) getSdk().getInitialization().getMessageTopics();
    }

    @Override
    public void sendMessage(Consumer consumer, MessageDraft messageDraft, SDKValidatedCallback<Void, SDKError> callback) {
        SdkLog.debug(TAG, "sendMessage starting");
        final AbsSDKEntity entity = (AbsSDKEntity) consumer;
        final String href = entity.getLink("compose").getUrl();
        final String authHeader = getUserAuthHeader(href);
        ValidationUtils.validateAll(
                new ValidationUtils.ConsumerPresentCheck(authHeader),
                new ValidationUtils.LinkSupportedCheck(entity, "compose")
        );
        if (messageDraft instanceof AddressableMessageDraft) {
            ValidationUtils.validateAll(
                    new ContactConsumerCheck((AddressableMessageDraft) messageDraft, consumer)
            );
        }
        // Collects field errors keyed by "messageDraft."-prefixed field names. A non-empty map
        // means no request is made.
        final Map<String, String> errors = new HashMap<>();
        validateMessageDraft(messageDraft, errors);
        if (!errors.isEmpty()) {
            callback.onValidationFailure(errors);
            return;
        }
        final SecureMessageAPI api = authHelper.getJsonApi(href, SecureMessageAPI.class);
        final MessageDraftImpl draftImpl = (MessageDraftImpl) messageDraft;
        // Null for new drafts. In that case the source id and message type parts below are passed
        // as null.
        final MessageDetailImpl sourceMessageDetail = draftImpl.getSourceMessage();
        // The health summary flag is always sent, as the text "true" or "false".
        final RequestBody attachHealthSummary = toMultipartBody(Boolean.toString(draftImpl.isAttachHealthSummary()));
        // Both branches send the same parts and differ only in the last three attachment parts:
        // bytes, name and MIME type. They are filled here and passed as null in the else branch.
        if (draftImpl.hasAttachment()) {
            api.sendMessage(
                    authHeader, getEndpoint(href),
                    toMultipartBody(draftImpl.getEncryptedSenderId()),
                    toMultipartBody(draftImpl.getSubject()),
                    draftImpl.getTopicType() == null ? null : toMultipartBody(draftImpl.getTopicType().getKey()),
                    toMultipartBody(draftImpl.getBody()),
                    sourceMessageDetail == null ? null : toMultipartBody(sourceMessageDetail.getId().getEncryptedId()),
                    toMultipartBody(draftImpl.getSecureMessageAction().toString()),
                    sourceMessageDetail == null ? null : toMultipartBody(sourceMessageDetail.getMessageType()),
                    draftImpl.hasAttachment() ? toMultipartBody(draftImpl.getAttachmentBytes()) : null,
                    draftImpl.hasAttachment() ? toMultipartBody(draftImpl.getAttachmentName()) : null,
                    draftImpl.hasAttachment() ? toMultipartBody(draftImpl.getAttachmentType()) : null,
                    attachHealthSummary
            ).enqueue(new RestErrorCallback<IdWrapper, SDKErrorImpl>(callback) {
                @Override
                public void onResponse(Call<IdWrapper> call, Response<IdWrapper> response) {
                    if (response.isSuccessful()) {
                        // The returned IdWrapper is discarded, and success is reported with a null
                        // result.
                        callback.onResponse(null, null);
                    } else {
                        super.onResponse(call, response);
                    }
                }
            });
        } else {
            api.sendMessage(
                    authHeader, getEndpoint(href),
                    toMultipartBody(draftImpl.getEncryptedSenderId()),
                    toMultipartBody(draftImpl.getSubject()),
                    draftImpl.getTopicType() == null ? null : toMultipartBody(draftImpl.getTopicType().getKey()),
                    toMultipartBody(draftImpl.getBody()),
                    sourceMessageDetail == null ? null : toMultipartBody(sourceMessageDetail.getId().getEncryptedId()),
                    toMultipartBody(draftImpl.getSecureMessageAction().toString()),
                    sourceMessageDetail == null ? null : toMultipartBody(sourceMessageDetail.getMessageType()),
                    null,
                    null,
                    null,
                    attachHealthSummary
            ).enqueue(new RestErrorCallback<IdWrapper, SDKErrorImpl>(callback) {
                @Override
                public void onResponse(Call<IdWrapper> call, Response<IdWrapper> response) {
                    if (response.isSuccessful()) {
                        callback.onResponse(null, null);
                    } else {
                        super.onResponse(call, response);
                    }
                }
            });
        }
    }

    @Override
    public void updateInbox(Consumer consumer, final Inbox inbox, SDKCallback<Inbox, SDKError> callback) {
        SdkLog.debug(TAG, "updateInbox starting");
        final AbsSDKEntity entity = (AbsSDKEntity) inbox;
        final String href = entity.getLink("changes").getUrl();
        final String authHeader = getUserAuthHeader(href);
        ValidationUtils.validateAll(
                new ValidationUtils.ConsumerPresentCheck(authHeader),
                new ValidationUtils.LinkSupportedCheck(entity, "changes")
        );
        // The timestamp is sent as its decimal string form, as produced by String.valueOf.
        this.authHelper.getJsonApi(href, SecureMessageAPI.class)
                .getInboxMessagesChanges(authHeader, getEndpoint(href), String.valueOf(inbox.getTimestamp()))
                .enqueue(new RestErrorCallback<InboxWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(Call<InboxWrapper> call, Response<InboxWrapper> response) {
                        if (response.isSuccessful()) {
                            final InboxImpl newUnread = response.body().getInbox();
                            ((InboxImpl) inbox).mergeMessages(newUnread);
                            callback.onResponse(inbox, null);
                        } else {
                            super.onResponse(call, response);
                        }
                    }
                });
    }

    @Override
    public void updateSentMessages(Consumer consumer, final SentMessages sentMessages, SDKCallback<SentMessages, SDKError> callback) {
        SdkLog.debug(TAG, "updateSentMessages starting");
        final AbsSDKEntity entity = (AbsSDKEntity) sentMessages;
        final String href = entity.getLink("changes").getUrl();
        final String authHeader = getUserAuthHeader(href);
        ValidationUtils.validateAll(
                new ValidationUtils.ConsumerPresentCheck(authHeader),
                new ValidationUtils.LinkSupportedCheck(entity, "changes")
        );
        this.authHelper.getJsonApi(href, SecureMessageAPI.class)
                .getSentMessagesChanges(authHeader, getEndpoint(href), String.valueOf(sentMessages.getTimestamp()))
                .enqueue(new RestErrorCallback<SentMessagesWrapper, SDKErrorImpl>(callback) {
                    @Override
                    public void onResponse(Call<SentMessagesWrapper> call, Response<SentMessagesWrapper> response) {
                        if (response.isSuccessful()) {
                            final SentMessagesImpl newSent = response.body().getSentMessages();
                            ((MailboxImpl) sentMessages).mergeMessages(newSent);
                            callback.onResponse(sentMessages, null);
                        } else {
                            super.onResponse(call, response);
                        }
                    }
                });
    }

    @Override
    public void validateMessageDraft(final MessageDraft draft, final Map<String, String> errorMap) {
        final String prefix = "messageDraft";
        final MessageDraftImpl draftImpl = (MessageDraftImpl) draft;
        if (TextUtils.isEmpty(draftImpl.getEncryptedSenderId())) {
            errorMap.put(prefix + ".recipientContact", "FIELD_REQUIRED");
        } else if (draft instanceof AddressableMessageDraft) {
            final AddressableMessageDraftImpl addressableDraft = (AddressableMessageDraftImpl) draft;
            if (!addressableDraft.getRecipientContact().getAcceptsSecureMessage()) {
                errorMap.put(prefix + ".recipientContact", "FIELD_INVALID_SELECTION");
            }
        }
        // The topic is required only for new-message drafts. Replies and forwards do not need one.
        if (draft instanceof NewMessageDraftImpl) {
            if (draftImpl.getTopicType() == null) {
                errorMap.put(prefix + ".topicType", "FIELD_REQUIRED");
            }
        }
        // Runs after the field checks, with the same "messageDraft" prefix and the same map.
        addHeaders(prefix, errorMap);
    }

    /**
     * Shared by both removeMessage overloads. The href is the message's own, so only consumer
     * presence is checked. The message type string is sent with the removal request.
     */
    private void removeMessageInternal(Consumer consumer, String href, String messageType, SDKCallback<MessageDetail, SDKError> callback) {
        SdkLog.debug(TAG, "removeMessage (internal) starting");
        final String authHeader = getUserAuthHeader(href);
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authHeader));
        RestErrorCallback.enqueue(
                callback,
                authHelper.getJsonApi(href, SecureMessageAPI.class)
                        .removeMessage(authHeader, getEndpoint(href), messageType)
        );
    }

    @Override
    public void removeMessage(Consumer consumer, MailboxMessage secureMessage, final SDKCallback<MessageDetail, SDKError> callback) {
        SdkLog.debug(TAG, "removeMessage (MailboxMessage) starting");
        final AbsSDKEntity entity = (AbsSDKEntity) secureMessage;
        final String href = entity.getHref();
        final String messageType = ((MailboxMessageImpl) secureMessage).getType().toString();
        removeMessageInternal(consumer, href, messageType, callback);
    }

    @Override
    public void removeMessage(Consumer consumer, MessageDetail messageDetail, final SDKCallback<MessageDetail, SDKError> callback) {
        SdkLog.debug(TAG, "removeMessage (MessageDetail) starting");
        final AbsSDKEntity entity = (AbsSDKEntity) messageDetail;
        final String href = entity.getHref();
        final String messageType = ((MessageDetailImpl) messageDetail).getMessageType().toString();
        removeMessageInternal(consumer, href, messageType, callback);
    }

    /**
     * Shared by both updateMessageRead overloads. It checks only that a consumer is present, then
     * marks read the message at the given href.
     */
    private void updateMessageReadInternal(String href, SDKCallback<MessageDetail, SDKError> callback) {
        SdkLog.debug(TAG, "updateMessageRead (internal) starting");
        final String authHeader = getUserAuthHeader(href);
        ValidationUtils.validateAll(new ValidationUtils.ConsumerPresentCheck(authHeader));
        RestErrorCallback.enqueue(
                callback,
                authHelper.getJsonApi(href, SecureMessageAPI.class)
                        .updateMessageRead(authHeader, getEndpoint(href))
        );
    }

    @Override
    public void updateMessageRead(InboxMessage inboxMessageSummary, final SDKCallback<MessageDetail, SDKError> callback) {
        SdkLog.debug(TAG, "updateMessageRead (InboxMessage) starting");
        final AbsSDKEntity entity = (AbsSDKEntity) inboxMessageSummary;
        final String href = entity.getHref();
        updateMessageReadInternal(href, callback);
    }

    @Override
    public void updateMessageRead(MessageDetail messageDetail, final SDKCallback<MessageDetail, SDKError> callback) {
        SdkLog.debug(TAG, "updateMessageRead (MessageDetail) starting");
        final AbsSDKEntity entity = (AbsSDKEntity) messageDetail;
        final String href = entity.getHref();
        updateMessageReadInternal(href, callback);
    }
}
