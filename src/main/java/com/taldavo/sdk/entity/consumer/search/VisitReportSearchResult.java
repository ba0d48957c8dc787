package com.taldavo.sdk.entity.consumer.search;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.visit.VisitReport;
import java.util.List;

/**
 * Entity object for visit report search result.
 */
public interface VisitReportSearchResult extends SDKEntity {
    List<VisitReport> getSearchItems();
}
