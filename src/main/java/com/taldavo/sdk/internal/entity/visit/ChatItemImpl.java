/*
 * Holds one chat message and its sender details as read from JSON. The message field keeps the
 * encoded text. getDecodedMessage turns it into display text on every call in three steps:
 * URL-safe Base64 decoding, then UTF-8 text, then HTML stripping. A decoding failure is logged and
 * returned as an empty string instead of being thrown.
 */
package com.taldavo.sdk.internal.entity.visit;

import android.text.Html;
import android.util.Base64;

import com.taldavo.sdk.entity.visit.ChatItem;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.util.SdkLog;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.text.Charsets;

/**
 * Implementation of {@link ChatItem}.
 */

public final class ChatItemImpl extends AbsParcelableEntity implements ChatItem {

    public static final Defaults DEFAULTS = new Defaults();

    /**
     * The fully qualified class name, used as the log tag when decoding fails.
     */
    private static final String TAG = ChatItemImpl.class.getName();

    public static final AbsParcelableEntity.Creator<ChatItemImpl> CREATOR = new AbsParcelableEntity.Creator<>(ChatItemImpl.class);

    public static final class Defaults {
        private Defaults() {
        }
    }

    /**
     * Primitive long fields read 0 when their JSON keys are absent.
     */
    @Expose
    @SerializedName("ordinal")
    private long ordinal;

    @Expose
    @SerializedName("timeStamp")
    private long timeStamp;

    @Expose
    @SerializedName("message")
    private final String message;

    @Expose
    @SerializedName("fullName")
    private final String fullName;

    @Expose
    @SerializedName("firstName")
    private final String firstName;

    @Expose
    @SerializedName("lastName")
    private final String lastName;

    @Expose
    @SerializedName("userType")
    private String userType;

    @Expose
    @SerializedName("messageType")
    private final String messageType;

    /**
     * The JSON key "isSelf" maps to this field, and isSelf() reads it back.
     */
    @Expose
    @SerializedName("isSelf")
    private boolean self;

    @Expose
    @SerializedName("localizedGenderDisplayName")
    private String localizedGenderName;

    @Expose
    @SerializedName("genderEnum")
    private String gender;

    /**
     * These are the only assignments of the five final strings in this class, so their getters
     * start out returning "" instead of null.
     */
    public ChatItemImpl() {
        message = "";
        fullName = "";
        lastName = "";
        firstName = "";
        messageType = "";
    }

    @Override
    public long getOrdinal() {
        return ordinal;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Nothing is cached, so each call decodes again. URL_SAFE expects '-' and '_' where standard
     * Base64 uses '+' and '/'. The empty default message decodes to "". Malformed input makes
     * Base64.decode throw IllegalArgumentException, which the catch below handles.
     */
    @Override
    public String getDecodedMessage() {
        try {
            byte[] messageBytes = Base64.decode(getMessage(), Base64.URL_SAFE | Base64.NO_WRAP);
            // fromHtml strips tags and resolves entities. For example, "<b>Hi</b> &amp; bye"
            // becomes "Hi & bye".
            return Html.fromHtml(new String(messageBytes, Charsets.UTF_8)).toString();
        } catch (IllegalArgumentException e) {
            // Logs only a fixed text and never the message content.
            SdkLog.error(TAG, "Error decoding chat message");
            // An undecodable message and an empty one both return "", so a caller cannot tell the
            // two cases apart from the result.
            return "";
        }
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public String getUserType() {
        return userType;
    }

    @Override
    public String getMessageType() {
        return messageType;
    }

    @Override
    public boolean isSelf() {
        return self;
    }

    @Override
    public String getLocalizedGenderName() {
        return localizedGenderName;
    }

    @Override
    public String getGender() {
        return gender;
    }
}
