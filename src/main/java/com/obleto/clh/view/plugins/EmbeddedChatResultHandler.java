/*
 * Adapts one Async.ResultHandler callback to two static EmbeddedChat handlers, choosing between
 * them by the integer kind fixed at construction.
 */
package com.obleto.clh.view.plugins;

import com.getcapacitor.PluginCall;
import com.salesforce.android.chat.core.model.AvailabilityState;
import com.salesforce.android.chat.ui.ChatUIClient;
import com.salesforce.android.service.common.utilities.control.Async;

public final class EmbeddedChatResultHandler implements Async.ResultHandler {
    public final int kind;
    public final Object target;

    public EmbeddedChatResultHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void handleResult(Async op, Object val) {
        // Kind 0 casts the target to EmbeddedChat and the result to ChatUIClient. Any other kind
        // casts them to PluginCall and AvailabilityState, so a mismatched pair throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                EmbeddedChat.startChatSession((EmbeddedChat)this.target, op, (ChatUIClient)val);
                break;
            default:
                EmbeddedChat.reportAgentAvailability((PluginCall)this.target, op, (AvailabilityState)val);
        }

    }
}
