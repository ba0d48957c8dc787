// Stand-in for the Salesforce chat SDK's chat window configuration, which no registry serves: the chat configuration and event listener of a chat window.
package com.salesforce.android.chat.ui;

import com.salesforce.android.chat.core.ChatConfiguration;

public final class ChatUIConfiguration {
    final ChatEventListener chatEventListener;
    final ChatConfiguration chatConfiguration;

    private ChatUIConfiguration(Builder builder) {
        this.chatEventListener = builder.chatEventListener;
        this.chatConfiguration = builder.chatConfiguration;
    }

    public static final class Builder {
        private ChatEventListener chatEventListener;
        private ChatConfiguration chatConfiguration;

        public Builder chatEventListener(ChatEventListener listener) {
            this.chatEventListener = listener;
            return this;
        }

        /**
         * This stub ignores these three window settings, which the Salesforce SDK applies to
         * notifications, a minimized start and the pre-chat form.
         */
        public Builder allowBackgroundNotifications(boolean allow) {
            return this;
        }

        public Builder defaultToMinimized(boolean minimized) {
            return this;
        }

        public Builder disablePreChatView(boolean disable) {
            return this;
        }

        public Builder chatConfiguration(ChatConfiguration configuration) {
            this.chatConfiguration = configuration;
            return this;
        }

        public ChatUIConfiguration build() {
            if (chatConfiguration == null) {
                throw new IllegalArgumentException("chatConfiguration must be set");
            }
            return new ChatUIConfiguration(this);
        }
    }
}
