/*
 * Turns an SDK mailbox message into an immutable, JSON-ready view, or rebuilds one from JSON
 * through the annotated constructor. Three SDK constructors fill different subsets of the fields.
 * One builds a list entry, taking the attachment count from the caller and the unread state from
 * the message. Another builds a detailed view from a MessageDetail, adding attachments, recipient
 * names, topic, body and reply permission. The last builds an entry with an unread flag given by
 * the caller. Fields a constructor does not fill are null, and the static helpers flatten
 * attachment references and recipient accounts into lists.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.Account;
import com.taldavo.sdk.entity.AttachmentReference;
import com.taldavo.sdk.entity.securemessage.detail.MessageDetail;
import com.taldavo.sdk.entity.securemessage.mailbox.InboxMessage;
import com.taldavo.sdk.entity.securemessage.mailbox.MailboxMessage;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class CSMessage {
	private final Integer id;
	
	private final String subject;
	private final Double sentDate;
	private final String senderName;
	
	private final Boolean hasAttachment;
	/**
	 * This is boxed, so it stays null for messages built by the unread-flag constructor.
	 */
	private final Integer noOfAttachments;
	private final List<CSAttachmentInfo> attachmentInfos;
	private final String bodyPreview;
	
	private final Boolean isUnread;
	private final String type;
	private final Boolean canReply;
	
	/**
	 * Holds plain strings; the detail constructor fills it with recipient full names from
	 * buildRecipients.
	 */
	private final List<String> recipients;
	private final String topic;
	private final String messageBody;
	
	@JsonCreator
    public CSMessage(
    		@JsonProperty("id") Integer id,
    		@JsonProperty("subject") String subject,
    		@JsonProperty("sentDate") Double sentDate,
    		@JsonProperty("senderName") String senderName,
    		@JsonProperty("hasAttachment") Boolean hasAttachment,
    		@JsonProperty("noOfAttachments") Integer noOfAttachments,
    		@JsonProperty("attachmentInfos") List<CSAttachmentInfo> attachmentInfos,
    		@JsonProperty("bodyPreview") String bodyPreview,
    		@JsonProperty("type") String type,
    		@JsonProperty("isUnread") Boolean isUnread,
    		@JsonProperty("canReply") Boolean canReply,
    		@JsonProperty("recipients") List<String> recipients,
    		@JsonProperty("topic") String topic,
    		@JsonProperty("messageBody") String messageBody)
    {
    	this.id = id;
    	this.subject = subject;
    	this.sentDate = sentDate;
    	this.senderName = senderName;
    	this.hasAttachment = hasAttachment;
    	this.noOfAttachments = noOfAttachments;
    	this.attachmentInfos = attachmentInfos;
    	this.bodyPreview = bodyPreview;
    	this.isUnread = isUnread;
    	this.type = type;
    	this.canReply = canReply;
		this.recipients = recipients;
		this.topic = topic;
		this.messageBody = messageBody;
    }

	/**
	 * Supplies the type strings. A message's type is chosen by a case-sensitive search of its
	 * subject for "referral".
	 */
	public enum attachmentType {
		SICKSLIP("sickslip"), SICK_SLIP("sick slip"), REFERRAL("referral");

		private final String type;

		attachmentType(String type) {
			this.type = type;
		}

		public String getType() {
			return this.type;
		}
	}


	/**
	 * The message must be an InboxMessage, because its unread state is read through a cast that
	 * otherwise throws ClassCastException. The attachment count is taken from the caller.
	 */
	public CSMessage(int id, MailboxMessage message, int noOfAttachments) {
		// A subject such as "New referral" gives type "referral". Any other subject, including
		// "Referral" with a capital letter, gives "sick slip".
		this(id,
			 message.getSubject(),
			 message.getTimestamp().doubleValue(),
			 message.getSenderName(),

			message.hasAttachment(),
			noOfAttachments,
			null,
			message.getBodyPreview(),
			(message.getSubject().contains(attachmentType.REFERRAL.getType())) ? attachmentType.REFERRAL.getType() : attachmentType.SICK_SLIP.getType(),
			((InboxMessage) message).isUnread(),
			null,
			message.getRecipients(),
			null,
			null
		);
	}

	/**
	 * Always marks the message read, since isUnread is passed as false. Topic falls back to an
	 * empty string when the message has no topic type.
	 */
	public CSMessage(int id, MailboxMessage message, MessageDetail details) {
		this(id,
				message.getSubject(),
				message.getTimestamp().doubleValue(),
				message.getSenderName(),

				message.hasAttachment(),
				details.getAttachmentCount(),
				buildAttachmentInfos(details.getAttachments()),
				message.getBodyPreview(),
				(message.getSubject().contains(attachmentType.REFERRAL.getType())) ? attachmentType.REFERRAL.getType() : attachmentType.SICK_SLIP.getType(),
				false,
				details.canReply(),
				buildRecipients(details.getRecipients()),
				message.getTopicType() != null ? message.getTopicType().getName() : "",
				details.getBody()
		);
	}

	/**
	 * Leaves the attachment count null, unlike the other two SDK constructors.
	 */
	public CSMessage(int id, MailboxMessage message, boolean unread) {
		this(id,
				message.getSubject(),
				message.getTimestamp().doubleValue(),
				message.getSenderName(),

				message.hasAttachment(),
				null,
				null,
				message.getBodyPreview(),
				(message.getSubject().contains(attachmentType.REFERRAL.getType())) ? attachmentType.REFERRAL.getType() : attachmentType.SICK_SLIP.getType(),
				unread,
				null,
				message.getRecipients(),
				null,
				null
		);
	}

	/**
	 * Wraps each reference in a CSAttachmentInfo and keeps the input order. A null list throws
	 * NullPointerException from the loop, unlike CSCountry.buildStates.
	 */
	public static List<CSAttachmentInfo> buildAttachmentInfos(List<AttachmentReference> attachmentReferences) {
		ArrayList<CSAttachmentInfo> result = new ArrayList<CSAttachmentInfo>();
		for(AttachmentReference reference : attachmentReferences) {
			result.add(new CSAttachmentInfo(reference));
		}
		return result;
	}

	/**
	 * Keeps only each account's full name, in input order. A null list throws
	 * NullPointerException.
	 */
	public static List<String> buildRecipients(List<Account> recipients) {
		ArrayList<String> result = new ArrayList<String>();
		for(Account recipient : recipients) {
			result.add(recipient.getFullName());
		}
		return result;
	}

	public List<CSAttachmentInfo> getAttachmentInfos() {
		return this.attachmentInfos;
	}

	public String getBodyPreview() {
		return this.bodyPreview;
	}

	public Boolean getCanReply() {
		return this.canReply;
	}

	public Boolean getHasAttachment() {
		return this.hasAttachment;
	}

	public Integer getId() {
		return this.id;
	}

	public Boolean getIsUnread() {
		return this.isUnread;
	}

	public String getMessageBody(){
		return messageBody;
	}

	public Integer getNoOfAttachments() {
		return this.noOfAttachments;
	}

	public List<String> getRecipients() {
		return this.recipients;
	}

	public String getSenderName() {
		return this.senderName;
	}

	public Double getSentDate() {
		return this.sentDate;
	}

	public String getSubject() {
		return this.subject;
	}

	public String getTopic() {
		return this.topic;
	}

	public String getType() {
		return this.type;
	}
}
