package com.salesforce.android.chat.core.model;

/** Stand-in for the chat SDK's record field mapping: a record field filled from one visitor data item. */
public final class ChatEntityField {
    private final String fieldName;
    private final ChatUserData userData;
    private final boolean find;
    private final boolean exactMatch;
    private final boolean create;

    private ChatEntityField(String fieldName, ChatUserData userData, Builder builder) {
        this.fieldName = fieldName;
        this.userData = userData;
        this.find = builder.find;
        this.exactMatch = builder.exactMatch;
        this.create = builder.create;
    }

    public ChatUserData getChatUserData() {
        return userData;
    }

    public static final class Builder {
        private boolean find;
        private boolean exactMatch;
        private boolean create;

        public Builder doFind(boolean find) {
            this.find = find;
            return this;
        }

        public Builder isExactMatch(boolean exactMatch) {
            this.exactMatch = exactMatch;
            return this;
        }

        public Builder doCreate(boolean create) {
            this.create = create;
            return this;
        }

        public ChatEntityField build(String fieldName, ChatUserData userData) {
            return new ChatEntityField(fieldName, userData, this);
        }
    }
}
