/*
 * Holds a batch of chat items together with the lastOrdinal value read alongside them from JSON,
 * exposed through ChatReport.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.ChatItem;
import com.taldavo.sdk.entity.visit.ChatReport;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.collections.EmptyList;

public final class ChatReportImpl extends AbsParcelableEntity implements ChatReport {
    
    @Expose
    @SerializedName("lastOrdinal")
    private long lastOrdinal;
    
    /**
     * Starts as Kotlin's shared, read-only EmptyList, so a report with no items gives an empty
     * list instead of null.
     */
    @Expose
    @SerializedName("chatItems")
    private final List<ChatItemImpl> chatItems = EmptyList.INSTANCE;

    @Override
    public long getLastOrdinal() {
        return lastOrdinal;
    }

    @Override
    public List<ChatItem> getChatItems() {
        // Returns the same list object, not a copy, retyped through an unchecked cast. Its
        // elements are ChatItemImpl, which implements ChatItem.
        return (List<ChatItem>) (List<?>) chatItems;
    }

    public static final AbsParcelableEntity.Creator<ChatReportImpl> CREATOR = new AbsParcelableEntity.Creator<>(ChatReportImpl.class);

    public static final Defaults DEFAULTS = new Defaults();

    public static final class Defaults {
        private Defaults() {}
    }
}
