package com.salesforce.android.chat.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the chat SDK's record mapping: which record a chat finds or creates, and how it is linked. */
public final class ChatEntity {
    private final String salesforceObjectType;
    private final boolean showOnCreate;
    private final String linkedObject;
    private final String linkedField;
    private final String transcriptField;
    private final List<ChatEntityField> fields;

    private ChatEntity(String salesforceObjectType, Builder builder) {
        this.salesforceObjectType = salesforceObjectType;
        this.showOnCreate = builder.showOnCreate;
        this.linkedObject = builder.linkedObject;
        this.linkedField = builder.linkedField;
        this.transcriptField = builder.transcriptField;
        this.fields = Collections.unmodifiableList(new ArrayList<>(builder.fields));
    }

    public List<ChatEntityField> getChatEntityFields() {
        return fields;
    }

    public static final class Builder {
        private boolean showOnCreate;
        private String linkedObject;
        private String linkedField;
        private String transcriptField;
        private final List<ChatEntityField> fields = new ArrayList<>();

        public Builder showOnCreate(boolean showOnCreate) {
            this.showOnCreate = showOnCreate;
            return this;
        }

        public Builder linkToAnotherSalesforceObject(String objectName, String fieldName) {
            this.linkedObject = objectName;
            this.linkedField = fieldName;
            return this;
        }

        public Builder linkToTranscriptField(String fieldName) {
            this.transcriptField = fieldName;
            return this;
        }

        public Builder addChatEntityField(ChatEntityField field) {
            fields.add(field);
            return this;
        }

        public ChatEntity build(String salesforceObjectType) {
            return new ChatEntity(salesforceObjectType, this);
        }
    }
}
