package com.taldavo.sdk.entity.consumer.search;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.visit.PostVisitFollowUpItem;
import java.util.List;

/**
 * Entity object for post visit follow up search result.
 */
public interface PostVisitFollowUpSearchResult extends SDKEntity {
    List<PostVisitFollowUpItem> getSearchItems();
}
