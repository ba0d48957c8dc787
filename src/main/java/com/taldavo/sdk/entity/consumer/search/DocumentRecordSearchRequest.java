package com.taldavo.sdk.entity.consumer.search;

/**
 * Entity object for document record search request.
 */
public interface DocumentRecordSearchRequest extends BasePageRequest {
    String getSortOrder();

    interface Builder extends BasePageRequest.Builder<DocumentRecordSearchRequest> {
        Builder setSortOrder(String sortOrder);
    }
}
