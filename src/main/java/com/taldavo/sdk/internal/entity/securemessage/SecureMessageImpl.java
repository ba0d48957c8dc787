/*
 * Shared base for secure messages, holding the fields Gson reads for every kind: date, subject,
 * topic and the deleted, last-in-thread and system-notification flags. The date is stored as a
 * numeric string and parsed to a long in getTimestamp and in both nested comparators, which order
 * messages newest first or oldest first. Subject and topic can be changed after deserialization
 * through the setters.
 */
package com.taldavo.sdk.internal.entity.securemessage;

import com.taldavo.sdk.entity.securemessage.SecureMessage;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

/**
 * Superclass for all Secure Message implementations.
 */
public abstract class SecureMessageImpl extends AbsIdEntity implements SecureMessage {

    /**
     * Holds a decimal number as text; any other content makes getTimestamp and both comparators
     * throw NumberFormatException from Long.parseLong.
     */
    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("isDeleted")
    private boolean deleted;

    @Expose
    @SerializedName("subject")
    private String subject;

    @Expose
    @SerializedName("isLastMessageInThread")
    private boolean lastMessageInThread;

    @Expose
    @SerializedName("isSystemNotification")
    private boolean systemNotification;

    @Expose
    @SerializedName("topicType")
    private TopicTypeImpl topicType;

    public final String getDateString() {
        return date;
    }

    @Override
    public TopicTypeImpl getTopicType(){
        return topicType;
    }

    public final boolean isDeleted() {
        return deleted;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public Long getTimestamp() {
        // A missing date gives null instead of a parsed value.
        return date == null ? null : Long.parseLong(date);
    }

    @Override
    public boolean isLastMessageInThread() {
        return lastMessageInThread;
    }

    @Override
    public boolean isSystemNotification() {
        return systemNotification;
    }

    /**
     * Sets the subject.
     *
     * @param subject The subject.
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Lets code replace the topic after deserialization; getTopicType returns whatever was set
     * last.
     */
    public void setTopicType(TopicTypeImpl topicType) {
        this.topicType = topicType;
    }

    /**
     * This {@link Comparator} implemented such that <code>SecureMessages</code> are sorted with the most recent
     * date first.
     */
    public static final class DescendingTimestampComparator implements Comparator<SecureMessage> {

        @Override
        public int compare(SecureMessage lhs, SecureMessage rhs) {
            // A message that is null or not a SecureMessageImpl, or one with no date string,
            // counts as timestamp 0 and so sorts as the oldest.
            final SecureMessageImpl lhsImpl = lhs instanceof SecureMessageImpl ? (SecureMessageImpl) lhs : null;
            final Long lhsDate = lhsImpl != null && lhsImpl.getDateString() != null ? Long.parseLong(lhsImpl.getDateString()) : null;

            final SecureMessageImpl rhsImpl = rhs instanceof SecureMessageImpl ? (SecureMessageImpl) rhs : null;
            final Long rhsDate = rhsImpl != null && rhsImpl.getDateString() != null ? Long.parseLong(rhsImpl.getDateString()) : null;

            final long rhsDateLong = rhsDate == null ? 0 : rhsDate;
            final long lhsDateLong = lhsDate == null ? 0 : lhsDate;

            // Larger timestamps come first: lhs 100 against rhs 200 returns 1, placing rhs ahead,
            // and equal values, including two missing dates, return 0.
            if (lhsDateLong < rhsDateLong) {
                return 1;
            } else if (lhsDateLong == rhsDateLong) {
                return 0;
            } else {
                return -1;
            }

        }
    }

    /**
     * This {@link Comparator} implemented such that <code>SecureMessages</code> are sorted with the most recent
     * date last.
     */
    public static final class AscendingTimestampComparator implements Comparator<SecureMessage> {

        @Override
        public int compare(SecureMessage lhs, SecureMessage rhs) {
            // Reads timestamps the same way as the descending comparator, with null, foreign or
            // undated messages taken as 0.
            final SecureMessageImpl lhsImpl = lhs instanceof SecureMessageImpl ? (SecureMessageImpl) lhs : null;
            final Long lhsDate = lhsImpl != null && lhsImpl.getDateString() != null ? Long.parseLong(lhsImpl.getDateString()) : null;

            final SecureMessageImpl rhsImpl = rhs instanceof SecureMessageImpl ? (SecureMessageImpl) rhs : null;
            final Long rhsDate = rhsImpl != null && rhsImpl.getDateString() != null ? Long.parseLong(rhsImpl.getDateString()) : null;

            final long rhsDateLong = rhsDate == null ? 0 : rhsDate;
            final long lhsDateLong = lhsDate == null ? 0 : lhsDate;

            // Mirror of the descending order: lhs 100 against rhs 200 returns -1, so the older
            // message comes first and undated ones lead.
            if (lhsDateLong < rhsDateLong) {
                return -1;
            } else if (lhsDateLong == rhsDateLong) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}
