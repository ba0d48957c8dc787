// Stand-in for the Salesforce chat SDK's chat window menu, which no registry serves: a type only, as the stand-in chat shows no menus.
package com.salesforce.android.chat.core.model;

public interface ChatWindowMenu {
    interface MenuItem {
    }
}
