package com.taldavo.sdk.entity.consumer.search;

/**
 * Entity object for practice follow up search request.
 */
public interface PracticeFollowUpSearchRequest extends BasePageRequest {
    boolean getResolved();

    interface Builder extends BasePageRequest.Builder<PracticeFollowUpSearchRequest> {
        Builder setResolved(boolean resolved);
    }
}
