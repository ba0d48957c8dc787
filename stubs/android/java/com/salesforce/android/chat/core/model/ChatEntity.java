// Stand-in for the Salesforce chat SDK's record mapping, which no registry serves: the record fields a chat fills.
package com.salesforce.android.chat.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChatEntity {
    private final List<ChatEntityField> fields;

    private ChatEntity(Builder builder) {
        this.fields = Collections.unmodifiableList(new ArrayList<>(builder.fields));
    }

    public List<ChatEntityField> getChatEntityFields() {
        return fields;
    }

    public static final class Builder {
        private final List<ChatEntityField> fields = new ArrayList<>();

        /**
         * This stub ignores these three settings and the object type given to build, which the
         * Salesforce SDK uses to find, link and show the record.
         */
        public Builder showOnCreate(boolean showOnCreate) {
            return this;
        }

        public Builder linkToAnotherSalesforceObject(String objectName, String fieldName) {
            return this;
        }

        public Builder linkToTranscriptField(String fieldName) {
            return this;
        }

        public Builder addChatEntityField(ChatEntityField field) {
            fields.add(field);
            return this;
        }

        public ChatEntity build(String salesforceObjectType) {
            return new ChatEntity(this);
        }
    }
}
