package com.salesforce.android.chat.core.model;

/** Stand-in for the chat SDK's chat window menu type; the stand-in chat shows no menus, so none is ever selected. */
public interface ChatWindowButtonMenu {
    interface Button {
        String getLabel();
    }
}
