package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;
import java.util.List;

/**
 * Entity object for chat report.
 */
public interface ChatReport extends SDKEntity {
    long getLastOrdinal();
    List<ChatItem> getChatItems();
}
