/*
 * Models one opened secure message whose exposed fields Gson fills, and derives view-ready values
 * from them on read. Attachments are sorted by name in place when fetched. The body has a divider
 * marker replaced with dashes and can be rendered from HTML. The recipient list is assembled
 * lazily from the self recipient and the non-member recipients, cached in a non-serialized field,
 * and reused by getRecipientsNames.
 */
package com.taldavo.sdk.internal.entity.securemessage.detail;

import com.taldavo.sdk.entity.AttachmentReference;
import com.taldavo.sdk.entity.Account;
import android.text.Html;
import android.text.Spanned;

import kotlin.text.StringsKt;

import com.taldavo.sdk.entity.securemessage.detail.MessageDetail;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AccountImpl;
import com.taldavo.sdk.internal.entity.AttachmentReferenceImpl;
import com.taldavo.sdk.internal.entity.Id;
import com.taldavo.sdk.internal.entity.securemessage.SecureMessageImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MessageDetailImpl extends SecureMessageImpl implements MessageDetail {

    public static final AbsParcelableEntity.Creator<MessageDetailImpl> CREATOR = new AbsParcelableEntity.Creator<>(MessageDetailImpl.class);
    @Expose
    @SerializedName("attachmentCount")
    private int attachmentCount;
    @Expose
    @SerializedName("attachments")
    private List<AttachmentReferenceImpl> attachments;
    @Expose
    @SerializedName("body")
    private String body;
    @Expose
    @SerializedName("sender")
    private AccountImpl sender;
    @Expose
    @SerializedName("canReply")
    private boolean canReply;
    @Expose
    @SerializedName("sourceMessageId")
    private Id sourceMessageId;
    @Expose
    @SerializedName("threadOpen")
    private boolean threadOpen;
    @Expose
    @SerializedName("messageType")
    private String messageType;
    @Expose
    @SerializedName("selfRecipient")
    private AccountImpl selfRecipient;
    @Expose
    @SerializedName("nonMemberRecipients")
    private List<? extends AccountImpl> nonMemberRecipients;

    private List<AccountImpl> recipients = new ArrayList<>();

    @Override
    public boolean canReply() {
        return getCanReply();
    }

    @Override
    public AccountImpl getSender() {
        return sender;
    }

    @Override
    public int getAttachmentCount() {
        return attachmentCount;
    }

    @Override
    public List<AttachmentReference> getAttachments() {
        // Sorting happens on every call and mutates the stored list, so the sorted order persists.
        // Null lists and lists of one element are returned as they are.
        if (attachments != null && attachments.size() > 1) {
            Comparator<AttachmentReferenceImpl> comparator = new AttachmentNameComparator<>();
            if (attachments.size() > 1) {
                Collections.sort(attachments, comparator);
            }
        }
        // The double cast reinterprets the list without copying, so callers receive the internal
        // list itself.
        return (List<AttachmentReference>) (List<?>) attachments;
    }

    @Override
    public String getBody() {
        // Every case-sensitive occurrence of the marker (ignoreCase is false) becomes a fixed run
        // of dashes. A null body stays null.
        return body == null ? null : StringsKt.replace(body, "#msgHorizontalDivider", "-------------------------------", false);
    }

    @Override
    public Spanned getBodySpanned() {
        String text = getBody();
        // fromHtml parses the already substituted body, so the dashes appear as plain text in the
        // result.
        return text == null ? null : Html.fromHtml(text);
    }

    @Override
    public boolean getCanReply() {
        return canReply;
    }

    public final String getMessageType() {
        return messageType;
    }

    @Override
    public List<Account> getRecipients() {
        // Rebuilds only while the cache is empty, so if both sources are null or empty the list
        // stays empty and is rebuilt on each call. Once the list is filled, later changes to
        // selfRecipient or nonMemberRecipients are not reflected.
        if (recipients.isEmpty()) {
            recipients = new ArrayList<>();
            if (selfRecipient != null) {
                recipients.add(selfRecipient);
            }
            if (nonMemberRecipients != null) {
                recipients.addAll(nonMemberRecipients);
            }
        }
        return (List<Account>) (List<?>) recipients;
    }

    @Override
    public String getRecipientsNames() {
        Iterable recipientList = getRecipients();
        // Pre-sizes to the collection's size, or 10 if the iterable is not a Collection. Each
        // element is cast to AccountImpl to get its full name.
        Collection names = new ArrayList(CollectionsKt.collectionSizeOrDefault(recipientList, 10));
        Iterator iterator = recipientList.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            names.add(((AccountImpl) item).getFullName());
        }

        // Separator ", ", no prefix or suffix, and limit -1 means no truncation, so "..." never
        // appears. For example, full names "A" and "B" give "A, B", and no recipients give an
        // empty string.
        return CollectionsKt.joinToString((List) names, ", ", "", "", -1, "...", null);
    }

    @Override
    public boolean isThreadOpen() {
        return threadOpen;
    }
}
