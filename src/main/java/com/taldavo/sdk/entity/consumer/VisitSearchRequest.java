/*
 * Filter for visit searches. It covers an SDKLocalDate start and end date, a source id, a set of
 * disposition strings, a page size and a flag for removing reconnected visits, each with a getter
 * and a setter.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.SDKLocalDate;
import java.util.Set;

/**
 * Entity object for visit search request.
 */
public interface VisitSearchRequest extends SDKEntity {
    SDKLocalDate getStartDate();
    void setStartDate(SDKLocalDate startDate);
    SDKLocalDate getEndDate();
    void setEndDate(SDKLocalDate endDate);
    String getSourceId();
    void setSourceId(String sourceId);
    Set<String> getDispositions();
    void setDispositions(Set<String> dispositions);
    int getPageSize();
    void setPageSize(int pageSize);
    boolean getRemoveReconnectedVisits();
    void setRemoveReconnectedVisits(boolean doRemoveReconnectedSessions);
}
