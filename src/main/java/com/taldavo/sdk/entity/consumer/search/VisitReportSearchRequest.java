/*
 * Paged visit report search that adds a scheduled-only flag and a set of disposition strings. The
 * Builder's setter marks that set with the Disposition annotation.
 */
package com.taldavo.sdk.entity.consumer.search;

import com.taldavo.sdk.entity.visit.Disposition;

import java.util.Set;

/**
 * Entity object for visit report search request.
 */
public interface VisitReportSearchRequest extends BasePageRequest {
    boolean isScheduledOnly();
    Set<String> getDispositions();

    interface Builder extends BasePageRequest.Builder<VisitReportSearchRequest> {
        Builder setIsScheduledOnly(boolean isScheduledOnly);
        Builder setDispositions(@Disposition Set<String> dispositions);
    }
}
