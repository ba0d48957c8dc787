// Stand-in for the Salesforce chat SDK's chat window entry point, which no registry serves: makes a client for one configuration.
package com.salesforce.android.chat.ui;

import android.content.Context;

import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.android.service.common.utilities.control.BasicAsync;

public final class ChatUI {
    private final ChatUIConfiguration configuration;

    private ChatUI(ChatUIConfiguration configuration) {
        this.configuration = configuration;
    }

    public static ChatUI configure(ChatUIConfiguration configuration) {
        return new ChatUI(configuration);
    }

    public Async<ChatUIClient> createClient(Context context) {
        BasicAsync<ChatUIClient> async = new BasicAsync<>();
        async.setResult(new ChatUIClient(configuration));
        return async;
    }
}
