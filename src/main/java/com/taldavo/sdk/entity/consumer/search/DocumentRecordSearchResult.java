package com.taldavo.sdk.entity.consumer.search;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.consumer.DocumentRecord;
import java.util.List;

/**
 * Entity object for document record search result.
 */
public interface DocumentRecordSearchResult extends SDKEntity {
    List<DocumentRecord> getSearchItems();
}
