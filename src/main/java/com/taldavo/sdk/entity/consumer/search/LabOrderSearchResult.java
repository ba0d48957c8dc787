package com.taldavo.sdk.entity.consumer.search;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.visit.LabOrder;
import java.util.List;

/**
 * Entity object for lab order search result.
 */
public interface LabOrderSearchResult extends SDKEntity {
    List<LabOrder> getSearchItems();
}
