/*
 * Bridges chat SDK callbacks to the web layer by calling notifyPluginListeners on the EmbeddedChat
 * plugin passed in at construction. Only agent joins, received messages and processed outgoing
 * messages are forwarded, each as a bare event name with no payload. The agent details, message
 * contents and sent text are not passed on.
 */
package com.obleto.clh.view.plugins.salesforce;

import com.obleto.clh.view.plugins.EmbeddedChat;
import com.salesforce.android.chat.core.model.AgentInformation;
import com.salesforce.android.chat.core.model.ChatFooterMenu;
import com.salesforce.android.chat.core.model.ChatMessage;
import com.salesforce.android.chat.core.model.ChatWindowButtonMenu;
import com.salesforce.android.chat.core.model.ChatWindowMenu;
import com.salesforce.android.chat.ui.ChatEventListener;

/**
 * Implementation of {@link ChatEventListener} to notify to the web
 */
public class CsltChatEventListener implements ChatEventListener {

    /**
     * The only state the listener keeps; every forwarding callback goes through it.
     */
    private final EmbeddedChat embeddedChatPlugin;

    public CsltChatEventListener(EmbeddedChat embeddedChatPlugin) {
        this.embeddedChatPlugin = embeddedChatPlugin;
    }

    /**
     * The typing, button, menu and transfer callbacks return without notifying, so the web side
     * never sees these events.
     */
    @Override
    public void agentIsTyping(boolean b) {

    }

    /**
     * Invoked when an agent joins
     *
     * @param agentInformation An object that has information about the agent
     */
    @Override
    public void agentJoined(AgentInformation agentInformation) {
        embeddedChatPlugin.notifyPluginListeners("agentJoined");
    }

    @Override
    public void didReceiveMessage(ChatMessage chatMessage) {
        embeddedChatPlugin.notifyPluginListeners("didReceiveMessage");
    }

    @Override
    public void didSelectButtonItem(ChatWindowButtonMenu.Button button) {

    }

    @Override
    public void didSelectFooterMenuItem(ChatFooterMenu.MenuItem menuItem) {

    }

    @Override
    public void didSelectMenuItem(ChatWindowMenu.MenuItem menuItem) {

    }

    @Override
    public void processedOutgoingMessage(String s) {
        embeddedChatPlugin.notifyPluginListeners("processedOutgoingMessage");
    }

    @Override
    public void transferToButtonInitiated() {

    }
}
