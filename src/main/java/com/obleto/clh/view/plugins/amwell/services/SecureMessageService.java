/*
 * Connects plugin calls from the JavaScript side to the SDK's secure messaging manager. Each
 * public method reads its arguments from a PluginCall, validates them, and resolves or rejects
 * that call, usually from an asynchronous SDK callback. State kept between calls ties the methods
 * together. The fetch methods fill folder maps that turn small integer ids into mailbox messages,
 * and delete, detail and read calls look those ids up. fetchMessageDetails stores the detail that
 * reply, forward and attachment calls need. A draft created by one of the create methods is edited
 * by the attachment, topic and recipient methods before sendMessage sends it and clears it.
 */
package com.obleto.clh.view.plugins.amwell.services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.AttachmentReference;
import com.taldavo.sdk.entity.FileAttachment;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.UploadAttachment;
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
import com.taldavo.sdk.entity.securemessage.mailbox.SentMessage;
import com.taldavo.sdk.entity.securemessage.mailbox.SentMessages;
import com.taldavo.sdk.exception.AttachmentTooBigException;
import com.taldavo.sdk.exception.AttachmentTypeRejectedException;
import com.taldavo.sdk.exception.MessageNotReplyableException;
import com.taldavo.sdk.manager.SecureMessageManager;
import com.obleto.clh.view.plugins.amwell.dto.CSMessage;
import com.obleto.clh.view.plugins.amwell.dto.CSSecureMessageContact;
import com.obleto.clh.view.plugins.amwell.dto.CSTopicType;
import com.obleto.clh.view.plugins.amwell.util.AmWellUtil;
import com.obleto.clh.view.plugins.amwell.util.CSCallback;
import com.obleto.clh.view.plugins.amwell.util.CSValidatedCallback;
import com.obleto.clh.view.plugins.amwell.util.CustomObjectMapper;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SecureMessageService {
    //-- Members ----------------------------------------------------------------------------------

    private Inbox inbox = null;
    private SentMessages sentMessages = null;
    /**
     * The draft being composed; null until a create method runs and again after a successful send,
     * so edit and send calls must follow a create call.
     */
    private MessageDraft draftMessage = null;
    /**
     * Replaced by fetchAvailableTopics; a topic's position in this list is the topicId that
     * setTopic later receives.
     */
    private List<TopicType> topicTypes = new ArrayList<>();
    /**
     * Holds only the contacts that passed the filter in fetchMessageContacts; a contact's position
     * here is the contactId that updateRecipient receives.
     */
    private List<SecureMessageContact> messageContacts = new ArrayList<>();
    /**
     * Last detail loaded by fetchMessageDetails; createReply, createForward and fetchAttachment
     * all work on it.
     */
    private MessageDetail messageDetail = null;
    /**
     * Maps client-facing ids to inbox messages; fetchInboxMessages replaces it with a new map for
     * each page, and fetchNewMessages adds to it.
     */
    private Map<Integer, InboxMessage> inboxFolder = new HashMap<Integer, InboxMessage>();
    /**
     * Never replaced or cleared, so ids from every fetched sent page stay valid and new pages must
     * skip ids already in use.
     */
    private final Map<Integer, SentMessage> sentFolder = new HashMap<Integer, SentMessage>();

    //-- Services ---------------------------------------------------------------------------------

    private SecureMessageManager secureMessageManager;
    /**
     * Supplies the current consumer for each SDK request.
     */
    private ConsumerService consumerService;

    //-- Constructor ------------------------------------------------------------------------------

    public SecureMessageService(SecureMessageManager secureMessageManager, ConsumerService consumerService) {
        this.secureMessageManager = secureMessageManager;
        this.consumerService = consumerService;
    }

    //-- Public Methods ---------------------------------------------------------------------------

    public void addAttachmentFromData(PluginCall call, AWSDK sdk) {
        String encoded = call.getString("attachmentData");
        // The payload is a Base64 image, decoded with default flags before it becomes a bitmap.
        byte[] decodedString = Base64.decode(encoded, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length );
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Re-encodes the image as JPEG at quality 40 to shrink the upload, which is why ".jpg" is
        // appended to the name below.
        decodedByte.compress(Bitmap.CompressFormat.JPEG, 40, os);
        byte[] buffer = os.toByteArray();
        ByteArrayInputStream stream = new ByteArrayInputStream(buffer);
        UploadAttachment upload = sdk.getNewUploadAttachment();
        upload.setType(call.getString("mimeType"));
        upload.setInputStream(stream);
        // Without a fileName the upload is named "asset.jpg"; a given name such as "scan" becomes
        // "scan.jpg".
        String filename = call.getString("fileName", "asset");
        filename = filename.concat(".jpg");
        upload.setName(filename);
        try {
            // Each SDK failure (rejected type, too large, stream error) maps to its own rejection
            // message.
            draftMessage.setAttachment(upload);

            call.resolve();
        } catch(AttachmentTypeRejectedException e) {
            call.reject("Uploading Rejected!");
        } catch(AttachmentTooBigException e) {
            call.reject("File too big!");
        } catch(IOException e) {
            call.reject("Uploading Failed!");
        }
    }

    public void clearAttachments(PluginCall call) {
        try {
            // Passing null removes the draft's attachment; any exception, including one from
            // having no draft, becomes a rejection.
            draftMessage.setAttachment(null);
            call.resolve();
        } catch(Exception e) {
            call.reject("Unable to remove attachment");
        }
    }

    public void createForward(PluginCall call) {
        if(messageDetail == null) {
            call.reject("Message Detail Not Found");
            return;
        }
        // The forward draft is built from the detail stored by fetchMessageDetails and becomes the
        // current draft only when the manager returns one.
        AddressableMessageDraft draft = secureMessageManager.getForwardDraft(messageDetail);
        if(draft != null) {
            draftMessage = draft;
            call.resolve();
        }
        else {
            call.reject("No Forward Draft Created");
        }
    }

    public void createMessageDraft(PluginCall call) {
        // Any previous draft is replaced, along with whatever attachment, topic or recipient it
        // held.
        NewMessageDraft newMessageDraft = secureMessageManager.getNewMessageDraft();
        if(newMessageDraft != null) {
            draftMessage = newMessageDraft;
            call.resolve();
        }
        else {
            call.reject("No Draft Message Created");
        }
    }

    public void createReply(PluginCall call) {
        if(messageDetail == null) {
            call.reject("Message Detail Not Found");
            return;
        }
        try {
            // getReplyDraft throws MessageNotReplyableException for messages that cannot be
            // answered; the exception text is passed back in the rejection.
            MessageDraft draft = secureMessageManager.getReplyDraft(messageDetail);
            if(draft != null) {
                draftMessage = draft;
                call.resolve();
            }
            else {
                call.reject("No Reply Draft Created");
            }
        } catch (MessageNotReplyableException e) {
            call.reject(e.toString());
        }

    }

    public void deleteMessage(PluginCall call) {
        // -1 marks a missing id, so every valid id must be some other value; the folder counters
        // produce ids of startIndex or higher, or of 0 or higher.
        Integer id = call.getInt("id", -1);
        if(id == -1) {
            call.reject("Bad Input: id");
            return;
        }
        String folderType = call.getString("folderType", "");
        if(!folderType.equals("inbox") && !folderType.equals("sent")) {
            call.reject("Bad Input: folderType");
            return;
        }
        // The id must come from an earlier fetch of the chosen folder, because only those fetches
        // put messages into the maps.
        MailboxMessage message = folderType.equals("inbox") ? inboxFolder.get(id) : sentFolder.get(id);
        secureMessageManager.removeMessage(
                consumerService.getConsumer(),
                message,
                new CSCallback<MessageDetail, SDKError>(call) {
                    @Override
                    public void process(MessageDetail messageDetail, PluginCall call) throws JSONException {
                        // Success resolves with no payload; the returned detail is ignored.
                        call.resolve();
                    }
                }
        );
    }

    public void fetchAttachment(PluginCall call) {
        Consumer consumer = consumerService.getConsumer();
        if(consumer == null) {
            call.reject("Consumer has null value");
            return;
        }

        if(messageDetail == null) {
            call.reject("MessageDetail shouldn't be empty");
            return;
        }

        // -1 marks a missing argument; any other value selects an entry from the stored detail's
        // attachments.
        int attachmentId = call.getInt("attachmentId", -1);
        if(attachmentId == -1) {
            call.reject("attachment id not given");
            return;
        }
        AttachmentReference attachmentReference = messageDetail.getAttachments().get(attachmentId);
        if(attachmentReference == null) {
            call.reject("attachment id wrongly selected");
            return;
        }
        secureMessageManager.getAttachment(consumer, attachmentReference, new CSCallback<FileAttachment, SDKError>(call) {
            @Override
            public void process(FileAttachment fileAttachment, PluginCall call) {
                JSObject attachment = new JSObject();
                // A null attachment still resolves, but with an empty object; otherwise the stream
                // is returned as Base64 data along with the reference's type and name.
                if (fileAttachment != null) {
                    attachment.put("data", AmWellUtil.buildBase64String(fileAttachment.getInputStream()));
                    attachment.put("type", attachmentReference.getType());
                    attachment.put("name", attachmentReference.getName());
                }
                call.resolve(attachment);
            }
        });
    }

    public void fetchAvailableTopics(PluginCall call) {
        List<CSTopicType> topics = new ArrayList<>();
        int i = 0;
        // The topic list is reloaded on every call, and each topic's loop index becomes its id.
        // For example, three topics get ids 0, 1 and 2 and a count of 3.
        topicTypes = secureMessageManager.getTopicTypes();
        for(TopicType topic : topicTypes) {
            topics.add(new CSTopicType(topic, i));
            i++;
        }
        try {
            call.resolve(new JSObject()
                    .put("count", i)
                    .put("availableTopics", new JSONArray(CustomObjectMapper.serialize(topics)))
            );
        } catch (JSONException e) {
            // A serialization failure is logged and its text is returned as the rejection.
            e.printStackTrace();
            call.reject(e.toString());
        }
    }

    /**
     * Fetch a "page" of at most 'maxResults' inbox messages, starting at 'startIndex'.
     */
    public void fetchInboxMessages(PluginCall call) {
        // Both paging arguments are required, and -1 means absent.
        Integer startIndex = call.getInt("startIndex", -1);
        if(startIndex == -1) {
            call.reject("Bad Input: startIndex");
            return;
        }
        Integer maxResults = call.getInt("maxResults", -1);
        if(maxResults == -1) {
            call.reject("Bad Input: maxResults");
            return;
        }
        secureMessageManager.getInbox(
                consumerService.getConsumer(),
                startIndex,
                maxResults,
                null,
                new CSCallback<Inbox, SDKError>(call) {
                    @Override
                    public void process(Inbox newInbox, PluginCall call) throws JSONException {
                        List<CSMessage> messages = new ArrayList<>();
                        // Each page replaces the stored inbox and starts an empty folder, so ids
                        // from earlier pages stop resolving once a new page is fetched.
                        setInbox(newInbox);
                        setInboxFolder(new HashMap<Integer, InboxMessage>());
                        // Ids start at startIndex. A page fetched with startIndex 20 and three
                        // messages gets ids 20, 21 and 22.
                        Integer counter = startIndex;
                        for(InboxMessage message : newInbox.getMessages()) {
                            // Skips any id already in the folder so that no two messages share an
                            // id.
                            while(getInboxFolder().containsKey(counter)) {
                                counter++;
                            }
                            getInboxFolder().put(counter, message);
                            messages.add(new CSMessage(counter++, message, message.isUnread()));
                        }
                        JSObject response = new JSObject();
                        String serializedMessages = CustomObjectMapper.serialize(messages);
                        JSONArray messageArray = new JSONArray(serializedMessages);
                        call.resolve(response.put("messages", messageArray));
                    }
                }
        );
    }

    public void fetchMessageContacts(PluginCall call) {
        Consumer consumer = consumerService.getConsumer();
        if(consumer == null) {
            call.reject("Consumer Not Found");
            return;
        }
        secureMessageManager.getContacts(
                consumer,
                new CSCallback<List<SecureMessageContact>, SDKError>(call) {
                    @Override
                    public void process(List<SecureMessageContact> response, PluginCall callback) throws JSONException {
                        List<CSSecureMessageContact> csContacts = new ArrayList<>();
                        ArrayList<SecureMessageContact> contacts = new ArrayList<>();
                        for(SecureMessageContact contact : response) {
                            // Keeps only contacts with a non-blank name that accept secure
                            // messages.
                            if(contact.getName() != null && !contact.getName().trim().isEmpty() && contact.acceptsSecureMessage()) {
                                contacts.add(contact);
                            }
                        }
                        // Ids are assigned after filtering so they match positions in the stored
                        // list. For example, if five contacts are returned and two are dropped,
                        // the rest get ids 0 to 2 and the count is 3.
                        int i =0;
                        for(SecureMessageContact contact : contacts) {
                            csContacts.add(new CSSecureMessageContact(contact, i));
                            i++;
                        }
                        setMessageContacts(contacts);
                        callback.resolve(new JSObject()
                                .put("count", i)
                                .put("messageContacts", new JSONArray(CustomObjectMapper.serialize(csContacts)))
                        );
                    }
                }
        );
    }

    public void fetchMessageDetails(PluginCall call) {
        Consumer consumer = consumerService.getConsumer();
        Integer id = call.getInt("id", -1);
        // A missing id is rejected before any lookup.
        if(id.equals(-1)) {
            call.reject("Id Not Found");
            return;
        }
        String messageType = call.getString("messageType", "");
        // Only an empty messageType is rejected; "sent" selects the sent folder, and every other
        // value selects the inbox folder.
        if(messageType.equals("")) {
            call.reject("Message Type Not Found");
            return;
        }
        MailboxMessage message = messageType.equals("sent") ? sentFolder.get(id) : inboxFolder.get(id);
        if(message == null) {
            call.reject("Message Not Found");
            return;
        }
        // A final copy of the message lets the callback build the full message from it.
        final MailboxMessage mailboxMessage = message;
        secureMessageManager.getMessageDetail(
                consumer,
                message,
                new CSCallback<MessageDetail, SDKError>(call) {
                    @Override
                    public void process(MessageDetail messageDetail, PluginCall call) throws JSONException, MessageNotReplyableException {
                        // Stores the detail so that later reply, forward and attachment calls use
                        // this message.
                        setMessageDetail(messageDetail);
                        // The response keeps the same folder id the caller sent, so the client can
                        // match it with its list entry.
                        CSMessage fullMessage = new CSMessage(id, mailboxMessage, messageDetail);
                        JSObject response = new JSObject();
                        JSObject jsonMessage = new JSObject(
                                CustomObjectMapper.serialize(fullMessage)
                        );
                        response.put("message", jsonMessage);
                        call.resolve(response);
                    }
                }
        );
    }

    /**
     * Fetch the inbox messages that are not older than the timestamp of the current inbox.
     * Each new message is stored under the lowest free index of the inbox folder.
     */
    public void fetchNewMessages(PluginCall call) {
        // Reads the timestamp of the inbox stored by fetchInboxMessages, so that method must have
        // run first. The value is captured before the update, so the comparison uses the old
        // snapshot.
        final Long timeStamp = inbox.getTimestamp();
        secureMessageManager.updateInbox(
                consumerService.getConsumer(),
                inbox,
                new CSCallback<Inbox, SDKError>(call) {
                    @Override
                    public void process(Inbox newInbox, PluginCall call) throws JSONException {
                        List<CSMessage> newMessages = new ArrayList<>();
                        Integer newIndex = 0;
                        for(InboxMessage newMessage : newInbox.getMessages()) {
                            // Keeps messages whose timestamp is at or after the old snapshot,
                            // including messages with an equal timestamp.
                            if(timeStamp <= newMessage.getTimestamp()) {
                                // Each kept message takes the lowest free id counting from 0. If
                                // the folder holds 20 to 22, two new messages get 0 and 1; if it
                                // holds 0 to 2, they get 3 and 4.
                                while(getInboxFolder().containsKey(newIndex)) {
                                    newIndex++;
                                }
                                getInboxFolder().put(newIndex, newMessage);
                                newMessages.add(new CSMessage(newIndex++, newMessage, newMessage.isUnread()));
                            }
                        }
                        JSObject response = new JSObject();
                        // total counts only the messages added by this update, not the inbox size.
                        response.put("total", newMessages.size());
                        String serializedMessages = CustomObjectMapper.serialize(newMessages);
                        JSONArray messageArray = new JSONArray(serializedMessages);
                        response.put("messages", messageArray);
                        call.resolve(response);
                    }
                }
        );
    }

    public void fetchSentMessages(PluginCall call) {
        Integer startIndex = call.getInt("startIndex", -1);
        if(startIndex == -1) {
            call.reject("Bad Input: startIndex");
            return;
        }
        Integer maxResults = call.getInt("maxResults", -1);
        if(maxResults == -1) {
            call.reject("Bad Input: maxResults");
            return;
        }
        secureMessageManager.getSentMessages(
                consumerService.getConsumer(),
                startIndex,
                maxResults,
                null,
                new CSCallback<SentMessages, SDKError>(call) {
                    @Override
                    public void process(SentMessages sentMessages, PluginCall call) throws JSONException {
                        List<CSMessage> messages = new ArrayList<>();
                        setSentMessages(sentMessages);
                        // The sent folder persists across calls, so taken ids are skipped. If the
                        // folder holds 0 to 9, a page fetched from startIndex 0 with five messages
                        // gets ids 10 to 14.
                        Integer counter = startIndex;
                        for(SentMessage message : sentMessages.getMessages()) {
                            while(getSentFolder().containsKey(counter)) {
                                counter++;
                            }
                            getSentFolder().put(counter, message);
                            // Passes false in the position where inbox entries pass isUnread().
                            messages.add(new CSMessage(counter++, message, false));
                        }
                        JSObject response = new JSObject();
                        String serializedMessages = CustomObjectMapper.serialize(messages);
                        JSONArray messageArray = new JSONArray(serializedMessages);
                        call.resolve(response.put("messages", messageArray));
                    }
                }
        );
    }

    public void fetchUnreadMessagesCount(PluginCall call) {
        // Makes no SDK request; the count comes from the inbox stored by the last inbox fetch, so
        // it needs that fetch first.
        call.resolve(new JSObject().put("count", inbox.getUnread()));
    }

    public void sendMessage(PluginCall call) {
        Consumer consumer = consumerService.getConsumer();
        String body = call.getString("messageBody");
        String subject = call.getString("subject");
        // shareHealthSummary defaults to false; body and subject are copied into the current
        // draft, which a create method must already have set.
        Boolean attachHealthSummary = call.getBoolean("shareHealthSummary", false);
        draftMessage.setAttachHealthSummary(attachHealthSummary);
        draftMessage.setBody(body);
        draftMessage.setSubject(subject);
        secureMessageManager.sendMessage(
                consumer,
                draftMessage,
                new CSValidatedCallback<Void, SDKError>(call) {
                    @Override
                    public void process(Void v, PluginCall call) throws JSONException {
                        // Clearing the draft after a successful send means the next message needs
                        // a new create call.
                        clearDraftMessage();
                        call.resolve();
                    }
                }
        );
    }

    public void setTopic(PluginCall call) {
        // topicId is a position in the list loaded by fetchAvailableTopics.
        Integer topicId = call.getInt("topicId");
        TopicType topic = topicTypes.get(topicId);
        // Only a NewMessageDraft takes a topic, so a topic set on a reply or forward draft is
        // rejected.
        if(draftMessage instanceof NewMessageDraft) {
            NewMessageDraft newDraft = (NewMessageDraft) draftMessage;
            newDraft.setTopicType(topic);
            call.resolve();
        }
        else {
            call.reject("Draft Message Not Instance Of NewMessageDraft");
        }
    }

    public void updateMessageRead(PluginCall call) {
        Integer id = call.getInt("id", -1);
        if(id == -1) {
            call.reject("Bad Input: id");
            return;
        }
        InboxMessage message = inboxFolder.get(id);
        secureMessageManager.updateMessageRead(
                message,
                new CSCallback<MessageDetail, SDKError>(call) {
                    @Override
                    public void process(MessageDetail messageDetail, PluginCall call) throws JSONException {
                        call.resolve();
                    }
                }
        );
    }

    public void updateRecipient(PluginCall call) {
        // contactId is a position in the filtered list stored by fetchMessageContacts.
        Integer contactId = call.getInt("contactId");
        SecureMessageContact contact = messageContacts.get(contactId);
        // Both new drafts and addressable drafts such as forwards accept a recipient; any other
        // draft type is rejected.
        if(draftMessage instanceof NewMessageDraft) {
            NewMessageDraft newDraft = (NewMessageDraft) draftMessage;
            newDraft.setRecipientContact(contact);
            call.resolve();
        }
        else if(draftMessage instanceof  AddressableMessageDraft) {
            AddressableMessageDraft addressableDraft = (AddressableMessageDraft) draftMessage;
            addressableDraft.setRecipientContact(contact);
            call.resolve();
        }
        else {
            call.reject("Draft Message Not Instance Of NewMessageDraft");
        }
    }

    //-- Accessors --------------------------------------------------------------------------------
    private void clearDraftMessage() {
        draftMessage = null;
    }
    /**
     * Returns the live map rather than a copy; the inbox callbacks read and change the folder
     * through it.
     */
    public Map getInboxFolder() {
        return inboxFolder;
    }
    private void setInbox(Inbox inbox) {
        this.inbox = inbox;
    }
    /**
     * Swapping in a fresh map drops every inbox id handed out before, so old ids stop resolving.
     */
    private void setInboxFolder(HashMap inboxFolder) {
        this.inboxFolder = inboxFolder;
    }
    private void setMessageContacts(ArrayList messageContacts) {
        this.messageContacts = messageContacts;
    }
    public void setMessageDetail(MessageDetail messageDetail) {this.messageDetail = messageDetail;}
    public Map getSentFolder() {
        return sentFolder;
    }
    private void setSentMessages(SentMessages sentMessages) {
        this.sentMessages = sentMessages;
    }
}
