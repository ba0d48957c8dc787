// Stand-in for the Salesforce chat SDK's record field mapping, which no registry serves: a record field filled from one visitor data item.
package com.salesforce.android.chat.core.model;

public final class ChatEntityField {
    private final ChatUserData userData;

    private ChatEntityField(ChatUserData userData) {
        this.userData = userData;
    }

    public ChatUserData getChatUserData() {
        return userData;
    }

    public static final class Builder {
        public Builder doFind(boolean find) {
            return this;
        }

        public Builder isExactMatch(boolean exactMatch) {
            return this;
        }

        public Builder doCreate(boolean create) {
            return this;
        }

        public ChatEntityField build(String fieldName, ChatUserData userData) {
            return new ChatEntityField(userData);
        }
    }
}
