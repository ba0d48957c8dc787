package com.taldavo.sdk.entity.consumer.search;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.consumer.OnlineVisitFollowUp;
import java.util.List;

/**
 * Entity object for online visit follow up search result.
 */
public interface OnlineVisitFollowUpSearchResult extends SDKEntity {
    List<OnlineVisitFollowUp> getSearchItems();
}
