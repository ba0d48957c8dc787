/*
 * Search request that exposes only getters. Values go in through the nested Builder, whose setters
 * return the builder for chaining and whose build produces the request.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.practice.Practice;
import com.taldavo.sdk.entity.practice.PracticeSearchType;

/**
 * Entity object for past providers search request.
 */
public interface PastProvidersSearchRequest extends SDKEntity {
    PracticeSearchType getType();
    Practice getPractice();
    /**
     * Boxed Integer rather than int, so the result cap can be null.
     */
    Integer getMaxResults();

    interface Builder {
        Builder setMaxResults(Integer maxResults);
        Builder setPractice(Practice practice);
        Builder setType(PracticeSearchType practiceSearchType);
        PastProvidersSearchRequest build();
    }
}
