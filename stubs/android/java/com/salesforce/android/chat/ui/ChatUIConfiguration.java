package com.salesforce.android.chat.ui;

import com.salesforce.android.chat.core.ChatConfiguration;

/** Stand-in for the chat SDK's chat window configuration. */
public final class ChatUIConfiguration {
    final ChatEventListener chatEventListener;
    final ChatConfiguration chatConfiguration;
    private final boolean backgroundNotifications;
    private final boolean minimized;
    private final boolean preChatViewDisabled;

    private ChatUIConfiguration(Builder builder) {
        this.chatEventListener = builder.chatEventListener;
        this.chatConfiguration = builder.chatConfiguration;
        this.backgroundNotifications = builder.backgroundNotifications;
        this.minimized = builder.minimized;
        this.preChatViewDisabled = builder.preChatViewDisabled;
    }

    public static final class Builder {
        private ChatEventListener chatEventListener;
        private ChatConfiguration chatConfiguration;
        private boolean backgroundNotifications = true;
        private boolean minimized;
        private boolean preChatViewDisabled;

        public Builder chatEventListener(ChatEventListener listener) {
            this.chatEventListener = listener;
            return this;
        }

        public Builder allowBackgroundNotifications(boolean allow) {
            this.backgroundNotifications = allow;
            return this;
        }

        public Builder defaultToMinimized(boolean minimized) {
            this.minimized = minimized;
            return this;
        }

        public Builder disablePreChatView(boolean disable) {
            this.preChatViewDisabled = disable;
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
