package com.taldavo.sdk.entity.consumer.search;

/**
 * Entity object for post visit follow up search request.
 */
public interface PostVisitFollowUpSearchRequest extends BasePageRequest {
    String getRecordType();
    boolean getResolved();

    interface Builder extends BasePageRequest.Builder<PostVisitFollowUpSearchRequest> {
        Builder setType(String recordType);
        Builder setResolved(boolean resolved);
    }
}
