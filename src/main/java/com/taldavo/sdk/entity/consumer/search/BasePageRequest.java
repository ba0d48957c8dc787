/*
 * Shared paging fields for the search requests: page size, start index and a start and end date. A
 * generic Builder's build returns the concrete request type R.
 */
package com.taldavo.sdk.entity.consumer.search;

import com.taldavo.sdk.entity.SDKEntity;
import java.util.Date;

/**
 * Entity object for base page request.
 */
public interface BasePageRequest extends SDKEntity {
    int getPageSize();
    int getStartIndex();
    Date getStartDate();
    Date getEndDate();

    /**
     * Builder of paged search requests.
     */
    interface Builder<R extends BasePageRequest> {
        /**
         * Each base setter returns Builder<R>, not a subtype's Builder, so in a chain the subtype
         * setters such as setSortOrder or setResolved must come before any base setter.
         */
        Builder<R> setPageSize(int pageSize);
        Builder<R> setStartIndex(int startIndex);
        Builder<R> setStartDate(Date startDate);
        Builder<R> setEndDate(Date endDate);
        R build();
    }
}
